/*
 * Drives the work-sheet list for a signed-in user against the stub backend. open signs in, builds
 * MyRecordActivity and waits for the first page. scrollToEnd brings the last row into view, which
 * makes the list ask for the next page. AppTestBase's finishedRequests counts delivered answers,
 * so tests use it both to wait and to prove that no extra request went out. The tests cover
 * paging, refresh, a failed page, the empty view, row taps and the detail text.
 */
package com.galvovo.ecar_operation.activity.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galvovo.ecar_operation.AppTestBase;
import com.galvovo.ecar_operation.R;
import com.galvovo.ecar_operation.application.ThisEcarOperateApplication;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyRecordActivityTest extends AppTestBase {

    private MyRecordActivity records;
    private RecyclerView list;

    /**
     * Waits for exactly one answered request, then idles once more so the adapter update and row
     * layout happen before rows are read.
     */
    private void open(String uid, String phone) throws Exception {
        signIn(uid, phone);
        records = Robolectric.buildActivity(MyRecordActivity.class).setup().get();
        list = records.findViewById(R.id.list_record);
        waitForAnswers(1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only rows that are laid out have a view holder, so the row must be on screen when this is
     * called.
     */
    private String text(int row, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    /** Scrolls to the last row, which asks for the next page. */
    private void scrollToEnd() {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pagesLoadMoreAndRefresh() throws Exception {
        open("u1", PHONE_WITH_SHEETS);
        assertEquals(10, list.getAdapter().getItemCount());
        // Newest first: WS20260025 is a delivery (type 1) waiting (status 1).
        assertEquals("待处理", text(0, R.id.item_text_type));
        assertEquals(ContextCompat.getColor(records, R.color.record_status_1),
                ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_text_type)).getCurrentTextColor());
        assertEquals("送车", text(0, R.id.record_type));
        assertEquals("已取消", text(1, R.id.item_text_type));
        assertEquals("日常维护", text(1, R.id.record_type));
        assertTrue(text(1, R.id.item_text_send_point).contains("中关村门店"));

        scrollToEnd();
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        scrollToEnd();
        waitFor(() -> list.getAdapter().getItemCount() == 25);
        scrollToEnd();
        waitForAnswers(4);
        // Page 4 is empty and turns load-more off: the last row asks for nothing more.
        scrollToEnd();
        // The pause and idle give a fifth request, if one were sent, time to be counted before the
        // check that the count is still 4.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, finishedRequests.get());
        assertEquals(25, list.getAdapter().getItemCount());

        records.onRefresh();
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals(View.VISIBLE, records.findViewById(R.id.swipe_refresh).getVisibility());
    }

    @Test
    public void aFailedLoadMoreKeepsTheListAndAsksThatPageAgain() throws Exception {
        // Switching uid to u0 makes page 2 fail, which leaves the ten rows and the visible list.
        // After uid goes back to u1 the list reaches 20 rows with no further scroll, so the failed
        // page is requested again without another scroll.
        open("u1", PHONE_WITH_SHEETS);
        // A user the server doesn't know: page 2 comes back with an error code.
        ThisEcarOperateApplication.uid = "u0";
        scrollToEnd();
        waitForAnswers(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, records.findViewById(R.id.swipe_refresh).getVisibility());
        ThisEcarOperateApplication.uid = "u1";
        waitFor(() -> list.getAdapter().getItemCount() == 20);
    }

    @Test
    public void aUserWithoutSheetsSeesTheEmptyView() throws Exception {
        open("u2", PHONE_WITHOUT_SHEETS);
        assertEquals(View.VISIBLE, records.findViewById(R.id.ll_none).getVisibility());
        assertEquals(View.GONE, records.findViewById(R.id.swipe_refresh).getVisibility());
    }

    @Test
    public void aTapOpensHandlingOrDetailByStatus() throws Exception {
        open("u1", PHONE_WITH_SHEETS);
        String[][] rows = {{"0", RecordDealActivity.class.getName(), "ws25"}, {"1", RecordDetailActivity.class.getName(), "ws24"}};
        for (String[] row : rows) {
            View item = list.findViewHolderForAdapterPosition(Integer.parseInt(row[0])).itemView.findViewById(R.id.lay_item_bg);
            item.setPressed(true);
            item.performClick();
            Intent intent = shadowOf(records).getNextStartedActivity();
            assertEquals(row[1], intent.getComponent().getClassName());
            assertEquals(row[2], intent.getStringExtra("wsid"));
        }
    }

    @Test
    public void theDetailShowsAFinishedOrCancelledSheet() throws Exception {
        signIn("u1", PHONE_WITH_SHEETS);
        TextView cancelled = detail("ws24");
        waitFor(() -> cancelled.getText().length() > 0);
        String text = cancelled.getText().toString();
        for (String part : new String[]{"WS20260024", "日常维护 已取消", "起始地点：中关村门店", "结束地点：望京门店", "取消原因：客户取消订单", "开始处理：--"}) {
            assertTrue(text, text.contains(part));
        }
        TextView finished = detail("ws21");
        waitFor(() -> finished.getText().length() > 0);
        text = finished.getText().toString();
        for (String part : new String[]{"WS20260021", "送车 已完成", "联系人：王女士 13900000021", "开始处理：2026-07-26 09:21:00", "结束处理：2026-07-26 11:21:00"}) {
            assertTrue(text, text.contains(part));
        }
        assertTrue(!text.contains("取消原因"));
    }

    /**
     * Starts RecordDetailActivity directly with the wsid extra and returns its text view, which is
     * filled only once the server answers.
     */
    private TextView detail(String wsid) {
        Intent intent = new Intent(app(), RecordDetailActivity.class).putExtra("wsid", wsid);
        return Robolectric.buildActivity(RecordDetailActivity.class, intent).setup().get().findViewById(R.id.text_detail);
    }
}
