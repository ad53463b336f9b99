/*
 * Shows the work records for the uid stored on the application as a paged list, fetched by POSTing
 * that uid, a fixed selectType and a page number to a work-sheet endpoint. Pull-to-refresh and
 * onResume reload page 1, and scrolling to the end asks for the next page. The isRefresh and
 * isLoadMore flags stop a second request from starting while one is pending, and loadDataSuccess
 * or loadDataFail clear them when the reply arrives. Page 1 replaces the shared recordBeans list
 * and later pages append to it, while an empty result swaps the list for the ll_none placeholder.
 * Tapping a row opens a detail screen or a handling screen, chosen by the record's status.
 */
package com.galvovo.ecar_operation.activity.record;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galvovo.ecar_operation.R;
import com.galvovo.ecar_operation.activity.base.BaseActivity;
import com.galvovo.ecar_operation.application.ThisEcarOperateApplication;
import com.galvovo.ecar_operation.bean.RecordBean;
import com.galvovo.ecar_operation.request.VolleyListenerInterface;
import com.galvovo.ecar_operation.request.VolleyRequestUtil;
import com.galvovo.ecar_operation.view.MyRecyclerViewDirection;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 *      工作记录
 */
public class MyRecordActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Backing list shared with recordListAdapter, which is built over this same list; setData
     * edits it in place and then notifies the adapter.
     */
    protected List<RecordBean> recordBeans;
    protected RecordListAdapter recordListAdapter;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipe_refresh;
    @BindView(R.id.list_record)
    RecyclerView list_record;
    @BindView(R.id.ll_none)
    LinearLayout ll_none;
    /**
     * Page currently requested, starting at 1. Load-more raises it before the request and
     * loadDataFail lowers it again on failure, so after a failed page 3 it is back at 2 and the
     * next load-more asks for page 3 again.
     */
    private int pageNo = 1;
    /**
     * Set by onRefresh or onLoadMoreRequested while their request is pending, and cleared by both
     * reply handlers; either one being set blocks new refresh and load-more requests.
     */
    private boolean isRefresh = false, isLoadMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operate_record);
        ButterKnife.bind(this);
        setBlue();
        setNavBtn(R.mipmap.ic_back_white, 0);
        setTitle(getString(R.string.title_record));
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from the first page every time the screen comes back to the front, for example
        // after returning from a screen opened by goToNext.
        pageNo = 1;
        getData(pageNo);
    }

    @Override
    protected void HandleTitleBarEvent(TitleBar titleBarEnum, View view) {
        switch (titleBarEnum) {
            case LEFT:
                MyRecordActivity.this.finish();
                break;
        }
    }

    private void initView() {
        recordBeans = new ArrayList<>();
        recordListAdapter = new RecordListAdapter(recordBeans);
        list_record.setLayoutManager(new LinearLayoutManager(this));
        list_record.setAdapter(recordListAdapter);
        list_record.addItemDecoration(new MyRecyclerViewDirection(this));
        swipe_refresh.setOnRefreshListener(this);
        // Load-more fires when list_record is scrolled to its end and is routed to
        // onLoadMoreRequested.
        recordListAdapter.setOnLoadMoreListener(this,list_record);
        // Row taps from the adapter reach goToNext through this callback, and null items are
        // dropped.
        recordListAdapter.setListener(new IGetItemRecord() {
            @Override
            public void getItemRecord(RecordBean recordBean) {
                if (recordBean != null) {
                    goToNext(recordBean);
                }
            }
        });
    }

    /**
     *      跳转列表选项
     */
    private void goToNext(RecordBean recordBean) {
        if (recordBean != null) {
            Intent intent = new Intent();
            intent.putExtra("wsid", recordBean.getId());
            // wsStatus is held as a string and parsed here. Statuses 10 and 15 open
            // RecordDetailActivity and every other value opens RecordDealActivity, so a record
            // with status "15" gets the detail screen and one with "5" the handling screen; both
            // receive the record id under "wsid".
            int status = Integer.valueOf(recordBean.getWsStatus());
            switch (status) {
                case 10:
                case 15:
                    intent.setClass(this, RecordDetailActivity.class);
                    startActivity(intent);
                    break;
                default:
                    intent.setClass(this, RecordDealActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    }

    /**
     *      填充数据
     */
    private void setData(List<RecordBean> beanList) {
        // Page 1 replaces the whole list, so a refresh drops rows loaded from earlier pages. Any
        // other page appends, so page 2 with 10 rows after 10 shown gives 20.
        if (pageNo == 1) {
            recordBeans.clear();
            recordBeans.addAll(beanList);
        } else {
            recordBeans.addAll(beanList);
        }
        recordListAdapter.notifyDataSetChanged();
        // The adapter's data is this same list, so its size decides between the placeholder and
        // the list.
        if (recordListAdapter.getData().size() == 0) {
            ll_none.setVisibility(View.VISIBLE);
            swipe_refresh.setVisibility(View.GONE);
        } else {
            ll_none.setVisibility(View.GONE);
            swipe_refresh.setVisibility(View.VISIBLE);
        }
    }

    /**
     *      下拉刷新
     */
    @Override
    public void onRefresh() {
        // While any request is pending the gesture is refused and the spinner is stopped at once
        // rather than left running.
        if (!isLoadMore && !isRefresh){
            isRefresh = true;
            pageNo = 1;
            getData(pageNo);
        }else {
            swipe_refresh.setRefreshing(false);
        }
    }

    /**
     *      上拉加载
     */
    @Override
    public void onLoadMoreRequested() {
        // Same guard as onRefresh. A refused request still calls loadMoreComplete so the adapter's
        // loading footer returns to idle.
        if (!isLoadMore && !isRefresh){
            isLoadMore = true;
            pageNo++;
            getData(pageNo);
        }else {
            recordListAdapter.loadMoreComplete();
        }
    }

    /**
     * Runs before setData, which still sees pageNo unchanged. The spinner is stopped only when
     * this request was a refresh.
     */
    private void loadDataSuccess(){
        if (isRefresh){
            swipe_refresh.setRefreshing(false);
        }
        if (recordListAdapter != null){
            recordListAdapter.loadMoreComplete();
        }
        isLoadMore = false;
        isRefresh = false;
    }

    /**
     *      结束加载
     */
    private void loadDataFail(){
        // Unlike loadDataSuccess, this also undoes the page step made by onLoadMoreRequested, and
        // page 1 is never lowered.
        if (isRefresh){
            swipe_refresh.setRefreshing(false);
        }
        if (recordListAdapter != null){
            recordListAdapter.loadMoreComplete();
        }
        isLoadMore = false;
        isRefresh = false;
        if (pageNo > 1){
            pageNo--;
        }
    }

    /**
     * Status and type labels come from the application's shared lookup, keyed by the parsed
     * integer code.
     */
    private String getStatus(int status) {
        return ThisEcarOperateApplication.getStringStatus(this, status);
    }

    private String getType(int type) {
        return ThisEcarOperateApplication.getStringType(this, type);
    }

    /**
     * Any status other than 1, 5, 10 or 15 uses the status-10 color.
     */
    private int getStatusColor(int status) {
        int color;
        switch (status) {
            case 1:
                color = ContextCompat.getColor(this, R.color.record_status_1);
                break;
            case 5:
                color = ContextCompat.getColor(this, R.color.record_status_5);
                break;
            case 10:
                color = ContextCompat.getColor(this, R.color.record_status_10);
                break;
            case 15:
                color = ContextCompat.getColor(this, R.color.record_status_15);
                break;
            default:
                color = ContextCompat.getColor(this, R.color.record_status_10);
                break;
        }
        return color;
    }

    /**
     * The pageNo parameter shadows the field and is sent as the "offset" value in string form, so
     * page 2 goes out as "2". selectType is fixed at "0".
     */
    private void getData(int pageNo){
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", ThisEcarOperateApplication.uid);
        map.put("selectType", "0");
        map.put("offset", pageNo +"");
        VolleyRequestUtil.AddRequestPost(this
                , "https://saas.example/app/rest/api/order/op/workSheetList"
                , "getrecord", map, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    // Only errorCode 0 counts as success. The rows are read from
                    // data.workSheetList and parsed into RecordBean objects.
                    if (result.getInt("errorCode") == 0) {
                        loadDataSuccess();
                        List<RecordBean> list = JSON.parseArray(result.getJSONObject("data").getString("workSheetList"), RecordBean.class);
                        setData(list);
                        // An empty page turns load-more off, so no further pages are requested
                        // until a later success that has rows turns it back on.
                        recordListAdapter.setEnableLoadMore(list.size() != 0);
                    } else {
                        // This runs before loadDataFail, so a failed later page keeps the shown list
                        // and only a failed page 1 empties it.
                        setData(new ArrayList<RecordBean>());
                        loadDataFail();
                    }
                } catch (Exception e) {
                    // A missing key, an unexpected JSON shape or a parse failure ends here and is
                    // handled like a failed request.
                    e.printStackTrace();
                    loadDataFail();
                }
            }

            @Override
            public void onMyError(VolleyError volleyError) {
                loadDataFail();
            }
        });
    }

    /**
     * Carries a tapped row's record from the adapter back to the activity.
     */
    private interface IGetItemRecord {
        void getItemRecord(RecordBean recordBean);
    }

    /**
     * Row adapter for view_item_record that reads status text, type text and status colors through
     * the enclosing activity's helpers.
     */
    private class RecordListAdapter extends BaseQuickAdapter<RecordBean, BaseViewHolder> {

        /**
         * Shared by every bound row to show createTime to the minute.
         */
        private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

        private IGetItemRecord listener;

        private RecordListAdapter(@Nullable List<RecordBean> data) {
            super(R.layout.view_item_record, data);
            // Any list passed in is emptied, so the adapter starts with no rows and gets rows only
            // through setData.
            if (data != null) {
                data.clear();
            }
        }

        private void setListener(IGetItemRecord listener) {
            this.listener = listener;
        }

        @Override
        protected void convert(final BaseViewHolder holder, RecordBean bean) {
            String text_startEnd;
            String user_info;
            String none = "--";
            // Type "1" rows show the send address and the contact name with phone, and any other
            // type shows the start and end point names. A missing address or point name prints as
            // "--".
            if (bean.getType().equals("1")) {
                text_startEnd = "送车地点: " + (bean.getNeedSendAddress() != null ? bean.getNeedSendAddress() : none);
                user_info = bean.getNeedPerson() + " " + bean.getNeedPersonPhone();
            } else {
                text_startEnd = "起始地点: " + (bean.getStartPointName() != null ? bean.getStartPointName() : none);
                user_info = "结束地点: " + (bean.getEndPointName() != null ? bean.getEndPointName() : none);
            }
            holder.setText(R.id.item_text_send_point, text_startEnd)
                    .setText(R.id.item_text_member, user_info)
                    .setText(R.id.item_text_time, simpleDateFormat.format(new Date(bean.getCreateTime())))
                    .setText(R.id.item_text_type, getStatus(Integer.valueOf(bean.getWsStatus())))
                    .setText(R.id.record_type, getType(Integer.valueOf(bean.getType())));
            // The same wsStatus code picks both the status label and its color.
            holder.setTextColor(R.id.item_text_type, getStatusColor(Integer.valueOf(bean.getWsStatus())));
            holder.getView(R.id.lay_item_bg).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is looked up by the holder's position at click time rather than by
                    // the bean bound here, since the holder may have been rebound to another row.
                    // The tap is passed on only while the view reports pressed and a listener has
                    // been set.
                    if (v.isPressed() && listener != null) {
                        listener.getItemRecord(getItem(holder.getAdapterPosition()));
                    }
                }
            });
        }

    }

}
