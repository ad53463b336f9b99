package com.galvovo.ecar_operation;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.android.volley.RequestQueue;
import com.galvovo.ecar_operation.application.ThisEcarOperateApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubBackend;

/**
 * Each test gets a fresh stand-in backend, reached through the JVM's proxy setting, and a fresh
 * application (Robolectric), signed out.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    public static final String PHONE_WITH_SHEETS = "13800000001";
    public static final String PHONE_WITHOUT_SHEETS = "13800000002";
    protected StubBackend backend;
    /** Requests answered and delivered so far. */
    protected final AtomicInteger finishedRequests = new AtomicInteger();

    @Before
    public void startBackend() throws Exception {
        backend = StubBackend.start().useAsProxy();
        ThisEcarOperateApplication.latLng_locate = null;
        ThisEcarOperateApplication.getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                finishedRequests.incrementAndGet();
            }
        });
    }

    @After
    public void stopBackend() {
        // ButterKnife's debouncer re-arms through a posted runnable.
        shadowOf(Looper.getMainLooper()).idle();
        ThisEcarOperateApplication.getRequestQueue().stop();
        backend.stop();
    }

    /**
     * Saves a session as sign-in does: user and a token the backend issued.
     */
    protected void signIn(String uid, String phone) {
        ThisEcarOperateApplication.setUserInfo(phone, uid, "nick", "header");
        ThisEcarOperateApplication.setTokens(backend.issueToken(), "refresh");
    }

    /**
     * Runs the main looper until the condition holds (answers from the backend come on it).
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Runs the main looper until the requests made so far have been answered.
     */
    protected void waitForAnswers(int requests) throws Exception {
        waitFor(() -> finishedRequests.get() >= requests);
    }

    /**
     * The activity that from has started last, created and resumed as the system would.
     */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("started " + intent, intent != null && intent.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static ThisEcarOperateApplication app() {
        return (ThisEcarOperateApplication) RuntimeEnvironment.getApplication();
    }
}
