/*
 * Writes one output file that holds an optional raw payload followed by an encrypted report block.
 * writeConfigFile wraps the report items in a ReportData, encodes it as a UniAttribute entry under
 * the caller's key, and passes those bytes through TccCryptor.encrypt before appending them. It
 * returns true only when every write finishes and false after any I/O failure.
 */
package pelmelix.impl;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import com.qq.jce.wup.UniAttribute;
import com.tencent.tmsdualcore.cores.tcc.TccCryptor;

public class ConfigFileWriter {
    private ReportData buildReport(ArrayList<ReportItem2> items) {
        ReportData report = new ReportData();
        report.items = items;
        return report;
    }

    public boolean writeConfigFile(String path, String key, ConfigPayload payload, ArrayList<ReportItem2> items) {
        File file = new File(path);
        FileOutputStream outputStream = null;

        try {
            // FileOutputStream truncates an existing file, and an unopenable path throws
            // FileNotFoundException, which makes the method return false.
            outputStream = new FileOutputStream(file);
            // The payload bytes go first and unencrypted, so a reader must know the payload length
            // to find the encrypted block. With a null payload the file holds only the encrypted
            // block.
            if (payload != null) {
                outputStream.write(payload.toByteArray());
            }

            ReportData reportData = buildReport(items);
            UniAttribute jceEncoder = new UniAttribute();
            // The encode name is set before put and encode so the report's strings are encoded as
            // UTF-8.
            jceEncoder.setEncodeName("UTF-8");
            jceEncoder.put(key, reportData);
            // The encrypted block is appended directly after the payload, with no length or
            // separator between them.
            outputStream.write(TccCryptor.encrypt(jceEncoder.encode(), null));
            outputStream.flush();
            outputStream.close();
            return true;
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            // The finally block runs on every path, including after the close on the success path.
            // A failure while closing is only printed and does not change the returned value.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }

        }

        return false;
    }
}
