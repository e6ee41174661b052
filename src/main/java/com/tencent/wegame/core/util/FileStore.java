/*
 * Stores a value as UTF-8 JSON in the app's private files directory and loads it back, each call
 * on a new background thread, reporting through a Message sent to the caller's Handler. The file
 * name is fileName + fileType + ".dat", so a read finds a write only when both strings match. what
 * is 1 for writes and 0 for reads, arg1 is 1 on success and 0 on failure, and a successful read
 * puts the decoded object in obj.
 */
package com.tencent.wegame.core.util;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Type;

public class FileStore<T> {

	/**
	 * Calls for the same name run on separate threads with no ordering between them.
	 */
	public void writeAsync(final Context context, final String fileName, final String fileType, final T value, final Handler handler) {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Gson gson = new Gson();
					String content = gson.toJson(value);

					String fileNameWithType = fileName+fileType+".dat";
					FileOutputStream outputStream = null;

					File fileT = new File(context.getFilesDir(), fileNameWithType);
					// An existing file with this name is overwritten, not appended to.
					outputStream = new FileOutputStream(fileT); // 以私有输入流，写文件
					BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(
							outputStream, "utf-8"));
					bw.write(content);
					bw.flush();
					bw.close();

					android.os.Message completeMsg = new android.os.Message();
					completeMsg.what = 1; // int
					completeMsg.arg1 = 1;
					// With a null handler the write still happens; only the report is skipped.
					if ( handler != null ) {
						handler.sendMessage(completeMsg);
					}
				} catch (Exception e) {
					Log.e("FileUtil", "" + e.toString());

					android.os.Message completeMsg = new android.os.Message();
					completeMsg.what = 1; // int
					completeMsg.arg1 = 0;
					if ( handler != null ) {
						handler.sendMessage(completeMsg);
					}
				}
			}
		});
		t.start();
	}

	public void closeQuietly(Closeable closeable) {
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (IOException ioe) {
			// ignore
		}
	}

	public void readAsync(final Context context, final String fileName, final String fileType, final Type type, final Handler handler) {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				FileInputStream inputStream = null;
				try {
					StringBuilder ss = new StringBuilder();
					String fileNameWithType = fileName+fileType+".dat";
					File fileT = new File(context.getFilesDir(), fileNameWithType);
					inputStream = new FileInputStream(fileT); // 以私有输入流，读文件

					BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
					String line = null;
					;
					// readLine drops the line breaks; Gson's default output puts no raw line
					// breaks outside strings, so the joined text parses the same.
					while ((line = br.readLine()) != null) {
						ss.append(line);
					}
					br.close();

					Gson gson = new Gson();

					// type must describe T, for example a TypeToken's type for a generic list,
					// because Gson cannot see T at runtime; an empty file makes fromJson return
					// null, which is still reported as success.
					T result = gson.fromJson(ss.toString(),type);

					android.os.Message completeMsg = new android.os.Message();
					completeMsg.what = 0; // int
					completeMsg.arg1 = 1;
					completeMsg.obj = result; // Object
					if ( handler != null ) {
						handler.sendMessage(completeMsg);
					}
				} catch (Exception e) {
					Log.e("FileUtil", "" + e.toString());
					android.os.Message completeMsg = new android.os.Message();
					completeMsg.what = 0; // int
					completeMsg.arg1 = 0;
					if ( handler != null ) {
						handler.sendMessage(completeMsg);
					}
				}
				finally {
					closeQuietly(inputStream); //关闭输入流
				}
			}
		});
		t.start();
	}
}
