/*
 * Drives the splash screen through each way it can end under Robolectric, against the
 * MobileService server in server, and checks which screen it starts next. The tests wait in two
 * ways: idleFor advances main-looper time so the splash's delayed step runs, while waitFor polls
 * for HTTP work done off the main thread, such as a check-in or an account check. Where the splash
 * goes depends on the stored user and on the server's replies. CheckAccountStatus answers NOK for
 * a device with no account, and it marks a user valid only when the server's settings hold a
 * contract for that account number.
 */
package com.elterix.ma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.support.v4.content.LocalBroadcastManager;

import com.elterix.ma.activities.AccountIsBeingCreatedActivity;
import com.elterix.ma.activities.HomeActivity;
import com.elterix.ma.activities.PreLaunchActivity;
import com.elterix.ma.constants.AppConstants;
import com.elterix.ma.services.AccountService;
import com.elterix.ma.services.DeviceService;
import com.sun.net.httpserver.HttpServer;

import insurer.MobileService;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTest {

    @Test
    public void firstRunOpensPreLaunch() {
        // Without validUser or requested, the splash ends on the pre-launch screen once three
        // seconds of main-looper time have passed.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        idleFor(3);
        assertEquals(PreLaunchActivity.class.getName(), nextStarted(splash));
    }

    @Test
    public void backDuringTheSplashOpensNothingAndReleasesItsReceiver() {
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        // Leaving before the splash's delayed step, then destroying it, must cancel both the
        // delayed start and the account-status receiver.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        idleFor(3);
        assertNull(nextStarted(splash.get()));
        // A NOK status sent on the local broadcast manager after destroy must raise no dialog,
        // which shows that the receiver was unregistered.
        LocalBroadcastManager.getInstance(app()).sendBroadcast(new Intent("checkAccountStatus").putExtra("status", "NOK"));
        idle();
        assertNull(latestDialog());
    }

    @Test
    public void checkInMakesOneUuidAndKeepsTheServersNumber() throws Exception {
        Robolectric.buildActivity(SplashScreen.class).setup();
        // The check-in runs over HTTP off the main thread, so the test polls until NUMTEL is
        // stored. NUMTEL must equal the number that MobileService's DeviceCheckIn reply carries in
        // Data.
        waitFor(() -> prefs().contains("NUMTEL"));
        String uuid = prefs().getString("UUID", null);
        assertEquals("+212522000000", prefs().getString("NUMTEL", null));
        // No push token or location exists yet, so the first check-in sends the literal "<null>"
        // token and a zero latitude. MobileService stores each check-in body whole under its guid.
        assertEquals("<null>", server.devices.get(uuid).get("PushToken").getAsString());
        assertEquals(0, server.devices.get(uuid).get("Lat").getAsDouble(), 0);
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location(33.5, -7.6));
        // A second check-in, now with a token and a last known GPS fix, must reuse the stored
        // UUID, so the same device entry is overwritten with 33.5 and -7.6.
        DeviceService.getInstance(app()).checkInDeviceAsync("token");
        waitFor(() -> server.devices.get(prefs().getString("UUID", null)).get("PushToken").getAsString().equals("token"));
        assertEquals(uuid, prefs().getString("UUID", null));
        assertEquals(33.5, server.devices.get(uuid).get("Lat").getAsDouble(), 0);
        assertEquals(-7.6, server.devices.get(uuid).get("Lng").getAsDouble(), 0);

        // A reply that carries no number keeps the stored one.
        Field field = MobileService.class.getDeclaredField("server");
        // The HttpServer is a private field of MobileService, so reflection is the only way to add
        // a test-only handler to it.
        field.setAccessible(true);
        HttpServer http = (HttpServer) field.get(server);
        AtomicBoolean answered = new AtomicBoolean();
        // HttpServer routes a request to the context with the longest matching path prefix, so
        // check-ins reach this handler instead of MobileService's, which would send a number.
        http.createContext(AppConstants.kPathDeviceCheckIn, exchange -> {
            // This reply has Status OK but no Data member at all.
            byte[] reply = "{\"Status\":\"OK\",\"ErrorMessage\":\"\"}".getBytes();
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
            answered.set(true);
        });
        try {
            DeviceService.getInstance(app()).checkInDeviceAsync("token");
            // answered turns true once the reply is written, which can be before the app has read
            // it, so the number is checked only after awaitRequests.
            waitFor(answered::get);
            awaitRequests();
            assertEquals("+212522000000", prefs().getString("NUMTEL", null));
        } finally {
            // Removing the context, even when an assertion fails, returns check-ins to
            // MobileService's own handler.
            http.removeContext(AppConstants.kPathDeviceCheckIn);
        }
    }

    @Test
    public void activatedAccountOpensHome() {
        validUser();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        idleFor(3);
        assertEquals(HomeActivity.class.getName(), nextStarted(splash));
    }

    @Test
    public void validAccountOnTheServerIsSavedThenHomeOpens() throws Exception {
        // CheckAccountStatus later marks this user valid only if the server's settings hold
        // "contract." followed by this account number.
        requested("MA-2013-0001");
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // The account check answers over HTTP, so the test waits for the user to turn valid before
        // it advances the splash's timer.
        waitFor(() -> AccountService.currentUser.getIsValid());
        idleFor(3);
        assertEquals(HomeActivity.class.getName(), nextStarted(splash));
        AccountService.loadUser();
        assertEquals("Assistance Auto Confort", AccountService.currentUser.getContractName());
        // MobileService.date renders a day as noon UTC in milliseconds, so 1357041600000 is that
        // day's midnight, 1356998400000, plus 43,200,000. Only this prefix is compared.
        assertTrue(AccountService.currentUser.getDateEffet().startsWith("/Date(1357041600000"));
    }

    @Test
    public void accountNotYetValidOpensAccountIsBeingCreated() throws Exception {
        requested("UNKNOWN-1");
        final SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // When the account reply arrives is not tied to the looper, so each poll advances three
        // more seconds until the splash starts something.
        waitFor(() -> {
            idleFor(3);
            return shadowOf(splash).peekNextStartedActivity() != null;
        });
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AccountIsBeingCreatedActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("SplashScreen", next.getStringExtra("parentActivityName"));
    }

    @Test
    public void serverErrorOrNoNetworkShowsErrorThenAccountIsBeingCreated() throws Exception {
        // Dropping the user from the server makes CheckAccountStatus answer NOK with "No account
        // for this device", and the splash shows that as the launch error.
        server.users.remove(requested("MA-2013-0001").getDeviceGuid());
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        waitFor(() -> latestDialog() != null);
        assertEquals(splash.getString(R.string.lancementErreur), text(latestDialog()));
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(AccountIsBeingCreatedActivity.class.getName(), nextStarted(splash));

        // With no active network, the no-connection dialog appears straight from setup, with no
        // waiting.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals(splash.getString(R.string.messageNoConnectionLancement), text(latestDialog()));
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(AccountIsBeingCreatedActivity.class.getName(), nextStarted(splash));
    }
}
