/*
 * Builds a bare wait dialog from one padded text view and shows it at once. Callers keep the
 * returned Dialog and later pass it to closeDialog.
 */
package com.galvovo.ecar_operation.view;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.galvovo.ecar_operation.R;
import com.galvovo.ecar_operation.util.AppUtils;

/**
 * 等待对话框
 */
public class DialogThridUtils {

    /**
     * Shows the message in a small white box; isTransBg leaves the screen behind it undimmed.
     */
    public static Dialog showWaitDialog(Context context, String msg, boolean isTransBg, boolean isCancelable) {
        TextView textView = new TextView(context);
        // 20 dp of padding on each side, converted for this screen. At density 3, that is 60 px.
        int padding = AppUtils.dip2px(context, 20);
        textView.setPadding(padding, padding, padding, padding);
        textView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_white));
        textView.setTextColor(ContextCompat.getColor(context, R.color.color_text));
        textView.setText(msg);
        Dialog dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(textView);
        dialog.setCancelable(isCancelable);
        // A dim amount of 0 leaves the screen behind at full brightness. The null check guards the
        // window access.
        if (isTransBg && dialog.getWindow() != null) {
            dialog.getWindow().setDimAmount(0f);
        }
        dialog.show();
        return dialog;
    }

    public static void closeDialog(Dialog dialog) {
        // Null or already hidden dialogs are skipped, so calling this twice has no further effect.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
