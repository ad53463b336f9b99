/*
 * Exercises the two-panel login screen against the stub backend. askCode types a phone number and
 * taps next, and the code panel appears once the server accepts the number. typeCode fills the
 * digit boxes, which signs in when the code matches. askCode destroys the previous activity and
 * builds a new one each time, so each step starts on the phone panel with a fresh countdown.
 * Server answers arrive on the main looper, so each check after a request waits through waitFor.
 */
package com.galvovo.ecar_operation.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.galvovo.ecar_operation.AppTestBase;
import com.galvovo.ecar_operation.R;
import com.galvovo.ecar_operation.activity.main.MainActivity;
import com.galvovo.ecar_operation.application.ThisEcarOperateApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestBase {

    /**
     * Kept so the next askCode can pause, stop and destroy the previous screen before building a
     * new one.
     */
    private ActivityController<LoginActivity> controller;
    private LoginActivity login;

    /** On a new login screen, as after a restart of the app. */
    private void askCode(String phone) {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        login = controller.get();
        ((EditText) login.findViewById(R.id.login_name)).setText(phone);
        Button next = login.findViewById(R.id.btn_login_next);
        // Next must be enabled with any phone text typed, even an invalid one, so that the tap
        // reaches the screen's own validation.
        assertTrue(next.isEnabled());
        next.performClick();
    }

    /**
     * Puts one character into each child EditText of pv_input_code, in order. A code with more
     * characters than there are boxes makes getChildAt return null.
     */
    private void typeCode(String code) {
        LinearLayout boxes = login.findViewById(R.id.pv_input_code);
        for (int i = 0; i < code.length(); i++) {
            ((EditText) boxes.getChildAt(i)).setText(code.substring(i, i + 1));
        }
    }

    private boolean codePanelShown() {
        return login.findViewById(R.id.lay_login_code).getVisibility() == View.VISIBLE;
    }

    @Test
    public void theIssuedCodeSignsInAndSavesTheSession() throws Exception {
        askCode(PHONE_WITH_SHEETS);
        waitFor(this::codePanelShown);
        Button resend = login.findViewById(R.id.btn_send_code);
        // The pattern accepts "50s" through "59s", so this must pass within the first ten seconds
        // of the countdown.
        waitFor(() -> resend.getText().toString().matches("5\\ds"));
        assertTrue(!resend.isEnabled());

        typeCode(backend.codeSentTo(PHONE_WITH_SHEETS));
        waitFor(login::isFinishing);
        next(login, MainActivity.class);
        SharedPreferences sp = app().getSharedPreferences("sp_user", 0);
        assertEquals("u1", sp.getString("uid", null));
        assertEquals(PHONE_WITH_SHEETS, sp.getString("username", null));
        assertNotNull(ThisEcarOperateApplication.userToken);
        assertEquals(ThisEcarOperateApplication.userToken, sp.getString("userToken", null));
        assertNotNull(sp.getString("refreshToken", null));
    }

    @Test
    public void checkedMistakes() throws Exception {
        askCode("1380000abcd");
        // A number with letters is rejected locally with a toast, and the code panel is not shown.
        assertEquals(login.getString(R.string.error_invalid_tel), ShadowToast.getTextOfLatestToast());
        waitFor(() -> true);
        assertTrue(!codePanelShown());

        // An unregistered number gets the server's "该手机号未注册" message. The resend button comes back
        // enabled with its resend-again label instead of a countdown.
        askCode("13900000000");
        Button resend = login.findViewById(R.id.btn_send_code);
        waitFor(resend::isEnabled);
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
        assertEquals(login.getString(R.string.code_resendagain), resend.getText().toString());

        askCode(PHONE_WITH_SHEETS);
        waitFor(this::codePanelShown);
        // Picks a code that cannot be the issued one: 111111 if the real code is 000000, otherwise
        // 000000.
        typeCode("000000".equals(backend.codeSentTo(PHONE_WITH_SHEETS)) ? "111111" : "000000");
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ThisEcarOperateApplication.userToken);
        assertTrue(!login.isFinishing());

        // Back on the code panel returns to the phone panel; back there asks for a second back.
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(!codePanelShown());
        assertEquals(View.VISIBLE, login.findViewById(R.id.lay_login_number).getVisibility());
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(login.getString(R.string.toast_finish), ShadowToast.getTextOfLatestToast());

        // A resend once the countdown ends that can't reach the server goes back to the phone panel.
        askCode(PHONE_WITH_SHEETS);
        waitFor(this::codePanelShown);
        // Setting the countdown to 1 makes the resend button come back after about a second
        // instead of after the full count.
        login.time = 1;
        Button again = login.findViewById(R.id.btn_send_code);
        waitFor(again::isEnabled);
        // With the backend stopped the resend request fails. The screen must then toast "验证码取得失败",
        // return to the phone panel and leave the button usable.
        backend.stop();
        again.performClick();
        waitFor(() -> "验证码取得失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, login.findViewById(R.id.lay_login_number).getVisibility());
        assertTrue(!codePanelShown());
        assertTrue(again.isEnabled());
    }
}
