/*
 * Shows one work sheet for handling and lets the user act on it. onCreate takes the sheet id from
 * the intent, and getRecord fetches the sheet. showRecord fills the layout by the sheet's type and
 * status, then getCar fetches the first car, whose details and door state showCar and showDoor
 * display. The click handler sends car commands, navigates from the shared location to the car,
 * dials the contact, switches to another open sheet, or starts or ends the handling. wsid, record
 * and carNow hold the state these steps share, and most requests go through Answer, which passes
 * on only answers with errorCode 0.
 */
package com.galvovo.ecar_operation.activity.record;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.baidu.mapapi.model.LatLng;
import com.galvovo.ecar_operation.R;
import com.galvovo.ecar_operation.activity.base.BaseActivity;
import com.galvovo.ecar_operation.application.ThisEcarOperateApplication;
import com.galvovo.ecar_operation.bean.CarCommond;
import com.galvovo.ecar_operation.bean.RecordBean;
import com.galvovo.ecar_operation.bean.StoreAndCar;
import com.galvovo.ecar_operation.bean.StoreCar;
import com.galvovo.ecar_operation.bean.StoreCarNow;
import com.galvovo.ecar_operation.config.URLS;
import com.galvovo.ecar_operation.request.VolleyListenerInterface;
import com.galvovo.ecar_operation.request.VolleyListenerStringInterface;
import com.galvovo.ecar_operation.request.VolleyRequestUtil;
import com.galvovo.ecar_operation.util.AppUtils;
import com.galvovo.ecar_operation.view.DialogConfirm;
import com.galvovo.ecar_operation.view.DialogListRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * 处理工单: the sheet of extra "wsid" (status 1 or 5), its car with its control, navigation to the
 * car, the contact, and start or finish of the handling.
 */
public class RecordDealActivity extends BaseActivity {
    @BindView(R.id.lay_record_ids)
    LinearLayout lay_record_ids;
    @BindView(R.id.text_ids)
    TextView text_ids;
    @BindView(R.id.img_select_ids)
    ImageView img_select_ids;
    @BindView(R.id.lay_order_send)
    LinearLayout lay_order_send;
    @BindView(R.id.lay_record_address)
    LinearLayout lay_record_address;
    @BindView(R.id.lay_store_car_name)
    LinearLayout lay_store_car_name;
    @BindView(R.id.img_select_car)
    ImageView img_select_car;
    @BindView(R.id.lay_car_detail)
    LinearLayout lay_car_detail;
    @BindView(R.id.lay_car_send_time)
    LinearLayout lay_car_send_time;
    @BindView(R.id.lay_car_control)
    LinearLayout lay_car_control;
    @BindView(R.id.ll_lock)
    LinearLayout ll_lock;
    @BindView(R.id.ll_unlock)
    LinearLayout ll_unlock;
    @BindView(R.id.cb_unlock)
    ImageView cb_unlock;
    @BindView(R.id.cb_lock)
    ImageView cb_lock;
    @BindView(R.id.img_car_pic)
    ImageView img_car_pic;
    @BindView(R.id.text_btn)
    TextView text_btn;
    @BindViews({R.id.text_car_time, R.id.text_car_member, R.id.text_car_send_point, R.id.text_car_send_time})
    List<TextView> list_lay_base_record_data;
    @BindViews({R.id.item_text_send_start, R.id.item_text_send_end})
    List<TextView> list_text_address;
    @BindViews({R.id.text_store_name_msg, R.id.text_car_plate_msg})
    List<TextView> list_store_msg;
    @BindViews({R.id.text_car_plate, R.id.text_car_type, R.id.text_car_use, R.id.text_car_color_mode, R.id.text_car_electric, R.id.text_car_can_distance})
    List<TextView> list_car_msg;
    @BindViews({R.id.text_car_send_time_start, R.id.text_car_send_time_end})
    List<TextView> list_times;

    /**
     * Sent as wsId by getRecord and dealRecord. Picking a sheet in the list dialog replaces it
     * before the refetch.
     */
    private String wsid;
    /**
     * The last sheet fetched, null until the first answer arrives. The contact and start or finish
     * clicks read it.
     */
    private RecordBean record;
    /**
     * The car's latest state, set by getCar's answer and by each successful control answer.
     * Control takes the car id from it, and navigation does nothing while it is still null.
     */
    private StoreCarNow carNow;
    /**
     * Built on the first list answer and reused afterwards, with only its contents replaced.
     */
    private DialogListRecord dialogListRecord;
    /**
     * Given to the dialog when the dialog is built. Later lists reach the dialog through
     * resetList.
     */
    private final List<RecordBean> openRecords = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operate_record_deal);
        ButterKnife.bind(this);
        setBlue();
        setNavBtn(R.mipmap.ic_back_white, 0);
        setTitle(getString(R.string.title_record_deal));
        // Read once here. A sheet picked from the list dialog replaces it later.
        wsid = getIntent().getStringExtra("wsid");
        getRecord();
    }

    @Override
    protected void HandleTitleBarEvent(TitleBar tb, View v) {
        if (tb == TitleBar.LEFT) {
            finish();
        }
    }

    /**
     * The sheet of wsid, shown when it comes; then its car.
     */
    private void getRecord() {
        // data.workSheet arrives as a JSON string and fastjson maps it into RecordBean. If a key
        // is missing, the org.json getter throws inside onAnswer, Answer catches it, and the
        // screen keeps what it showed.
        VolleyRequestUtil.RequestPost(this, URLS.PATH_API + URLS.SELECT_RECORD, "selectRecord", param("wsId", wsid), new Answer(this) {
            @Override
            void onAnswer(JSONObject result) throws Exception {
                record = JSON.parseObject(result.getJSONObject("data").getString("workSheet"), RecordBean.class);
                showRecord();
            }
        });
    }

    /**
     * Type "1" is a send sheet: it shows the send panel and the contact button and fills the four
     * base lines. Any other type hides those and shows the start and end points instead. Status
     * "1" labels the button as start, and any other status labels it as finish. Only the first
     * entry of carIdList is fetched, so ["c1","c2"] loads c1. With a null or empty list, the car
     * panel keeps what it showed before.
     */
    private void showRecord() {
        text_ids.setText(record.getSheetCode());
        boolean send = "1".equals(record.getType());
        lay_order_send.setVisibility(send ? View.VISIBLE : View.GONE);
        findViewById(R.id.tb_contact).setVisibility(send ? View.VISIBLE : View.GONE);
        lay_record_address.setVisibility(send ? View.GONE : View.VISIBLE);
        // places gives contact and send address for type "1" and start and end point otherwise,
        // matching the branch below.
        String[] places = places(this, record);
        if (send) {
            // createTime is read as milliseconds since the epoch by formatTime.
            list_lay_base_record_data.get(0).setText(getString(R.string.deal_create_time, formatTime(record.getCreateTime())));
            list_lay_base_record_data.get(1).setText(places[0]);
            list_lay_base_record_data.get(2).setText(places[1]);
            list_lay_base_record_data.get(3).setText(getString(R.string.deal_send_time, orNone(record.getNeedSendTimeStr())));
        } else {
            list_text_address.get(0).setText(places[0]);
            list_text_address.get(1).setText(places[1]);
        }
        // The handling times are shown for every type.
        String[] times = handleTimes(this, record);
        list_times.get(0).setText(times[0]);
        list_times.get(1).setText(times[1]);
        text_btn.setText("1".equals(record.getWsStatus()) ? R.string.text_deal_start : R.string.text_deal_end);
        if (record.getCarIdList() != null && !record.getCarIdList().isEmpty()) {
            getCar(record.getCarIdList().get(0));
        }
    }

    /**
     * The answer's data holds three objects, car, carNow and store. The org.json data is turned
     * back into text so that fastjson can map each one into its bean.
     */
    private void getCar(String carId) {
        VolleyRequestUtil.RequestPost(this, URLS.PATH_API + URLS.CLICK_CHECK_CAR, "clickCar", param("carId", carId), new Answer(this) {
            @Override
            void onAnswer(JSONObject result) throws Exception {
                com.alibaba.fastjson.JSONObject data = JSON.parseObject(result.getJSONObject("data").toString());
                showCar(data.getObject("car", StoreCar.class), data.getObject("carNow", StoreCarNow.class), data.getObject("store", StoreAndCar.class));
            }
        });
    }

    private void showCar(StoreCar car, StoreCarNow now, StoreAndCar store) {
        list_store_msg.get(0).setText(store.getStoreName());
        list_store_msg.get(1).setText(car.getCarNumber());
        list_car_msg.get(0).setText(getString(R.string.deal_car_plate, car.getCarNumber()));
        list_car_msg.get(1).setText(getString(R.string.deal_car_type, car.getCarType()));
        list_car_msg.get(2).setText(getString(R.string.deal_car_use, car.getCarUse()));
        list_car_msg.get(3).setText(getString(R.string.deal_car_color_mode, car.getCarColor(), car.getCarModel()));
        list_car_msg.get(4).setText(getString(R.string.deal_car_electric, now.getBattery()));
        list_car_msg.get(5).setText(getString(R.string.deal_car_distance, now.getAvailable()));
        // The URL is PATH_ECAR_PIC, a slash, then carPic. The picture loads asynchronously, so it
        // can appear after the text fields.
        VolleyRequestUtil.RequestImage(URLS.PATH_ECAR_PIC + "/" + car.getCarPic(), img_car_pic);
        showDoor(now);
    }

    /**
     * carDoorStatus 0 is locked, 1 unlocked.
     */
    private void showDoor(StoreCarNow now) {
        // Storing the state here means each control answer also updates the car id used by later
        // commands and the position used for navigation.
        carNow = now;
        // A status other than 0 or 1 selects neither box.
        cb_lock.setSelected(now.getCarDoorStatus() == 0);
        cb_unlock.setSelected(now.getCarDoorStatus() == 1);
    }

    /**
     * One handler for every clickable view; each case below starts its own request or dialog.
     */
    @OnClick({R.id.lay_record_ids, R.id.lay_store_car_name, R.id.ll_lock, R.id.ll_unlock, R.id.text_btn, R.id.tb_contact, R.id.tb_sound, R.id.tb_find_cars})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.lay_record_ids:
                getOpenRecords();
                break;
            case R.id.lay_store_car_name:
                // The car detail and control panels open and close together, keyed on the detail
                // panel's current visibility, and the arrow is selected while they are open.
                int visibility = lay_car_detail.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
                lay_car_detail.setVisibility(visibility);
                lay_car_control.setVisibility(visibility);
                img_select_car.setSelected(visibility == View.VISIBLE);
                break;
            case R.id.ll_lock:
                // The command and value strings go to the server exactly as written.
                controll("door", "lock");
                break;
            case R.id.ll_unlock:
                controll("door", "unlock");
                break;
            case R.id.tb_sound:
                controll("whistle", "on");
                break;
            case R.id.tb_find_cars:
                // The shared fix comes from MainActivity's location listener, so navigation needs
                // that to have reported at least once.
                if (ThisEcarOperateApplication.latLng_locate == null) {
                    AppUtils.ShowToast(this, getString(R.string.toast_no_location));
                } else if (carNow != null) {
                    // Locations are [longitude, latitude].
                    LatLng car = new LatLng(carNow.getLocation().get(1), carNow.getLocation().get(0));
                    // Route planning runs from the user's last fix to the car's reported position.
                    ThisEcarOperateApplication.getInstance().getBaiduNaviGuideUtil().initGuide(this, ThisEcarOperateApplication.latLng_locate, car);
                }
                break;
            case R.id.tb_contact:
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call, so no call permission is needed.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + record.getNeedPersonPhone())));
                break;
            case R.id.text_btn:
                // Taken from the status when the button is pressed: "1" means the handling has not
                // started. It is final so the OK listener can read it.
                final boolean start = "1".equals(record.getWsStatus());
                new DialogConfirm(this).builder()
                        .setTitle(getString(R.string.text_confirm_title))
                        .setMsg(getString(start ? R.string.text_deal_start_msg : R.string.text_deal_end_msg))
                        .setBtnCancel(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }, getString(R.string.text_btn_cancel))
                        .setBtnOK(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Only confirming sends the start or finish request.
                                dealRecord(start);
                            }
                        }, getString(R.string.text_btn_ok))
                        .show();
                break;
        }
    }

    /**
     * The user's open sheets (status 1 or 5) in a list; picking one shows it here.
     */
    private void getOpenRecords() {
        // selectType "1" and offset "1" are sent as they are, and the list comes from
        // data.workSheetList. Picking a sheet closes the dialog and reloads this same screen with
        // that sheet, so no new activity is started.
        VolleyRequestUtil.RequestPost(this, URLS.PATH_API + URLS.GET_RECORD_LIST, "openRecords", param("selectType", "1", "offset", "1"), new Answer(this) {
            @Override
            void onAnswer(JSONObject result) throws Exception {
                // mContext comes from the listener, which was built with this activity.
                if (dialogListRecord == null) {
                    dialogListRecord = new DialogListRecord(mContext, openRecords).build(new DialogListRecord.IGetClickRecord() {
                        @Override
                        public void getClickRecord(RecordBean recordBean) {
                            dialogListRecord.dismiss();
                            wsid = recordBean.getId();
                            getRecord();
                        }
                    });
                }
                // Each answer replaces the dialog's list before it is shown.
                dialogListRecord.resetList(JSON.parseArray(result.getJSONObject("data").getString("workSheetList"), RecordBean.class));
                dialogListRecord.show();
            }
        });
    }

    /**
     * Sends one car command using the car id from carNow, so the car must have been loaded by
     * getCar first. It uses the string listener and parses with fastjson itself. It toasts the
     * server's message whether or not errorCode is 0, and refreshes the door state only on 0.
     */
    private void controll(String commond, String value) {
        CarCommond carCommond = new CarCommond();
        carCommond.setCommond(commond);
        carCommond.setValue(value);
        Map<String, String> param = param("carId", carNow.getCarId(), "commond", carCommond.getCommond(), "value", carCommond.getValue());
        VolleyRequestUtil.RequestPost(this, URLS.PATH_API + URLS.CAR_CONTROLL, "carControll", param, new VolleyListenerStringInterface(this) {
            @Override
            public void onMySuccess(String result) {
                com.alibaba.fastjson.JSONObject answer = JSON.parseObject(result);
                if (answer.getIntValue("errorCode") == 0) {
                    showDoor(answer.getJSONObject("data").getObject("carNow", StoreCarNow.class));
                }
                // The message is shown on success and on failure alike.
                AppUtils.ShowToast(mContext, answer.getString("message"));
            }

            @Override
            public void onMyError(VolleyError error) {
                AppUtils.ShowToast(mContext, getString(R.string.toast_net_error));
            }
        });
    }

    /**
     * Starts (status 1) or finishes (status 5) the handling; after a start the sheet is shown
     * again, after a finish the screen closes.
     */
    private void dealRecord(final boolean start) {
        // true posts to START_DEAL_RECORD and false to END_DEAL_RECORD, both with the same wsId.
        String path = start ? URLS.START_DEAL_RECORD : URLS.END_DEAL_RECORD;
        VolleyRequestUtil.RequestPost(this, URLS.PATH_API + path, "dealRecord", param("wsId", wsid), new Answer(this) {
            @Override
            void onAnswer(JSONObject result) throws Exception {
                AppUtils.ShowToast(mContext, result.getString("message"));
                if (start) {
                    // Refetching shows whatever status the server now holds, which also sets the
                    // button text again.
                    getRecord();
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * The signed-in user's uid and the given keys and values.
     */
    static Map<String, String> param(String... keysAndValues) {
        // uid goes in first, so a pair whose key is "uid" would overwrite it. Example:
        // param("wsId", "7") gives {uid: the signed-in uid, wsId: "7"}. Arguments must come in
        // key-value pairs; with an odd count, the last key reads past the array and throws
        // ArrayIndexOutOfBoundsException.
        Map<String, String> param = new HashMap<>();
        param.put("uid", ThisEcarOperateApplication.uid);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            param.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return param;
    }

    /**
     * Hands on an answer with errorCode 0; otherwise toasts the server's message, or the network
     * error.
     */
    abstract static class Answer extends VolleyListenerInterface {

        Answer(Context context) {
            super(context);
        }

        /**
         * Runs only for errorCode 0. Anything it throws is caught in onMySuccess.
         */
        abstract void onAnswer(JSONObject result) throws Exception;

        @Override
        public void onMySuccess(JSONObject result) {
            try {
                // org.json's getInt throws when errorCode is missing or not a number. That lands
                // in the catch below, so the user sees no toast.
                if (result.getInt("errorCode") == 0) {
                    onAnswer(result);
                } else {
                    AppUtils.ShowToast(mContext, result.getString("message"));
                }
            } catch (Exception e) {
                // Parse errors and failures in onAnswer both end here with only a stack trace.
                e.printStackTrace();
            }
        }

        @Override
        public void onMyError(VolleyError error) {
            // The network error text is looked up through the listener's context.
            AppUtils.ShowToast(mContext, mContext.getString(R.string.toast_net_error));
        }
    }

    /**
     * Formats to the minute in the device's default time zone. For example, 0 on a device set to
     * UTC+8 gives "1970-01-01 08:00".
     */
    static String formatTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }

    /**
     * Only null becomes "--"; an empty string is returned as it is.
     */
    static String orNone(String text) {
        return text != null ? text : "--";
    }

    /**
     * Type 1: contact and send address; other types: start and end point.
     */
    static String[] places(Context context, RecordBean record) {
        // The same type test as showRecord, so the two lines match the panel being filled.
        if ("1".equals(record.getType())) {
            return new String[]{context.getString(R.string.deal_member, orNone(record.getNeedPerson()), orNone(record.getNeedPersonPhone())),
                    context.getString(R.string.deal_send_point, orNone(record.getNeedSendAddress()))};
        }
        return new String[]{context.getString(R.string.deal_start_point, orNone(record.getStartPointName())),
                context.getString(R.string.deal_end_point, orNone(record.getEndPointName()))};
    }

    /**
     * Start and end of the handling from updateTimeList ("5", "10"), "--" while absent.
     */
    static String[] handleTimes(Context context, RecordBean record) {
        // A missing map is treated as empty, so both lines show "--". A map with only key "5"
        // shows the start time and "--" for the end.
        Map<String, String> times = record.getUpdateTimeList() != null ? record.getUpdateTimeList() : new HashMap<String, String>();
        return new String[]{context.getString(R.string.deal_time_start, orNone(times.get("5"))),
                context.getString(R.string.deal_time_end, orNone(times.get("10")))};
    }
}
