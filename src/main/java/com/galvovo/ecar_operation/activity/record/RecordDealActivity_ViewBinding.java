/*
 * ButterKnife binding for RecordDealActivity. The constructor looks up the activity's views in the
 * given root, stores them in its fields and groups related TextViews into lists. Eight views get a
 * debouncing click listener that forwards to the activity's single click(View) method, which must
 * tell them apart by the view passed in. Three of these, tb_contact, tb_sound and tb_find_cars,
 * have no field on the activity and are wired only for clicks. Each view that has a listener is
 * also kept in a field here, so unbind can detach its listener after clearing the activity's
 * fields.
 */
package com.galvovo.ecar_operation.activity.record;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvovo.ecar_operation.R;

public class RecordDealActivity_ViewBinding implements Unbinder {
  private RecordDealActivity target;

  /**
   * Held only for unbind, which removes these listeners. Each listener captures the activity, so
   * one left attached would keep the activity reachable from its view.
   */
  private View viewLayRecordIds;
  private View viewLayStoreCarName;
  private View viewLlLock;
  private View viewLlUnlock;
  private View viewTextBtn;
  private View viewTbContact;
  private View viewTbSound;
  private View viewTbFindCars;

  @UiThread
  public RecordDealActivity_ViewBinding(RecordDealActivity target) {
    // Without an explicit root, views are searched in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordDealActivity_ViewBinding(final RecordDealActivity target, View source) {
    this.target = target;

    View view;
    // The description names the field and the method, so a layout that lacks this id is reported
    // by name; findRequiredView fails instead of returning null.
    view = Utils.findRequiredView(source, R.id.lay_record_ids, "field 'lay_record_ids' and method 'click'");
    target.lay_record_ids = Utils.castView(view, R.id.lay_record_ids, "field 'lay_record_ids'", LinearLayout.class);
    viewLayRecordIds = view;
    // ButterKnife's DebouncingOnClickListener ignores a click that follows another too closely, so
    // a quick double tap reaches click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.text_ids = Utils.findRequiredViewAsType(source, R.id.text_ids, "field 'text_ids'", TextView.class);
    target.img_select_ids = Utils.findRequiredViewAsType(source, R.id.img_select_ids, "field 'img_select_ids'", ImageView.class);
    target.lay_order_send = Utils.findRequiredViewAsType(source, R.id.lay_order_send, "field 'lay_order_send'", LinearLayout.class);
    target.lay_record_address = Utils.findRequiredViewAsType(source, R.id.lay_record_address, "field 'lay_record_address'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.lay_store_car_name, "field 'lay_store_car_name' and method 'click'");
    target.lay_store_car_name = Utils.castView(view, R.id.lay_store_car_name, "field 'lay_store_car_name'", LinearLayout.class);
    viewLayStoreCarName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.img_select_car = Utils.findRequiredViewAsType(source, R.id.img_select_car, "field 'img_select_car'", ImageView.class);
    target.lay_car_detail = Utils.findRequiredViewAsType(source, R.id.lay_car_detail, "field 'lay_car_detail'", LinearLayout.class);
    target.lay_car_send_time = Utils.findRequiredViewAsType(source, R.id.lay_car_send_time, "field 'lay_car_send_time'", LinearLayout.class);
    target.lay_car_control = Utils.findRequiredViewAsType(source, R.id.lay_car_control, "field 'lay_car_control'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_lock, "field 'll_lock' and method 'click'");
    target.ll_lock = Utils.castView(view, R.id.ll_lock, "field 'll_lock'", LinearLayout.class);
    viewLlLock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_unlock, "field 'll_unlock' and method 'click'");
    target.ll_unlock = Utils.castView(view, R.id.ll_unlock, "field 'll_unlock'", LinearLayout.class);
    viewLlUnlock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.cb_unlock = Utils.findRequiredViewAsType(source, R.id.cb_unlock, "field 'cb_unlock'", ImageView.class);
    target.cb_lock = Utils.findRequiredViewAsType(source, R.id.cb_lock, "field 'cb_lock'", ImageView.class);
    target.img_car_pic = Utils.findRequiredViewAsType(source, R.id.img_car_pic, "field 'img_car_pic'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.text_btn, "field 'text_btn' and method 'click'");
    target.text_btn = Utils.castView(view, R.id.text_btn, "field 'text_btn'", TextView.class);
    viewTextBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Click-only binding: this view is stored in no activity field.
    view = Utils.findRequiredView(source, R.id.tb_contact, "method 'click'");
    viewTbContact = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tb_sound, "method 'click'");
    viewTbSound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tb_find_cars, "method 'click'");
    viewTbFindCars = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Order matters because the activity reaches these views by index. Here index 0 is
    // text_car_time and index 3 is text_car_send_time.
    target.list_lay_base_record_data = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.text_car_time, "field 'list_lay_base_record_data'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.text_car_member, "field 'list_lay_base_record_data'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.text_car_send_point, "field 'list_lay_base_record_data'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.text_car_send_time, "field 'list_lay_base_record_data'", TextView.class));
    target.list_text_address = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.item_text_send_start, "field 'list_text_address'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.item_text_send_end, "field 'list_text_address'", TextView.class));
    target.list_store_msg = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.text_store_name_msg, "field 'list_store_msg'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.text_car_plate_msg, "field 'list_store_msg'", TextView.class));
    // Six car detail TextViews in a fixed order; for example, index 4 is text_car_electric and
    // index 5 is text_car_can_distance.
    target.list_car_msg = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.text_car_plate, "field 'list_car_msg'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.text_car_type, "field 'list_car_msg'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.text_car_use, "field 'list_car_msg'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.text_car_color_mode, "field 'list_car_msg'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.text_car_electric, "field 'list_car_msg'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.text_car_can_distance, "field 'list_car_msg'", TextView.class));
    // Index 0 is the start-time view and index 1 the end-time view.
    target.list_times = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.text_car_send_time_start, "field 'list_times'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.text_car_send_time_end, "field 'list_times'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordDealActivity target = this.target;
    // A second unbind fails here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lay_record_ids = null;
    target.text_ids = null;
    target.img_select_ids = null;
    target.lay_order_send = null;
    target.lay_record_address = null;
    target.lay_store_car_name = null;
    target.img_select_car = null;
    target.lay_car_detail = null;
    target.lay_car_send_time = null;
    target.lay_car_control = null;
    target.ll_lock = null;
    target.ll_unlock = null;
    target.cb_unlock = null;
    target.cb_lock = null;
    target.img_car_pic = null;
    target.text_btn = null;
    target.list_lay_base_record_data = null;
    target.list_text_address = null;
    target.list_store_msg = null;
    target.list_car_msg = null;
    target.list_times = null;

    // Listeners are detached as well as fields nulled, since the anonymous listeners still hold
    // the activity.
    viewLayRecordIds.setOnClickListener(null);
    viewLayRecordIds = null;
    viewLayStoreCarName.setOnClickListener(null);
    viewLayStoreCarName = null;
    viewLlLock.setOnClickListener(null);
    viewLlLock = null;
    viewLlUnlock.setOnClickListener(null);
    viewLlUnlock = null;
    viewTextBtn.setOnClickListener(null);
    viewTextBtn = null;
    viewTbContact.setOnClickListener(null);
    viewTbContact = null;
    viewTbSound.setOnClickListener(null);
    viewTbSound = null;
    viewTbFindCars.setOnClickListener(null);
    viewTbFindCars = null;
  }
}
