/*
 * Shows a centred confirm dialog with a title, a message and cancel and OK buttons, configured
 * through chained calls. The constructor only reads screen metrics. builder() must run before any
 * setter or show, because it creates the dialog and finds the views they use. Each button click
 * runs the caller's listener and then closes the dialog.
 */
package com.galvovo.ecar_operation.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovo.ecar_operation.R;

public class DialogConfirm {

    private TextView text_title, text_msg, text_cancel, text_ok;

    private Activity activity;

    private Dialog dialog_confirm;

    /**
     * Filled only when the window service is available; builder() reads its width.
     */
    private DisplayMetrics displayMetrics;

    public DialogConfirm(Activity activity) {
        this.activity = activity;
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            displayMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(displayMetrics);
        }
    }

    /**
     * Each call creates a fresh dialog and rebinds every view field, so earlier settings do not
     * carry over.
     */
    public DialogConfirm builder() {

        View view = LayoutInflater.from(activity)
                .inflate(R.layout.dialog_confirm_msg, null);

        dialog_confirm = new Dialog(activity, R.style.AlertDialogStyle);

        dialog_confirm.setContentView(view);

        if (dialog_confirm.getWindow() != null) {
            dialog_confirm.getWindow().setGravity(Gravity.CENTER);
        }

        text_title = view.findViewById(R.id.text_confirm_title);
        text_msg = view.findViewById(R.id.text_confirm_msg);
        text_cancel = view.findViewById(R.id.text_btn_cancel);
        text_ok = view.findViewById(R.id.text_btn_ok);

        LinearLayout lay_item_bg = view.findViewById(R.id.lay_item_bg);
        // The card is 80% of the screen width and wraps its height, e.g. 1080 px wide gives 864
        // px.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (displayMetrics.widthPixels * 0.8), LinearLayout.LayoutParams.WRAP_CONTENT);
        lay_item_bg.setLayoutParams(layoutParams);

        return this;
    }

    /**
     * Only hides; passing true never brings back a title that was already hidden.
     */
    public DialogConfirm hasTitle(boolean isShow) {
        if (!isShow)
            text_title.setVisibility(View.GONE);
        return this;
    }


    public DialogConfirm setTitle(String title) {
        // A null title is shown as empty text.
        text_title.setText(title != null ? title : "");
        return this;
    }

    public DialogConfirm setMsg(String msg) {
        text_msg.setText(msg != null ? msg : "");
        return this;
    }

    /**
     * listener must be non-null; it runs before dismiss, while the dialog is still showing.
     */
    public DialogConfirm setBtnCancel(final View.OnClickListener listener, String msg) {
        text_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog_confirm.dismiss();
            }
        });
        text_cancel.setText(msg != null ? msg : "");
        return this;
    }

    public DialogConfirm setBtnOK(final View.OnClickListener listener, String msg) {
        text_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog_confirm.dismiss();
            }
        });
        // A null label is shown as empty text.
        text_ok.setText(msg != null ? msg : "");
        return this;
    }

    /**
     * Skips showing while the activity is gone or finishing, since a dialog cannot be added to a
     * finishing activity's window.
     */
    public DialogConfirm show() {
        if (activity == null || activity.isFinishing()) {
            return this;
        }
        dialog_confirm.show();
        return this;
    }

}
