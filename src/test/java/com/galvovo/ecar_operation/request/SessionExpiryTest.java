/*
 * Checks how the app reacts when the backend rejects the session token, driving real activities
 * under Robolectric. The first test stores a signed-in user with a token the server does not know,
 * opens the main and record screens, and expects both to close, the login screen to start and the
 * session to be cleared from memory and storage. The second sends a user-info request from the
 * login screen itself and expects it to stay open with neither listener callback run.
 */
package com.galvovo.ecar_operation.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.android.volley.VolleyError;
import com.galvovo.ecar_operation.AppTestBase;
import com.galvovo.ecar_operation.activity.login.LoginActivity;
import com.galvovo.ecar_operation.activity.main.MainActivity;
import com.galvovo.ecar_operation.activity.record.MyRecordActivity;
import com.galvovo.ecar_operation.application.ThisEcarOperateApplication;
import com.galvovo.ecar_operation.config.URLS;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

public class SessionExpiryTest extends AppTestBase {

    @Test
    public void aTokenTheServerNeverIssuedEndsTheSession() throws Exception {
        ThisEcarOperateApplication.setUserInfo(PHONE_WITH_SHEETS, "u1", "nick", "header");
        ThisEcarOperateApplication.setTokens("never-issued", "refresh");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MyRecordActivity records = Robolectric.buildActivity(MyRecordActivity.class).setup().get();

        // Waits on the record screen because its own request is the one rejected; the main screen,
        // opened earlier, must be finishing too.
        waitFor(records::isFinishing);
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(records).getNextStartedActivity().getComponent().getClassName());
        assertNull(ThisEcarOperateApplication.userToken);
        assertNull(ThisEcarOperateApplication.uid);
        // Checks the persisted copy as well, since clearing only the static fields would leave the
        // token in the sp_user file.
        assertNull(app().getSharedPreferences("sp_user", 0).getString("userToken", null));
    }

    @Test
    public void anExpiredAnswerOnTheLoginScreenStaysThere() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AtomicReference<Object> answer = new AtomicReference<>();
        VolleyRequestUtil.RequestPost(login, URLS.PATH_API + URLS.GET_USER_INFO, "", Collections.singletonMap("uid", "u1"), new VolleyListenerInterface(login) {
            @Override
            public void onMySuccess(JSONObject result) {
                answer.set(result);
            }

            @Override
            public void onMyError(VolleyError error) {
                answer.set(error);
            }
        });
        waitForAnswers(1);
        // Null means neither onMySuccess nor onMyError ran, so the expired answer never reaches
        // the caller's listener.
        assertNull(answer.get());
        assertTrue(!login.isFinishing());
        // Unlike the first test, no new login screen is started on top of this one.
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
