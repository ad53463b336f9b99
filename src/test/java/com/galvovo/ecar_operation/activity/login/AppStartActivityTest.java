/*
 * Drives the splash screen under Robolectric. Signed out, it shows the icon, name and version, and
 * after a second of main-looper time it starts the login screen on its phone panel. With a saved
 * session it refreshes the user from the stub backend and then goes through LoginActivity to
 * MainActivity.
 */
package com.galvovo.ecar_operation.activity.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovo.ecar_operation.AppTestBase;
import com.galvovo.ecar_operation.R;
import com.galvovo.ecar_operation.activity.main.MainActivity;
import com.galvovo.ecar_operation.application.ThisEcarOperateApplication;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class AppStartActivityTest extends AppTestBase {

    @Test
    public void signedOutSplashShowsAppAndGoesToThePhonePanel() {
        AppStartActivity splash = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        assertEquals(R.mipmap.jieneng_icon, shadowOf(((ImageView) splash.findViewById(R.id.app_icon)).getDrawable()).getCreatedFromResId());
        assertEquals("星辰运维", ((TextView) splash.findViewById(R.id.app_name)).getText().toString());
        assertEquals("Ver 1.0.1", ((TextView) splash.findViewById(R.id.version_text)).getText().toString());

        // Moving the main looper's clock on by one second lets delayed main-thread work of up to
        // that long run before the started activity is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        LoginActivity login = next(splash, LoginActivity.class);
        assertEquals(View.VISIBLE, login.findViewById(R.id.lay_login_number).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.lay_login_code).getVisibility());
    }

    @Test
    public void savedSessionRefreshesTheUserAndGoesOnToMain() throws Exception {
        signIn("u1", PHONE_WITH_SHEETS);
        AppStartActivity splash = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The refresh is a network call, so this polls until an activity has been started. Peeking
        // leaves the intent in place for next() to take.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);

        // signIn stored "nick" and "header", so "张师傅" and header_u1.png can only come from the
        // backend's answer for u1. That shows the refresh wrote over the saved user.
        assertEquals("张师傅", ThisEcarOperateApplication.nickname);
        assertEquals("header_u1.png", app().getSharedPreferences("sp_user", 0).getString("userHeader", null));
        // Even with a session the splash starts LoginActivity first, and LoginActivity then starts
        // MainActivity.
        LoginActivity login = next(splash, LoginActivity.class);
        next(login, MainActivity.class);
    }
}
