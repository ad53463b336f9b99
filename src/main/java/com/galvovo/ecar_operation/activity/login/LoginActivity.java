/*
 * Two-step login by SMS code. In status 0 the user types a phone number, and the next button is
 * enabled only at exactly 11 characters. Sending posts the number and, on success, switches to
 * status 1 and starts a 60-second countdown on the send button. The countdown runs as a Runnable
 * posted to a background HandlerThread, which sleeps one second and messages uiHandler; uiHandler
 * updates the label and posts the next tick. When VerifyPswdView reports a complete code, it is
 * posted with the number, and on success the user info is stored and MainActivity opens.
 */
package com.galvovo.ecar_operation.activity.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.galvovo.ecar_operation.R;
import com.galvovo.ecar_operation.activity.main.MainActivity;
import com.galvovo.ecar_operation.application.ThisEcarOperateApplication;
import com.galvovo.ecar_operation.request.VolleyListenerInterface;
import com.galvovo.ecar_operation.request.VolleyRequestUtil;
import com.galvovo.ecar_operation.util.AppManager;
import com.galvovo.ecar_operation.util.AppUtils;
import com.galvovo.ecar_operation.util.StringUtil;
import com.galvovo.ecar_operation.view.DialogThridUtils;
import com.galvovo.ecar_operation.view.VerifyPswdView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 登录页面
 * */
public class LoginActivity extends Activity {
    @BindView(R.id.iv_login)
    ImageView ivLogin;
    @BindView(R.id.login_name)
    EditText login_name;
    @BindView(R.id.btn_login_next)
    Button btn_login_next;
    @BindView(R.id.text_code)
    TextView text_get_code;
    @BindView(R.id.lay_login_number)
    LinearLayout lay_login_number;
    @BindView(R.id.lay_login_code)
    LinearLayout lay_login_code;
    @BindView(R.id.btn_send_code)
    Button btn_send_code;
    @BindView(R.id.text_login_hint)
    TextView text_login_hint;
    @BindView(R.id.text_login_code_hint)
    TextView text_login_code_hint;
    @BindView(R.id.text_input_code)
    TextView text_input_code;
    /**
     * Time of the last back press that showed the exit toast; a second press within 2000 ms of it
     * exits.
     */
    private long lastTime;
    /**
     * Wait dialog shown during login and closed in both callbacks.
     */
    private Dialog mDialog;
    /**
     * Read by setStatus to choose which step's views are shown.
     */
    private int status = 0;//0 输入npone 1 输入验证码
    private String code;
    private String tel;
    /**
     * Bound to the HandlerThread's looper in onCreate, so countdown ticks run off the UI thread;
     * the looper is quit in onDestroy.
     */
    private Handler mHandler;
    private VerifyPswdView verifyPswdView;

    /**
     * Seconds left in the countdown; reset to 60 before each code request.
     */
    int time = 60;
    //终止倒计时
    boolean terminateCount = false;

    /**
     * Used only as a Runnable posted to mHandler and not started as a thread, so run executes on
     * the HandlerThread. Each run handles one tick: with time 60 it becomes 59, the thread sleeps
     * a second, and a message carrying 59 is sent.
     */
    Thread oneSecondThread = new Thread(new Runnable() {
        @Override
        public void run() {
            try {
                if (time > 0 && !terminateCount) {
                    if (login) {
                        time--;
                        Thread.sleep(1000);
                        Message message = new Message();
                        message.arg1 = time;
                        uiHandler.sendMessage(message);
                    } else {
                        // login false means the countdown was cancelled, so the button is restored
                        // instead of ticking.
                        resendCode();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    });
    /**
     * Created during activity construction on the main thread, so handleMessage runs there and can
     * update views.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // After the tick that takes time from 1 to 0, this test fails and the button
                // switches to resend, so the label never shows "0s".
                if (time > 0 && !terminateCount) {
                    String btnText = msg.arg1 + "s";
                    btn_send_code.setText(btnText);
                    // Reposting the same Runnable chains the next one-second tick.
                    mHandler.post(oneSecondThread);
                } else {
                    resendCode();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * True while a countdown should keep running; resendCode and the request failure paths set it
     * false.
     */
    private boolean login = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operate_login);
        ButterKnife.bind(this);
        initView();
        HandlerThread mHandlerThread = new HandlerThread("count", 5);
        mHandlerThread.start();
        // mHandler must exist before any code request succeeds, because the success callback posts
        // the first tick to it.
        mHandler = new Handler(mHandlerThread.getLooper());
        // setStatus dereferences verifyPswdView, so it must be created here before any status
        // change.
        initCodeView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Quitting the looper drops pending ticks and ends the background thread with the
        // activity.
        mHandler.getLooper().quit();
    }

    /**
     * 初始化页面
     */
    private void initView() {

        login_name.setText("");
        // Every edit re-runs the 11-character check on the next button.
        login_name.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                setLoginButton();
            }
        });

        // With a cached token the login steps are skipped; the rest of initView still runs before
        // the activity closes.
        if (ThisEcarOperateApplication.userToken != null) {
            //已经登录过 则跳过登录
            startActivity(new Intent(LoginActivity.this, MainActivity.class));
            finish();
        }

        btn_login_next.setSelected(false);
        btn_login_next.setEnabled(false);
        text_login_hint.setText("星辰运维");

    }

    private void setLoginButton() {
        int length = login_name.getText().toString().trim().length();
        // The check uses trimmed text, but initLoginData reads the raw text, so " 13800000000"
        // enables the button here but fails the length check there and sends nothing.
        if (length == 11) {
            btn_login_next.setSelected(true);
            btn_login_next.setEnabled(true);
        } else {
            btn_login_next.setSelected(false);
            btn_login_next.setEnabled(false);
        }
    }


    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                // In the code step, back returns to the phone step instead of leaving.
                if (status == 1) {
                    status = 0;
                    setStatus();
                    return true;
                } else {
                    // Back is consumed in this branch either way; the exit applies only when
                    // AppManager.isNone() is true. Presses at t and t+1500 ms exit; at t+2500 ms
                    // the toast shows again and lastTime resets.
                    if (AppManager.getAppManager().isNone()) {
                        if ((System.currentTimeMillis() - lastTime) > 2000) {
                            Toast.makeText(LoginActivity.this, getString(R.string.toast_finish), Toast.LENGTH_SHORT).show();
                            lastTime = System.currentTimeMillis();
                        } else {
                            android.os.Process.killProcess(android.os.Process.myPid());
                            System.exit(0);
                        }
                    }
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setStatus() {
        // The phone step also clears the code input and hides the iv_login view.
        if (status == 1) {
            lay_login_number.setVisibility(View.GONE);
            lay_login_code.setVisibility(View.VISIBLE);
        } else {
            lay_login_number.setVisibility(View.VISIBLE);
            login_name.clearFocus();
            verifyPswdView.request();
            verifyPswdView.clear();
            lay_login_code.setVisibility(View.GONE);
            ivLogin.setVisibility(View.GONE);
        }
    }

    private void initCodeView() {
        LinearLayout pv_input_code = (LinearLayout) findViewById(R.id.pv_input_code);
        verifyPswdView = new VerifyPswdView();
        verifyPswdView.initView(this, pv_input_code);
        verifyPswdView.setiInputFinishListener(new VerifyPswdView.IInputFinishListener() {
            @Override
            public void getCode(String code) {
                login(code);
            }
        });
    }

    private boolean isTelnoValid(String telno) {
        return StringUtil.isNumeric(telno);
    }

    /**
     * Clearing login stops further countdown ticks, and the button is re-enabled with the resend
     * text.
     */
    private void resendCode() {
        login = false;
        btn_send_code.setEnabled(true);
        btn_send_code.setText(getString(R.string.code_resendagain));
        btn_send_code.setSelected(true);
    }


    private void initLoginData() {
        login_name.setError(null);
        tel = login_name.getText().toString();
        boolean cancel = false;
        View focusView = null;
        // An empty or non-numeric value shows a toast and focuses the phone field; no request is
        // sent.
        if (TextUtils.isEmpty(tel)){
            AppUtils.ShowToast(LoginActivity.this,getString(R.string.input_phone));
            focusView = login_name;
            cancel = true;
            btn_send_code.setEnabled(true);
        } else if (!isTelnoValid(tel)) {
            AppUtils.ShowToast(LoginActivity.this,getString(R.string.error_invalid_tel));
            focusView = login_name;
            cancel = true;
            btn_send_code.setEnabled(true);
            text_get_code.setText(tel);
        }
        if (cancel) {
            focusView.requestFocus();
        } else {
            Map<String, String> param = new HashMap<>();
            param.put("username", login_name.getText().toString());
            // A numeric value whose length is not 11 sends nothing and shows no message.
            if (tel.length() == 11) {
                // Countdown state is reset and the button disabled before the request, so repeated
                // taps cannot start a second request.
                time = 60;
                terminateCount = false;
                btn_send_code.setEnabled(false);
                login = true;
                VolleyRequestUtil.RequestPost(LoginActivity.this, "https://saas.example/app/rest/api/getLoginCode", "", param, new VolleyListenerInterface(LoginActivity.this) {
                    @Override
                    public void onMySuccess(JSONObject result) {
                        try {
                            if (result.getInt("errorCode") == 0) {
                                JSONObject data = result.getJSONObject("data");
                                lay_login_number.setVisibility(View.GONE);
                                lay_login_code.setVisibility(View.VISIBLE);
                                ivLogin.setVisibility(View.VISIBLE);
                                text_get_code.setText(login_name.getText().toString());
                                status = 1;
                                setStatus();
                                // The code from the response is kept in the code field.
                                code = data.get("Vcode").toString();
                                // Posts the first tick; later ticks are chained from uiHandler.
                                mHandler.post(oneSecondThread);
                            } else {
                                // A server error stops the countdown and shows the server's
                                // message.
                                login = false;
                                AppUtils.ShowToast(LoginActivity.this, result.getString("message"));
                                resendCode();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        // A failed request returns to the phone step and re-enables the send
                        // button.
                        AppUtils.ShowToast(LoginActivity.this, "验证码取得失败");
                        status = 0;
                        setStatus();
                        login = false;
                        btn_send_code.setEnabled(true);
                    }
                });
            }
        }

    }

    private void login(String msgCode) {
        Map<String, String> param = new HashMap<>();
        tel = login_name.getText().toString();
        if (TextUtils.isEmpty(tel)){
            AppUtils.ShowToast(LoginActivity.this,getString(R.string.input_phone));
        }
        // Cancelable wait dialog, closed in every callback path below.
        mDialog = DialogThridUtils.showWaitDialog(LoginActivity.this, "正在登录...", true, true);
        if (TextUtils.isEmpty(msgCode)) {
            AppUtils.ShowToast(LoginActivity.this, "请输入验证码");
        }
        param.put("username", login_name.getText().toString());
        param.put("VCode", msgCode);
        VolleyRequestUtil.RequestPost(LoginActivity.this, "https://saas.example/app/rest/auth/login", "login", param, new VolleyListenerInterface(LoginActivity.this) {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    if (result.getInt("errorCode") == 0) {
                        // Caches the typed username with uid, nickName and userHeader from the
                        // response data, the same setter the splash screen uses.
                        ThisEcarOperateApplication.setUserInfo(login_name.getText().toString(), result.getJSONObject("data").get("uid").toString(), result.getJSONObject("data").get("nickName").toString(), result.getJSONObject("data").get("userHeader").toString());
                        AppUtils.ShowToast(LoginActivity.this, result.getString("message"));
                        verifyPswdView.hideSoftWare();
                        startActivity(new Intent(mContext, MainActivity.class));
                        LoginActivity.this.finish();
                    } else {
                        AppUtils.ShowToast(LoginActivity.this, result.getString("message"));
                    }
                    // Closed after either branch; the catch closes it as well when parsing fails.
                    DialogThridUtils.closeDialog(mDialog);
                } catch (Exception e) {
                    e.printStackTrace();
                    DialogThridUtils.closeDialog(mDialog);
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                DialogThridUtils.closeDialog(mDialog);
                // A failed login ends the countdown so the user can request a new code.
                resendCode();
            }
        });
    }

    @OnClick({R.id.btn_send_code, R.id.btn_login_next, R.id.iv_login})
    public void viewOnClicked(View view) {
        // Both buttons run the same send-code flow; iv_login acts as back, closing the screen in
        // the phone step and returning to it from the code step.
        switch (view.getId()) {
            case R.id.btn_login_next:
                initLoginData();
                break;
            case R.id.btn_send_code:
                initLoginData();
                break;
            case R.id.iv_login:
                if (status == 0) {
                    finish();
                } else {
                    status = 0;
                    setStatus();
                }
                break;
        }
    }
}
