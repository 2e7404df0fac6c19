/*
 * Runs push registrations and messages through GCMIntentService under Robolectric and checks where
 * each one ends up: a kept registration id, system notifications, or dialogs on an open screen.
 * Robolectric records started services instead of running them. So each test builds the service
 * with either the recorded intent or one it makes itself, then calls handleIntent on the test
 * thread. With no screen open, pushes become notifications whose intents lead back through
 * SplashScreen to Home. An open screen shows a push as a dialog instead. The last two tests check
 * the profile tab bar and an action added to the ActionBar.
 */
package com.elterix.ma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elterix.ma.activities.AccountInfoActivity;
import com.elterix.ma.activities.HomeActivity;
import com.elterix.ma.activities.ProfileViewActivity;
import com.elterix.ma.activities.SignalIncidentActivity;
import com.elterix.ma.controls.ToastAction;
import com.elterix.ma.tabwidget.TabProfileActivity;
import com.elterix.ma.tabwidget.TabView;
import com.markupartist.android.widget.ActionBar;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTest {

    /** The push service hands the app a message. */
    private static void push(String message) {
        // The RECEIVE action sends the intent to onMessage in the GCM base service, and
        // handleIntent runs it at once on this thread.
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", message);
        Robolectric.buildIntentService(GCMIntentService.class, intent).create().handleIntent();
    }

    @Test
    public void registrationStoresTheIdAndChecksTheDeviceInWithIt() throws Exception {
        // During setup the splash registers with GCMRegistrar.register, which starts
        // GCMIntentService with a random registration id.
        Robolectric.buildActivity(SplashScreen.class).setup();
        waitFor(() -> prefs().contains("NUMTEL"));
        Intent registration = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GCMIntentService.class.getName(), registration.getComponent().getClassName());
        // Because Robolectric only records the started service, the test runs its intent by hand.
        // The base service then keeps the id and calls onRegistered.
        Robolectric.buildIntentService(GCMIntentService.class, registration).create().handleIntent();
        String regId = prefs().getString("regID", null);
        assertNotNull(regId);
        assertEquals(regId, server.devices.get(prefs().getString("UUID", null)).get("PushToken").getAsString());

        // A second launch starts no service, so register was not called again once an id had been
        // kept.
        Robolectric.buildActivity(SplashScreen.class).setup();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertEquals(regId, prefs().getString("regID", null));
    }

    @Test
    public void backgroundMessagesBecomeNotificationsThatOpenHomeWithThem() {
        validUser();
        // With no screen open, each push becomes its own notification, in arrival order.
        push("Premier message");
        push("Second message");
        List<Notification> notifications = shadowOf((NotificationManager) app().getSystemService(
                Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(2, notifications.size());
        assertEquals("Second message", notifications.get(1).tickerText.toString());

        // The system hands the activity a parcelled copy of the notification's intent.
        Parcel parcel = Parcel.obtain();
        // Writing the saved intent to a parcel and reading it back checks that its extras survive
        // parcelling, as they must when the system delivers the intent.
        shadowOf(notifications.get(1).contentIntent).getSavedIntent().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent tapped = Intent.CREATOR.createFromParcel(parcel);
        assertEquals(SplashScreen.class.getName(), tapped.getComponent().getClassName());
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, tapped).setup().get();
        idleFor(3);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The splash forwards every pending message to the next screen, newest first.
        assertEquals(Arrays.asList("Second message", "Premier message"), next.getStringArrayListExtra("messagesNotification"));

        Robolectric.buildActivity(HomeActivity.class, next).setup();
        // Home shows one dialog per forwarded message in list order, so the last dialog shown
        // holds the oldest message.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertEquals(app().getString(R.string.NewNotification), shadowOf(latestDialog()).getTitle().toString());
        assertEquals("Premier message", text(latestDialog()));
    }

    @Test
    public void foregroundMessageIsShownOnTheOpenScreen() {
        Robolectric.buildActivity(HomeActivity.class).setup();
        // With Home open, the push becomes a dialog and posts no notification.
        push("Votre dépanneuse arrive");
        idle();
        assertTrue(shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().isEmpty());
        assertEquals("Votre dépanneuse arrive", text(latestDialog()));
    }

    @Test
    public void messagesReachAResumedScreenOnceAndAClosedOneNever() {
        validUser();
        Intent message = new Intent("ReceivePushNotification").putExtra("message", "Bonjour");
        for (Class<? extends Activity> screen : Arrays.asList(ProfileViewActivity.class, SignalIncidentActivity.class)) {
            // The pause and resume before the broadcast check that resuming does not register a
            // second receiver, which would show two dialogs for one message.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup().pause().resume();
            int shown = ShadowDialog.getShownDialogs().size();
            LocalBroadcastManager.getInstance(app()).sendBroadcast(message);
            idle();
            assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
            // After destroy the same broadcast must show nothing, so the count stays at shown + 1.
            controller.pause().stop().destroy();
            LocalBroadcastManager.getInstance(app()).sendBroadcast(message);
            idle();
            assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        }
    }

    @Test
    public void profileTabBarOpensItsScreensAndMarksTheCurrentOne() {
        AccountInfoActivity activity = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
        TabView tabs = new TabProfileActivity(activity).getTabHost("profil");
        assertEquals(2, tabs.getChildCount());
        ImageView contract = (ImageView) tabs.getChildAt(0);
        ImageView profile = (ImageView) tabs.getChildAt(1);
        // The contract tab carries its selected image, while the profile tab carries the plain
        // one.
        assertEquals(R.drawable.contrat_first_tab_selected, shadowOf(contract.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.profil_second_tab, shadowOf(profile.getDrawable()).getCreatedFromResId());
        // Each tab starts its screen, including the contract tab, which starts the contract screen
        // it is already on.
        contract.performClick();
        assertEquals(AccountInfoActivity.class.getName(), nextStarted(activity));
        profile.performClick();
        assertEquals(ProfileViewActivity.class.getName(), nextStarted(activity));
    }

    @Test
    public void toastActionShowsItsIconAndMessage() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ActionBar actionBar = (ActionBar) home.findViewById(R.id.actionbar);
        actionBar.addAction(new ToastAction(home, "Bonjour"));
        // The ActionBar appends each action as an ImageButton after its other children, so the
        // last child is this action's button.
        ImageView action = (ImageView) ((ViewGroup) actionBar).getChildAt(actionBar.getChildCount() - 1);
        assertEquals(R.drawable.ic_launcher, shadowOf(action.getDrawable()).getCreatedFromResId());
        action.performClick();
        assertEquals("Bonjour", ShadowToast.getTextOfLatestToast());
    }
}
