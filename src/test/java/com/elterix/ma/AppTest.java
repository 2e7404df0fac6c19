package com.elterix.ma;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.elterix.ma.constants.AppConstants;
import com.loopj.android.http.AsyncHttpClient;

import insurer.MobileService;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** What the tests share: the insurer's server stand-in, and the app's singletons reset per test. */
public abstract class AppTest {

    protected static MobileService server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = new MobileService(0);
            System.setProperty("ma.baseUrl", "http://127.0.0.1:" + server.getPort());
        }
    }

    @Before
    public void resetSingletons() throws Exception {
        for (String singleton : new String[] { "com.elterix.ma.services.DeviceService.instance",
                "com.elterix.ma.services.IncidentService.instance", "com.elterix.ma.services.AccountService.instance",
                "android.support.v4.content.LocalBroadcastManager.mInstance" }) {
            int dot = singleton.lastIndexOf('.');
            Field field = Class.forName(singleton.substring(0, dot)).getDeclaredField(singleton.substring(dot + 1));
            field.setAccessible(true);
            field.set(null, null);
        }
        GCMIntentService.notificationMessages.clear();
        GCMIntentService.notificationManager = null;
        AppConstants.AppOnForground = false;
    }

    /** Lets the requests of this test finish, so that no reply reaches the next one. */
    @After
    public void awaitRequests() throws Exception {
        Field field = Class.forName("com.elterix.ma.services.HttpRequest").getDeclaredField("client");
        field.setAccessible(true);
        Field pool = AsyncHttpClient.class.getDeclaredField("threadPool");
        pool.setAccessible(true);
        final ThreadPoolExecutor executor = (ThreadPoolExecutor) pool.get(field.get(null));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return executor.getActiveCount() == 0;
            }
        });
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(int seconds) {
        ShadowLooper.idleMainLooper(seconds, java.util.concurrent.TimeUnit.SECONDS);
    }

    /** Runs the main looper until the condition holds, as replies from the server come in. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            idle();
            Thread.sleep(10);
        }
    }

    protected static String nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    protected static AlertDialog latestDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /** The text of a dialog, set as its message or as the MAITextView the app puts in it. */
    protected static String text(AlertDialog dialog) {
        ShadowAlertDialog shadow = shadowOf(dialog);
        return shadow.getView() instanceof TextView ? ((TextView) shadow.getView()).getText().toString()
                : String.valueOf(shadow.getMessage());
    }
}
