/*
 * Builds and shows a two-button alert dialog. AlertDialogBuilder collects a title, a message,
 * button texts and listeners, and build() copies them into a new CommonAlertDialog. The dialog's
 * setters store each value in a field and update a view only if it exists. The views are found
 * only in onCreate, so values set before show() are kept and replayed there. Both buttons share
 * one click handler that maps the clicked view's id to a listener and a DialogInterface button
 * constant.
 */
package com.tencent.wegame.core.ads;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.wegame.core.LayoutRes2;
import com.tencent.wegame.core.ViewIds;

public class AlertDialogBuilder {
    String negativeText;
    String positiveText;
    private Context context;
    private CharSequence title;
    private CharSequence message;
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;
    private DialogInterface.OnDismissListener dismissListener;

    private AlertDialogBuilder(Context context) {
        this.context = context;
    }

    public static AlertDialogBuilder create(Context context) {
        return new AlertDialogBuilder(context);
    }

    public AlertDialogBuilder setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public AlertDialogBuilder setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public AlertDialogBuilder setPositiveButton(String positiveText, DialogInterface.OnClickListener listener) {
        this.positiveText = positiveText;
        this.positiveListener = listener;
        return this;
    }

    public AlertDialogBuilder setNegativeButton(String negativeText, DialogInterface.OnClickListener listener) {
        this.negativeText = negativeText;
        this.negativeListener = listener;
        return this;
    }

    public CommonAlertDialog show() {
        CommonAlertDialog dialog = build();
        dialog.show();
        return dialog;
    }

    /**
     * Each call makes a new dialog from the current builder state, so one builder can produce
     * several dialogs. The views do not exist yet, so these setters only store values, and
     * onCreate applies them later.
     */
    public CommonAlertDialog build() {
        CommonAlertDialog dialog = new CommonAlertDialog(context);
        dialog.setTitleText(title);
        dialog.setMessageText(message);
        dialog.setPositiveListener(positiveListener);
        dialog.setNegativeListener(negativeListener);
        dialog.setPositiveText(positiveText);
        dialog.setNegativeText(negativeText);
        dialog.setOnDismissListener(dismissListener);
        return dialog;
    }

    /**
     * Every setter works both before and after creation: it stores its value in a field and
     * touches a view only when that view is non-null, which happens only once onCreate has looked
     * the views up.
     */
    public static class CommonAlertDialog extends BaseDialog {

        private View positiveButton;
        private View negativeButton;

        private TextView titleView;
        private TextView messageView;

        private CharSequence title;
        private CharSequence message;

        String positiveText;
        String negativeText;

        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        private View buttonDivider;

        /**
         * Read only in onCreate, so setLayoutRes or setEditTextMode must be called before the
         * dialog is first shown to have any effect.
         */
        private int layoutRes2 = LayoutRes2.dialog_common_alert;
        private EditText editText;
        private int maxLength;

        public CommonAlertDialog(Context context) {
            super(context);
        }

        public void setMaxLength(int length) {
            maxLength = length;
        }

        public void setLayoutRes(int layoutRes2) {
            this.layoutRes2 = layoutRes2;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(layoutRes2);

            positiveButton = findViewById(ViewIds.tv_positive);
            negativeButton = findViewById(ViewIds.tv_negative);
            buttonDivider = findViewById(ViewIds.butDivider);
            editText = findViewById(ViewIds.edit_view);
            // The filter is applied only when the layout has an edit field and maxLength is
            // positive; with zero or less there is no limit.
            if (editText != null && maxLength > 0) {
                InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
                editText.setFilters(filters);
            }
            messageView = findViewById(ViewIds.message_text);
            titleView = findViewById(ViewIds.title_text);
            // The buttons and the message view are used without null checks, so any layout given
            // to setLayoutRes must contain those ids.
            positiveButton.setOnClickListener(buttonClickListener);
            negativeButton.setOnClickListener(buttonClickListener);


            messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
            if (titleView != null) {
                titleView.setMovementMethod(ScrollingMovementMethod.getInstance());
            }

            // Replays the stored values in this order. Example: with a negative listener but no
            // negative text, setNegativeListener first shows the negative button, then
            // setNegativeText hides it and the divider. With a negative text set, the divider ends
            // visible whatever the listeners are.
            setMessageText(message);
            setTitleText(title);
            setPositiveListener(positiveListener);
            setNegativeListener(negativeListener);
            setPositiveText(positiveText);
            setNegativeText(negativeText);
        }

        public void setMessageText(CharSequence text) {
            message = text;
            if (messageView != null) {
                messageView.setText(message == null ? "" : message);
            }
        }

        public void setEditTextMode(boolean on) {
            if (on) {
                layoutRes2 = LayoutRes2.dialg_common_edittext_alert;
            } else {
                layoutRes2 = LayoutRes2.dialog_common_alert;
            }
        }

        /**
         * Returns an empty string before onCreate or when the layout has no edit field.
         */
        public String getInputText() {
            return editText != null ? editText.getText().toString() : "";
        }

        public void setNegativeListener(DialogInterface.OnClickListener listener) {
            negativeListener = listener;
            // The negative button is visible only while a listener is set, until setNegativeText
            // next decides its visibility from the text.
            if (negativeButton != null) {
                negativeButton.setVisibility(negativeListener != null ? View.VISIBLE : View.GONE);
            }
            if (buttonDivider != null) {
                buttonDivider.setVisibility(positiveListener != null && negativeListener != null ? View.VISIBLE : View.GONE);
            }
        }

        public void setTitleText(CharSequence text) {
            title = text;
            if (titleView != null) {
                titleView.setText(title == null ? "" : title);
                // A null or empty title hides the title view; any other text makes it visible.
                if (TextUtils.isEmpty(titleView.getText())) {
                    titleView.setVisibility(View.GONE);
                } else {
                    titleView.setVisibility(View.VISIBLE);
                }
            }
        }

        public void setNegativeText(String text) {
            negativeText = text;
            if (negativeButton != null) {
                ((TextView) negativeButton).setText(TextUtils.isEmpty(text) ? "" : text);
                // Here the negative button and the divider follow the text alone, overriding what
                // setNegativeListener chose; an empty text hides both.
                negativeButton.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
                findViewById(ViewIds.butDivider).setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            }
        }

        public void setPositiveListener(DialogInterface.OnClickListener listener) {
            positiveListener = listener;
            if (positiveButton != null) {
                positiveButton.setVisibility(positiveListener != null ? View.VISIBLE : View.GONE);
            }
            if (buttonDivider != null) {
                buttonDivider.setVisibility(positiveListener != null && negativeListener != null ? View.VISIBLE : View.GONE);
            }
        }

        public void setPositiveText(String text) {
            positiveText = text;
            // An empty text leaves the layout's own label on the positive button; its visibility
            // is decided only by setPositiveListener.
            if (positiveButton != null && !TextUtils.isEmpty(text)) {
                ((TextView) positiveButton).setText(text);
            }
        }

        /**
         * Built as a field initializer, so it exists before onCreate attaches it. It never
         * dismisses the dialog: a listener that wants the dialog closed must dismiss it itself,
         * and a click on a button without a listener does nothing.
         */
        private View.OnClickListener buttonClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogInterface.OnClickListener listener = null;
                int which = 0;
                if (view.getId() == ViewIds.tv_positive) {
                    listener = positiveListener;
                    which = DialogInterface.BUTTON_POSITIVE;
                } else if (view.getId() == ViewIds.tv_negative) {
                    listener = negativeListener;
                    which = DialogInterface.BUTTON_NEGATIVE;
                }

                if (listener != null) {
                    // Passes the dialog itself as the DialogInterface, with BUTTON_POSITIVE or
                    // BUTTON_NEGATIVE as which.
                    listener.onClick(getSelf(), which);
                }
            }
        };
    }

}
