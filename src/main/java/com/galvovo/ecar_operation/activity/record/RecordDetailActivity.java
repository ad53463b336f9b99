/*
 * Shows one sheet as a single read-only block of text. onCreate fetches the sheet by the intent's
 * wsid through RecordDealActivity's param and Answer, so failures and non-zero codes are handled
 * as on the handling screen. showRecord joins the lines built by the shared places, handleTimes
 * and formatTime helpers.
 */
package com.galvovo.ecar_operation.activity.record;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galvovo.ecar_operation.R;
import com.galvovo.ecar_operation.activity.base.BaseActivity;
import com.galvovo.ecar_operation.application.ThisEcarOperateApplication;
import com.galvovo.ecar_operation.bean.RecordBean;
import com.galvovo.ecar_operation.config.URLS;
import com.galvovo.ecar_operation.request.VolleyRequestUtil;

import java.util.Map;

import org.json.JSONObject;

/**
 * 工单详情: a finished (10) or cancelled (15) sheet of extra "wsid", read-only.
 */
public class RecordDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_detail);
        setBlue();
        setNavBtn(R.mipmap.ic_back_white, 0);
        setTitle(getString(R.string.title_record_detail));
        Map<String, String> param = RecordDealActivity.param("wsId", getIntent().getStringExtra("wsid"));
        VolleyRequestUtil.RequestPost(this, URLS.PATH_API + URLS.SELECT_RECORD, "selectRecord", param, new RecordDealActivity.Answer(this) {
            @Override
            void onAnswer(JSONObject result) throws Exception {
                showRecord(JSON.parseObject(result.getJSONObject("data").getString("workSheet"), RecordBean.class));
            }
        });
    }

    private void showRecord(RecordBean record) {
        String[] places = RecordDealActivity.places(this, record);
        String[] times = RecordDealActivity.handleTimes(this, record);
        // The lines run in this order: code, type and status names, creation time, the two place
        // lines, then the start and end times. Integer.valueOf throws on a type or status that is
        // not a number. Answer's catch takes that exception, and the text view keeps its layout
        // content.
        String text = TextUtils.join("\n", new String[]{record.getSheetCode(),
                ThisEcarOperateApplication.getStringType(this, Integer.valueOf(record.getType())) + " "
                        + ThisEcarOperateApplication.getStringStatus(this, Integer.valueOf(record.getWsStatus())),
                getString(R.string.deal_create_time, RecordDealActivity.formatTime(record.getCreateTime())),
                places[0], places[1], times[0], times[1]});
        // The cancel reason line is added only when the reason is non-empty, so other sheets end
        // at the end-time line.
        if (!TextUtils.isEmpty(record.getCancelReason())) {
            text += "\n" + getString(R.string.deal_cancel_reason, record.getCancelReason());
        }
        ((TextView) findViewById(R.id.text_detail)).setText(text);
    }

    @Override
    protected void HandleTitleBarEvent(TitleBar tb, View v) {
        if (tb == TitleBar.LEFT) {
            finish();
        }
    }
}
