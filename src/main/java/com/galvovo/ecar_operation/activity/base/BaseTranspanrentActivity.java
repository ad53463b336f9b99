/*
 * Base for activities whose content view gets a transparent background: the layout is inflated
 * without a parent and its root color is replaced before it is set.
 */
package com.galvovo.ecar_operation.activity.base;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.galvovo.ecar_operation.R;

/**
 * 透明Activity BaseTransparentActivity
 */
public abstract class BaseTranspanrentActivity extends Activity {
    @Override
    public void setContentView(int layoutResID) {
        // Inflating with a null parent means layout parameters declared on the root are not
        // applied from a parent.
        View view = getLayoutInflater().inflate(layoutResID, null);
        view.setBackgroundColor(ContextCompat.getColor(this,R.color.transparent));
        super.setContentView(view);
    }
}
