/*
 * A dialog with a content text plus cancel and confirm buttons, laid out from
 * dialog_download_hint_layout. The setters return the dialog, so calls can be chained before show.
 * The window is made transparent and centred at 70% of the screen width.
 */
package com.tencent.wegame.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import com.tencent.wegame.layoutids.LayoutIds;

public class DownloadHintDialog extends Dialog {

    private Button cancelButton;
    private Button confirmButton;
    private TextView contentView;

    private int screenWidth;

    public DownloadHintDialog(@NonNull Context context) {
        // Uses the shared wegame_dialog style when no theme is given.
        this(context, StyleIds.wegame_dialog);
    }

    private void bindViews(){
        cancelButton = (Button) findViewById(ViewIds.cancel_download);
        confirmButton = (Button) findViewById(ViewIds.confirm_download);
        contentView = (TextView)findViewById(ViewIds.content);
    }

    /**
     * The buttons are bound in the constructor, so this and the other setters can be called right
     * after construction.
     */
    public DownloadHintDialog setCancelButton(String message,View.OnClickListener onClickListener){
        cancelButton.setText(message);
        cancelButton.setOnClickListener(onClickListener);
        return this;
    }

    public DownloadHintDialog setConfirmButton(String message,View.OnClickListener onClickListener){
        confirmButton.setText(message);
        confirmButton.setOnClickListener(onClickListener);
        return this;
    }

    public DownloadHintDialog setContent(String message){
        contentView.setText(message);
        return this;
    }

    public DownloadHintDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setContentView(LayoutIds.dialog_download_hint_layout);
        if(getWindow()!=null){
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Full size is set first; the width is replaced below, and the height stays at
            // match-parent.
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
        }
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // For example, a screen 1080 pixels wide gives a dialog 756 pixels wide.
        params.width = (int)(screenWidth*0.7);
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);

        // Views are bound last, after setContentView, so findViewById can resolve them.
        bindViews();
    }
}
