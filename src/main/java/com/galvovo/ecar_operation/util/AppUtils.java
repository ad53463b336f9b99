/*
 * Two small UI helpers: a short toast and a conversion from dp to pixels.
 */
package com.galvovo.ecar_operation.util;

import android.content.Context;
import android.widget.Toast;

public class AppUtils {

    public static void ShowToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * dp to pixels at the screen's density, rounded.
     */
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel. For example, 15
        // dp at density 1.5 is 22.5, plus 0.5 is 23.0, which gives 23.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
