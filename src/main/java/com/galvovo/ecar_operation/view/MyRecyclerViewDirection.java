/*
 * Draws a gray line, as tall as AppUtils.dip2px gives for 1, beneath each child of a RecyclerView.
 * The constructor resolves the color and that height once. getItemOffsets reserves a strip of that
 * height below each row, and onDraw paints a rectangle into exactly that strip.
 */
package com.galvovo.ecar_operation.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galvovo.ecar_operation.R;
import com.galvovo.ecar_operation.util.AppUtils;

/**
 * A thin color_gray divider under each row.
 */
public class MyRecyclerViewDirection extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int height;

    public MyRecyclerViewDirection(Context context) {
        paint.setColor(ContextCompat.getColor(context, R.color.color_gray));
        height = AppUtils.dip2px(context, 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom is offset, so rows are pushed apart by the line's height. Without this,
        // the line drawn below a row would fall under the next row and be covered by it.
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The rectangle spans the child's laid-out left to right, from its bottom edge down by
            // height, matching the strip reserved in getItemOffsets.
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + height, paint);
        }
    }
}
