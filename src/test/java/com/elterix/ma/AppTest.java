/*
 * Gives every test class one shared test server and a clean app state. startServer launches
 * MobileService once per JVM and points the app's base URL at it through a system property;
 * @Before clears static singletons and flags so nothing leaks between tests; @After waits for the
 * HTTP client's threads and runs the main looper, so a late reply cannot land in the next test.
 * The helpers seed preferences and the server's maps with devices and users, and waitFor keeps
 * running the main looper until an asynchronous reply has arrived.
 */
package com.elterix.ma;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.elterix.ma.beans.User;
import com.elterix.ma.constants.AppConstants;
import com.elterix.ma.services.AccountService;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.loopj.android.http.AsyncHttpClient;

import insurer.MobileService;

import java.lang.reflect.Field;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** What the tests share: the insurer's server stand-in, and the app's singletons reset per test. */
public abstract class AppTest {

    protected static MobileService server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The static server is reused by every test class; passing 0 and reading getPort back
        // gives the actual port for the base URL.
        if (server == null) {
            server = new MobileService(0);
            System.setProperty("ma.baseUrl", "http://127.0.0.1:" + server.getPort());
        }
    }

    @Before
    public void resetSingletons() throws Exception {
        // Each entry is "class.field", split at the last dot; the static field is set to null by
        // reflection so a test never starts with an instance an earlier test left behind.
        for (String singleton : new String[] { "com.elterix.ma.services.DeviceService.instance",
                "com.elterix.ma.services.IncidentService.instance",
                "android.support.v4.content.LocalBroadcastManager.mInstance" }) {
            int dot = singleton.lastIndexOf('.');
            Field field = Class.forName(singleton.substring(0, dot)).getDeclaredField(singleton.substring(dot + 1));
            field.setAccessible(true);
            field.set(null, null);
        }
        GCMIntentService.notificationMessages.clear();
        GCMIntentService.notificationManager = null;
        AppConstants.AppOnForground = false;
        // setDefault(null) restores the JVM's own time zone after tests that switch to Tokyo.
        TimeZone.setDefault(null);
    }

    /** Lets the requests of this test finish, so that no reply reaches the next one. */
    @After
    public void awaitRequests() throws Exception {
        // The app's static HTTP client keeps its executor in a private field, so it is reached by
        // reflection; once no thread is active, idle delivers the callbacks those threads posted.
        Field field = Class.forName("com.elterix.ma.services.HttpRequest").getDeclaredField("client");
        field.setAccessible(true);
        Field pool = AsyncHttpClient.class.getDeclaredField("threadPool");
        pool.setAccessible(true);
        ThreadPoolExecutor executor = (ThreadPoolExecutor) pool.get(field.get(null));
        waitFor(() -> executor.getActiveCount() == 0);
        idle();
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static SharedPreferences prefs() {
        // The app reads its device guid ("UUID") and the assistance number ("NUMTEL") from this
        // private file.
        return app().getSharedPreferences("com.elterix.ma", Context.MODE_PRIVATE);
    }

    /** A device that checked in: the server knows its guid. */
    protected static String checkedIn() {
        // A random guid keeps each test's records apart in the shared server maps.
        String uuid = UUID.randomUUID().toString();
        prefs().edit().putString("UUID", uuid).commit();
        server.devices.put(uuid, new JsonObject());
        return uuid;
    }

    /**
     * A device that checked in and asked for an account with this contract number, as the app
     * leaves it after activation; the server knows both.
     */
    protected static User requested(String contractNumber) {
        String uuid = checkedIn();
        // IsValid is false and the contract fields are null, as before the server validates; the
        // birth value is midday UTC, twelve hours past the midnight value the profile later sends.
        User user = new User("fr", "Amine", "Alaoui", "M.", "12 rue des Fleurs, Rabat", "amine@example.ma",
                contractNumber, "+212612345678", uuid, false, null, null, null, "/Date(327499200000+0000)/");
        AccountService.getInstance(app()).saveInstance(user);
        // Gson turns the public fields into JSON keyed by their names, which is how the tests
        // later read FirstName or Tel from the server.
        server.users.put(uuid, new Gson().toJsonTree(user).getAsJsonObject());
        return user;
    }

    /** An account the server found valid, saved as the launch leaves it. */
    protected static User validUser() {
        User user = requested("MA-2013-0001");
        user.setIsValid(true);
        user.setContractName("Assistance Auto Confort");
        // Both contract dates are a whole number of days plus 43200000 ms, midday UTC, so the day
        // shown does not move in zones up to twelve hours from UTC.
        user.setDateEffet("/Date(1357041600000+0000)/");
        user.setDateEcheance("/Date(1388491200000+0000)/");
        // This second save overwrites the pending account stored by requested.
        AccountService.getInstance(app()).saveInstance(user);
        return user;
    }

    protected static Location location(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    protected static void waitForToast(String text) throws Exception {
        waitFor(() -> ShadowToast.showedToast(text));
    }

    protected static void waitForStart(Activity activity) throws Exception {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
    }

    protected static void idle() {
        // Runs every task already due on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(int seconds) {
        // Advances the main looper's clock, so delayed tasks such as MyLocation's 20000 ms timeout
        // can fire.
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    /** Runs the main looper until the condition holds, as replies from the server come in. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls every 10 ms for up to 10 seconds, running the looper each round; a timeout throws
        // AssertionError so it fails like any assertion.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            idle();
            Thread.sleep(10);
        }
    }

    protected static String nextStarted(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so repeated calls give successive
        // starts and null once none are left.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    protected static AlertDialog latestDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    protected static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Running the looper after the click lets work posted by the button's handler finish
        // before the caller asserts.
        idle();
    }

    /** The text of a dialog, set as its message or as the MAITextView the app puts in it. */
    protected static String text(AlertDialog dialog) {
        ShadowAlertDialog shadow = shadowOf(dialog);
        // A dialog with a custom TextView is read from that view; otherwise its message is used,
        // and a missing message comes back as the text "null".
        return shadow.getView() instanceof TextView ? ((TextView) shadow.getView()).getText().toString()
                : String.valueOf(shadow.getMessage());
    }
}
