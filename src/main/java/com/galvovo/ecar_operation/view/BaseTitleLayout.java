/*
 * Builds a vertical page made of a title bar, a one-dp gray divider and a white container that
 * fills the rest with the caller's content layout. The constructor inflates and stacks the three
 * parts in that order. It then exposes the title text, left button, two right buttons and title
 * layout as public fields, all looked up only inside the title bar.
 */
package com.galvovo.ecar_operation.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvovo.ecar_operation.R;
import com.galvovo.ecar_operation.util.AppUtils;

public class BaseTitleLayout extends LinearLayout {
    private View titleBar;
    public TextView title;
    /**
     * 左标题按钮
     */
    public TextView leftBtn;
    /**
     * 右标题按钮1
     */
    public TextView rightBtn;
    /**
     * 右标题按钮2
     */
    public TextView rightBtn2;
    public RelativeLayout lay_title;

    /**
     * layoutId is the page content placed under the title bar and divider.
     */
    public BaseTitleLayout(Context context, int layoutId) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with this as parent but not attached, so the root layout params from the XML
        // are kept when addView adds it.
        titleBar = inflater.inflate(R.layout.titlebar_layout, this, false);
        addView(titleBar);
        //添加线
        TextView textView = new TextView(context);
        // Height is 1 dp converted to pixels, e.g. 3 px on a density-3 screen.
        FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, AppUtils.dip2px(context, 1));
        textView.setLayoutParams(mParams);
        textView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_gray));
        addView(textView);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_white));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams layout_params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        linearLayout.setLayoutParams(layout_params);
        // Inflated with a null parent, so the XML root's layout params are dropped and replaced by
        // MATCH_PARENT in both directions.
        View view = inflater.inflate(layoutId, null);
        LayoutParams view_params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        linearLayout.addView(view, view_params);
        addView(linearLayout);

        // These lookups only search the title bar, so views with the same ids in the content
        // layout are never picked up.
        title = getView(R.id.header_title);
        leftBtn = getView(R.id.header_left_btn);
        rightBtn = getView(R.id.header_right_btn);
        rightBtn2 = getView(R.id.header_right_btn_2);
        lay_title = getView(R.id.titlebar_layout);
    }

    /**
     * T is inferred from the assigned field; an id whose view has another type throws
     * ClassCastException at the assignment.
     */
    private <T extends View> T getView(int id) {
        return titleBar.findViewById(id);
    }
}
