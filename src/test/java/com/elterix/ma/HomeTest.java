/*
 * Drives the home, incident, SMS, call and survey screens under Robolectric. The GPS provider is
 * switched through ShadowLocationManager and fixes are injected with simulateLocation, then the
 * looper is run so listeners and dialogs react. Results are checked in started intents, dialogs,
 * toasts, SmsManager's last sent message and the server's incident, response and pending-request
 * maps.
 */
package com.elterix.ma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.elterix.ma.activities.AccountInfoActivity;
import com.elterix.ma.activities.AccountIsBeingCreatedActivity;
import com.elterix.ma.activities.HomeActivity;
import com.elterix.ma.activities.SatisfactionActivity;
import com.elterix.ma.activities.SendSmsActivity;
import com.elterix.ma.activities.SignalIncidentActivity;
import com.google.gson.JsonObject;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTest {

    /**
     * Sets the enabled flag that LocationManager.isProviderEnabled reports for GPS, and returns
     * the shadow so a test can inject fixes.
     */
    private static ShadowLocationManager gps(boolean enabled) {
        ShadowLocationManager gps = shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE));
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, enabled);
        return gps;
    }

    private static HomeActivity home() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @Test
    public void reportIncidentNeedsAValidAccountAndTheBarOpensTheContract() {
        HomeActivity home = home();
        home.findViewById(R.id.ButtonSignalerSinistre).performClick();
        Intent waiting = shadowOf(home).getNextStartedActivity();
        assertEquals(AccountIsBeingCreatedActivity.class.getName(), waiting.getComponent().getClassName());
        // With no stored user, reporting an incident opens the waiting screen with HomeActivity as
        // its parent.
        assertEquals("HomeActivity", waiting.getStringExtra("parentActivityName"));

        // The same home instance now opens the incident screen, so the account is checked at click
        // time, not when home was built.
        validUser();
        home.findViewById(R.id.ButtonSignalerSinistre).performClick();
        assertEquals(SignalIncidentActivity.class.getName(), nextStarted(home));
        ViewGroup actionBar = (ViewGroup) home.findViewById(R.id.actionbar);
        // The last action bar child opens the contract screen.
        actionBar.getChildAt(actionBar.getChildCount() - 1).performClick();
        assertEquals(AccountInfoActivity.class.getName(), nextStarted(home));
    }

    @Test
    public void incidentWithAFixIsSentAfterConfirmation() throws Exception {
        String uuid = checkedIn();
        ShadowLocationManager gps = gps(true);
        SignalIncidentActivity activity = Robolectric.buildActivity(SignalIncidentActivity.class).setup().get();
        activity.findViewById(R.id.ButtonTechnique).performClick();
        // The fix goes to the GPS listeners registered after the button click, and idle lets the
        // confirmation dialog appear.
        gps.simulateLocation(location(33.5, -7.6));
        idle();
        assertEquals(activity.getString(R.string.ConfrimSendIncident), text(latestDialog()));
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        waitForToast(activity.getString(R.string.SignalerSinistreConf));
        JsonObject incident = server.incidents.get(uuid).get(0);
        // The technical button reports incident type 1.
        assertEquals(1, incident.get("IncidentType").getAsInt());
        // A delta of 0 requires the coordinates to be sent exactly as fixed.
        assertEquals(33.5, incident.get("Lat").getAsDouble(), 0);
        assertEquals(-7.6, incident.get("Lng").getAsDouble(), 0);
        // A reported incident leaves a pending request for this device, which opens the survey in
        // the pending-request test.
        assertTrue(server.pendingRequests.contains(uuid));

        // With the device removed from the server, the second report must end in the error toast.
        server.devices.remove(uuid);
        activity.findViewById(R.id.ButtonMedical).performClick();
        gps.simulateLocation(location(33.5, -7.6));
        idle();
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        waitForToast(activity.getString(R.string.SignalerSinistreErreur));
    }

    @Test
    public void incidentWithoutAFixOffersTheGpsSettings() {
        gps(false);
        SignalIncidentActivity activity = Robolectric.buildActivity(SignalIncidentActivity.class).setup().get();
        activity.findViewById(R.id.ButtonMedical).performClick();
        idle();
        // With GPS off, the dialog offers the settings, and confirming opens the location source
        // settings screen.
        assertEquals(activity.getString(R.string.gpsDisable), text(latestDialog()));
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        gps(true);
        activity.findViewById(R.id.ButtonMedical).performClick();
        // With GPS on but no fix simulated, 25 seconds of looper time lets any 20-second location
        // wait run out.
        idleFor(25);
        assertEquals(activity.getString(R.string.gpsDisable), text(latestDialog()));
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        // The same message appears, but confirming starts nothing this time.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void smsSendsTheCoordinatesToTheAssistanceNumber() throws Exception {
        // The stored number is where the SMS must be sent.
        prefs().edit().putString("NUMTEL", "+212522000000").commit();
        ShadowLocationManager gps = gps(true);
        HomeActivity home = home();
        home.findViewById(R.id.ButtonSms).performClick();
        gps.simulateLocation(location(33.5, -7.6));
        idle();
        // The confirmation text shows the coordinates as [latitude,longitude].
        assertTrue(text(latestDialog()).contains("[33.5,-7.6]"));
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(SendSmsActivity.class.getName(), intent.getComponent().getClassName());

        // The intent that home started carries what the SMS screen needs, so the screen is built
        // from that very intent.
        SendSmsActivity sms = Robolectric.buildActivity(SendSmsActivity.class, intent).setup().get();
        ((EditText) sms.findViewById(R.id.txtMessage)).setText("Accident");
        sms.findViewById(R.id.btnSendSMS).performClick();
        assertEquals("+212522000000", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        // The sent text is the typed message, a space, then the bracketed coordinates.
        assertEquals("Accident [33.5,-7.6]", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
        // Firing the sent PendingIntent with RESULT_OK plays the radio's report back to the
        // screen's receiver.
        shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getSentIntent().send(sms, Activity.RESULT_OK, null);
        idle();
        assertEquals(sms.getString(R.string.SendSMSSuccess), text(latestDialog()));
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(sms.isFinishing());
    }

    @Test
    public void smsSendErrorIsShownThenTheScreenClosesAndReleasesItsReceiver() throws Exception {
        // A screen built without extras must go through its whole lifecycle without failing; it is
        // destroyed too, so a receiver it left behind would fail the final check.
        Robolectric.buildActivity(SendSmsActivity.class).setup().pause().stop().destroy();
        Intent intent = new Intent(app(), SendSmsActivity.class).putExtra("PhoneNumber", "+212522000000");
        ActivityController<SendSmsActivity> controller = Robolectric.buildActivity(SendSmsActivity.class, intent).setup();
        SendSmsActivity sms = controller.get();
        sms.findViewById(R.id.btnSendSMS).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        PendingIntent sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getSentIntent();
        // An unrecognised result code only dismisses the progress dialog and leaves the screen
        // open.
        sent.send(sms, 99, null);
        idle();
        assertFalse(progress.isShowing());
        assertFalse(sms.isFinishing());
        sent.send(sms, SmsManager.RESULT_ERROR_NO_SERVICE, null);
        idle();
        assertEquals(sms.getString(R.string.ErrorSendSMS), text(latestDialog()));
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(sms.isFinishing());
        controller.pause().stop().destroy();
        // After destroy, no receiver for "SMS_SENT" may remain registered.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("SMS_SENT")));
    }

    @Test
    public void callAndOnlineServicesAskFirst() {
        HomeActivity home = home();
        home.findViewById(R.id.ButtonContact).performClick();
        assertEquals(home.getString(R.string.callConf), text(latestDialog()));
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // Calling uses ACTION_CALL with a tel: URI, so it dials at once once confirmed.
        assertEquals("tel:+212500000000", call.getDataString());

        home.findViewById(R.id.ButtonService).performClick();
        assertEquals(home.getString(R.string.ServiceEnligneConf), text(latestDialog()));
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.insurer.example/", browser.getDataString());
    }

    @Test
    public void gpsNoticeShowsOnlyWhenGpsIsOff() {
        gps(false);
        // Each check builds a new home, since the notice reflects the GPS state at creation;
        // INVISIBLE, not GONE, when GPS is on.
        assertEquals(View.VISIBLE, home().findViewById(R.id.GpsNB).getVisibility());
        gps(true);
        assertEquals(View.INVISIBLE, home().findViewById(R.id.GpsNB).getVisibility());
    }

    @Test
    public void pendingRequestOpensTheSurveyWhichSendsTheAnswer() throws Exception {
        String uuid = checkedIn();
        server.pendingRequests.add(uuid);
        HomeActivity home = home();
        // Home asks the server in the background, so the survey start is awaited.
        waitForStart(home);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(SatisfactionActivity.class.getName(), intent.getComponent().getClassName());

        SatisfactionActivity survey = Robolectric.buildActivity(SatisfactionActivity.class, intent).setup().get();
        survey.findViewById(R.id.ButtonSent).performClick();
        // Sending with an empty comment shows the error dialog and sends nothing.
        assertEquals(survey.getString(R.string.SatisfactionError), text(latestDialog()));
        ((EditText) survey.findViewById(R.id.EditTxtComment)).setText("Rapide");
        survey.findViewById(R.id.ButtonSent).performClick();
        waitForToast(survey.getString(R.string.satisfactionConf));
        assertTrue(survey.isFinishing());
        // Without touching the radio buttons the answer is sent as level 5.
        assertEquals(5, server.responses.get(uuid).get("SatisfactionLevel").getAsInt());
        // Answering clears the device's pending request on the server.
        assertFalse(server.pendingRequests.contains(uuid));
    }

    @Test
    public void surveySendsZeroWhenNotSatisfiedAndShowsServerErrors() throws Exception {
        String uuid = checkedIn();
        SatisfactionActivity survey = Robolectric.buildActivity(SatisfactionActivity.class).setup().get();
        survey.findViewById(R.id.radioNonSatisfait).performClick();
        ((EditText) survey.findViewById(R.id.EditTxtComment)).setText("Trop long");
        survey.findViewById(R.id.ButtonSent).performClick();
        waitForToast(survey.getString(R.string.satisfactionConf));
        // Choosing not satisfied sends level 0.
        assertEquals(0, server.responses.get(uuid).get("SatisfactionLevel").getAsInt());

        server.devices.remove(uuid);
        survey = Robolectric.buildActivity(SatisfactionActivity.class).setup().get();
        ((EditText) survey.findViewById(R.id.EditTxtComment)).setText("Trop long");
        survey.findViewById(R.id.ButtonSent).performClick();
        waitForToast(survey.getString(R.string.ErrorSendUserSatsifactionResponse));
        // On a server error the survey stays open so the answer can be sent again.
        assertFalse(survey.isFinishing());
    }
}
