/*
 * Drives the screen for handling one work sheet against the stub backend. open signs in, starts
 * RecordDealActivity with a wsid extra and waits until text_car_plate is filled. The tests then
 * check how a delivery (ws25) and a move between stores (ws10) are laid out. They also start and
 * finish a sheet through the confirm dialog, send lock, unlock and whistle commands, switch sheets
 * through the list dialog and dial the contact. click idles the main looper after each tap so that
 * dialogs and posted work are in place before the next check.
 */
package com.galvovo.ecar_operation.activity.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovo.ecar_operation.AppTestBase;
import com.galvovo.ecar_operation.R;
import com.galvovo.ecar_operation.bean.RecordBean;
import com.galvovo.ecar_operation.view.DialogListRecord;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RecordDealActivityTest extends AppTestBase {

    private RecordDealActivity deal;

    /** Opens the sheet and waits for it and its car. */
    private void open(String wsid) throws Exception {
        signIn("u1", PHONE_WITH_SHEETS);
        // open may run twice in one test. Each call builds a new activity, replaces deal and saves
        // a freshly issued token.
        deal = Robolectric.buildActivity(RecordDealActivity.class, new Intent(app(), RecordDealActivity.class).putExtra("wsid", wsid)).setup().get();
        waitFor(() -> text(R.id.text_car_plate).length() > 0);
    }

    private String text(int id) {
        return ((TextView) deal.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return deal.findViewById(id).getVisibility();
    }

    private void click(int id) {
        deal.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps the main action button, then the given button in the dialog it opens: text_btn_ok to go
     * ahead, text_btn_cancel to back out.
     */
    private void confirm(int button) {
        click(R.id.text_btn);
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    @Test
    public void showsADeliveryAndAMoveWithTheirCar() throws Exception {
        open("ws25");
        assertEquals("WS20260025", text(R.id.text_ids));
        assertEquals(View.VISIBLE, visibility(R.id.lay_order_send));
        assertEquals(View.GONE, visibility(R.id.lay_record_address));
        assertEquals("联系人：王女士 13900000025", text(R.id.text_car_member));
        assertEquals("送车地点：海淀区中关村大街25号", text(R.id.text_car_send_point));
        assertEquals("开始处理：--", text(R.id.text_car_send_time_start));
        assertEquals(deal.getString(R.string.text_deal_start), text(R.id.text_btn));
        assertEquals("望京门店", text(R.id.text_store_name_msg));
        assertEquals("京A10002", text(R.id.text_car_plate_msg));
        assertEquals("电量：45%", text(R.id.text_car_electric));
        assertEquals("续航：90 km", text(R.id.text_car_can_distance));

        assertEquals(View.GONE, visibility(R.id.lay_car_detail));
        click(R.id.lay_store_car_name);
        assertEquals(View.VISIBLE, visibility(R.id.lay_car_detail));
        assertEquals(View.VISIBLE, visibility(R.id.lay_car_control));
        assertTrue(deal.findViewById(R.id.img_select_car).isSelected());
        waitFor(() -> ((ImageView) deal.findViewById(R.id.img_car_pic)).getDrawable() != null);

        open("ws10");
        assertEquals(View.GONE, visibility(R.id.lay_order_send));
        assertEquals(View.VISIBLE, visibility(R.id.lay_record_address));
        assertEquals("起始地点：中关村门店", text(R.id.item_text_send_start));
        assertEquals("结束地点：望京门店", text(R.id.item_text_send_end));
        assertEquals("京A10001", text(R.id.text_car_plate_msg));
    }

    @Test
    public void startThenFinishThroughTheConfirmDialog() throws Exception {
        // Backing out leaves the start label. Confirming starts the sheet: it stamps a start time,
        // shows "--" for the end and switches the label to the end action. Confirming again
        // finishes the sheet and closes the screen. A new list then shows ws25 first, marked
        // completed.
        open("ws25");
        confirm(R.id.text_btn_cancel);
        assertEquals(deal.getString(R.string.text_deal_start), text(R.id.text_btn));

        confirm(R.id.text_btn_ok);
        waitFor(() -> text(R.id.text_btn).equals(deal.getString(R.string.text_deal_end)));
        assertTrue(text(R.id.text_car_send_time_start).matches("开始处理：\\d{4}-.*"));
        assertEquals("结束处理：--", text(R.id.text_car_send_time_end));

        confirm(R.id.text_btn_ok);
        waitFor(deal::isFinishing);
        MyRecordActivity records = Robolectric.buildActivity(MyRecordActivity.class).setup().get();
        RecyclerView list = records.findViewById(R.id.list_record);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("已完成", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_text_type)).getText().toString());
    }

    @Test
    public void lockUnlockAndWhistle() throws Exception {
        open("ws25");
        // The car starts unlocked. Locking selects cb_lock and clears cb_unlock, then shows
        // "指令已执行"; unlocking reverses this. The whistle leaves the lock state as it was.
        assertTrue(deal.findViewById(R.id.cb_unlock).isSelected());
        click(R.id.ll_lock);
        waitFor(() -> deal.findViewById(R.id.cb_lock).isSelected());
        assertTrue(!deal.findViewById(R.id.cb_unlock).isSelected());
        assertEquals("指令已执行", ShadowToast.getTextOfLatestToast());

        click(R.id.ll_unlock);
        waitFor(() -> deal.findViewById(R.id.cb_unlock).isSelected());
        // Clearing the toasts means the next wait can only pass on a toast from the whistle, not
        // the one left by unlock.
        ShadowToast.reset();
        click(R.id.tb_sound);
        waitFor(() -> "指令已执行".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(deal.findViewById(R.id.cb_unlock).isSelected());
    }

    @Test
    public void switchesSheetThroughTheListDialog() throws Exception {
        open("ws25");
        click(R.id.lay_record_ids);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.list_record_name);
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("WS20260020", ((TextView) second).getText().toString());
        second.setPressed(true);
        second.performClick();
        assertTrue(!dialog.isShowing());
        waitFor(() -> text(R.id.text_ids).equals("WS20260020"));
        waitFor(() -> text(R.id.text_btn).equals(deal.getString(R.string.text_deal_end)));

        // A caller that hands in the very list it shares with the dialog keeps its records.
        List<RecordBean> shared = new ArrayList<>(Arrays.asList(new RecordBean(), new RecordBean()));
        new DialogListRecord(deal, shared).build(null).resetList(shared);
        assertEquals(2, shared.size());
    }

    @Test
    public void contactDialsAndFindCarWaitsForAFix() throws Exception {
        open("ws25");
        click(R.id.tb_contact);
        Intent dial = shadowOf(deal).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000025", dial.getDataString());

        click(R.id.tb_find_cars);
        assertEquals(deal.getString(R.string.toast_no_location), ShadowToast.getTextOfLatestToast());
        // The dial intent was already taken above, so null here means find-car started nothing.
        assertNull(shadowOf(deal).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());

        open("ws02");
        assertEquals(View.GONE, visibility(R.id.tb_contact));
    }
}
