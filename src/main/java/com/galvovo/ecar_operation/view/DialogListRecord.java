/*
 * Shows a bottom dialog listing records by sheet code. Its height follows the list size and is
 * capped at three 40 dp rows. build() creates the dialog and adapter and must run before
 * resetList. A row tap stores that row's position as the selected one, passes the record to the
 * caller's listener and redraws the list. resetList replaces the records in place and recomputes
 * the height.
 */
package com.galvovo.ecar_operation.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galvovo.ecar_operation.R;
import com.galvovo.ecar_operation.bean.RecordBean;
import com.galvovo.ecar_operation.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class DialogListRecord {
    private Context context;
    private Dialog dialog;
    /**
     * Kept as the caller's list object and changed in place by resetList; it must be non-null,
     * since setParam reads its size.
     */
    private List<RecordBean> list;
    private RecordAdapter recordAdapter;

    private DisplayMetrics displayMetrics;
    private LinearLayout linearLayout;

    public DialogListRecord(Context context, List<RecordBean> list) {
        this.context = context;
        displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(displayMetrics);
        }
        this.list = list;
    }

    /**
     * onClickListener may be null; the adapter checks before calling it.
     */
    public DialogListRecord build(IGetClickRecord onClickListener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_list_record, null);
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        RecyclerView recyclerView = view.findViewById(R.id.list_record_name);
        recyclerView.addItemDecoration(new MyRecyclerViewDirection(context));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        linearLayout = view.findViewById(R.id.lay_record_list);
        recordAdapter = new RecordAdapter(list);
        recordAdapter.setSelectedListener(onClickListener);
        recyclerView.setAdapter(recordAdapter);
        setParam();
        return this;
    }

    /*
     *设置限定高度
     * */
    private void setParam() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Each row takes 40 dp: 2 records give 80 dp, 5 records are capped at 120 dp with the rest
        // scrolling, and an empty list gives height 0.
        int height = AppUtils.dip2px(context, 40);
        if (list.size() <= 3)
            layoutParams.height = list.size() * height;
        else
            layoutParams.height = height * 3;
        // The list spans the full screen width.
        layoutParams.width = displayMetrics.widthPixels;
        linearLayout.setLayoutParams(layoutParams);
    }

    private class RecordAdapter extends BaseQuickAdapter<RecordBean, BaseViewHolder> {
        /**
         * Index into getData() of the last tapped row.
         */
        private int selected = 0;//默认为第一个
        private IGetClickRecord onClickListener;

        private void resetSelected() {
            this.selected = 0;
        }

        /**
         * Returns null for an empty list; otherwise selected must be a valid index.
         */
        private RecordBean getSelectedItem() {
            return getData().size() > 0 ? getData().get(selected) : null;
        }

        private void setSelectedListener(IGetClickRecord onClickListener) {
            this.onClickListener = onClickListener;
        }

        private RecordAdapter(@Nullable List<RecordBean> data) {
            super(R.layout.item_store_name_height, data);
        }

        @Override
        protected void convert(final BaseViewHolder baseViewHolder, RecordBean record) {
            baseViewHolder.setText(R.id.text_store_name, record.getSheetCode());
            baseViewHolder.getView(R.id.text_store_name).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reacts only when the view is pressed, as during a real touch.
                    if (v.isPressed()) {
                        selected = baseViewHolder.getAdapterPosition();
                        if (onClickListener != null)
                            onClickListener.getClickRecord(getSelectedItem());
                        // Redraws every row after the selection changes.
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    public void resetList(List<RecordBean> list) {
        // Copied before the clear, so passing this same list object keeps its records.
        List<RecordBean> records = new ArrayList<>(list);
        this.list.clear();
        this.list.addAll(records);
        recordAdapter.notifyDataSetChanged();
        // Height is recomputed because the row count may have crossed the three-row cap.
        setParam();
    }

    /**
     * Does nothing before build() has created the dialog.
     */
    public void show() {
        if (dialog != null)
            dialog.show();
    }

    public void dismiss() {
        if (dialog != null)
            dialog.dismiss();
    }

    public interface IGetClickRecord {
        void getClickRecord(RecordBean recordBean);
    }
}
