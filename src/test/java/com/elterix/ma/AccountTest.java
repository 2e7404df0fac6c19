/*
 * Drives the account screens under Robolectric against the test server that AppTest starts. Each
 * test builds a real activity, types into its fields, clicks its buttons, then checks the next
 * started intent, the latest toast or dialog, and the JSON the server stored under the device
 * guid. Requests are asynchronous, so replies are awaited with AppTest's waitForStart and
 * waitForToast, which keep running the main looper.
 */
package com.elterix.ma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elterix.ma.activities.AccountInfoActivity;
import com.elterix.ma.activities.AccountIsBeingCreatedActivity;
import com.elterix.ma.activities.ActivateAccountActivity;
import com.elterix.ma.activities.HomeActivity;
import com.elterix.ma.activities.PreLaunchActivity;
import com.elterix.ma.activities.ProfileViewActivity;
import com.elterix.ma.activities.SatisfactionActivity;
import com.elterix.ma.beans.User;
import com.elterix.ma.services.AccountService;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTest {

    /**
     * setText runs the field's text watchers just as typing does, which the non-Latin filtering
     * test relies on.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String shown(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Every field holds a value the activation screen accepts, so a case that changes one field
     * tests only that field; the birth date is typed as dd/MM/yyyy.
     */
    private static ActivateAccountActivity filledForm() {
        ActivateAccountActivity activity = Robolectric.buildActivity(ActivateAccountActivity.class).setup().get();
        type(activity, R.id.EditTxtPrenom, "Amine");
        type(activity, R.id.EditTxtNom, "Alaoui");
        type(activity, R.id.EditTxtEmail, "amine@example.ma");
        type(activity, R.id.EditTxtTel, "+212612345678");
        type(activity, R.id.EditTxtAdresse, "12 rue des Fleurs");
        type(activity, R.id.EditTxtNumContrat, "MA-2013-0001");
        type(activity, R.id.EditBirthDay, "18/05/1980");
        return activity;
    }

    @Test
    public void preLaunchButtonOpensActivation() {
        PreLaunchActivity activity = Robolectric.buildActivity(PreLaunchActivity.class).setup().get();
        activity.findViewById(R.id.ButtonActivate).performClick();
        assertEquals(ActivateAccountActivity.class.getName(), nextStarted(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void activationRegistersTheUserThenAccountIsBeingCreatedOpens() throws Exception {
        // A zone nine hours ahead of UTC makes the DateOfBirth assertion prove the day is sent as
        // midnight UTC, not local midnight; AppTest's @Before puts the default zone back.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        String uuid = checkedIn();
        ActivateAccountActivity activity = filledForm();
        type(activity, R.id.EditBirthDay, "");
        // Emptying the field and then touching it opens the date picker, which becomes the latest
        // dialog.
        activity.findViewById(R.id.EditBirthDay).dispatchTouchEvent(
                MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so 4 is the fifth month; the field then shows
        // day/month/year with the month not zero-padded.
        picker.updateDate(1980, 4, 18);
        click(picker, DialogInterface.BUTTON_POSITIVE);
        assertEquals("18/5/1980", shown(activity, R.id.EditBirthDay));

        activity.findViewById(R.id.ButtonActivate).performClick();
        // The activation request runs in the background, so the main looper is run until its reply
        // starts the next screen.
        waitForStart(activity);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AccountIsBeingCreatedActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ActivateAccount", next.getStringExtra("parentActivityName"));
        JsonObject sent = server.users.get(uuid);
        assertEquals("Amine", sent.get("FirstName").getAsString());
        assertEquals("MA-2013-0001", sent.get("AccountNumber").getAsString());
        // 327456000000 is 3790 × 86400000, a whole number of days of milliseconds, so the value is
        // midnight UTC with a +0000 suffix even though the device zone is Tokyo.
        assertEquals("/Date(327456000000+0000)/", sent.get("DateOfBirth").getAsString());
        // The static flags are read after getInstance; once a request is sent it counts as sent
        // but the account is not yet activated.
        AccountService.getInstance(app());
        assertTrue(AccountService.activationRequestSent);
        assertFalse(AccountService.isActivated);
    }

    @Test
    public void activationRefusesIncompleteOrInvalidFormsAndSendsNothing() {
        String uuid = checkedIn();
        ActivateAccountActivity activity = filledForm();
        // Each row holds a field id suffix, the value to type, and the name of the expected toast
        // string: an empty address, an email with nothing after the domain name, and a phone
        // number without the leading plus sign.
        String[][] cases = { { "Adresse", "", "ChampsObligatoireMsg" }, { "Email", "amine@example", "adresseEmailInvalid" },
                { "Tel", "0612345678", "phoneNumberInvalid" } };
        for (String[] refused : cases) {
            // A fresh form per row keeps an earlier row's bad value out of this one.
            activity = filledForm();
            // Ids and strings are looked up by name, so each row can name its field and message as
            // text.
            int field = activity.getResources().getIdentifier("EditTxt" + refused[0], "id", activity.getPackageName());
            type(activity, field, refused[1]);
            activity.findViewById(R.id.ButtonActivate).performClick();
            int message = activity.getResources().getIdentifier(refused[2], "string", activity.getPackageName());
            assertEquals(activity.getString(message), ShadowToast.getTextOfLatestToast());
        }
        // With no active network, Networking.isNetworkAvailable returns false and the screen must
        // show the no-connection dialog instead of sending.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity = filledForm();
        activity.findViewById(R.id.ButtonActivate).performClick();
        assertEquals(activity.getString(R.string.messageNoConnection), text(latestDialog()));
        // Running the looper lets any queued send go out before the check that the server holds
        // nothing for this guid.
        idle();
        assertNull(server.users.get(uuid));
    }

    @Test
    public void fieldsDropOnlyTheNonLatinLettersWithOneWarning() {
        // Profile and satisfaction screens need a stored valid user to open.
        validUser();
        Activity[] screens = { Robolectric.buildActivity(ActivateAccountActivity.class).setup().get(),
                Robolectric.buildActivity(ProfileViewActivity.class).setup().get(),
                Robolectric.buildActivity(SatisfactionActivity.class).setup().get() };
        // One field per screen, matched to the screens array by index.
        int[] fields = { R.id.EditTxtPrenom, R.id.EditTxtNom, R.id.EditTxtComment };
        for (int i = 0; i < screens.length; i++) {
            int warnings = ShadowDialog.getShownDialogs().size();
            // The text mixes Latin letters with one Arabic letter and a surrogate pair, a single
            // character outside the Basic Multilingual Plane, so both one-char and two-char
            // non-Latin input are covered.
            type(screens[i], fields[i], "Am\u0627ine\uD83D\uDE97");
            assertEquals("Amine", shown(screens[i], fields[i]));
            // Two non-Latin characters in one input still add exactly one warning dialog.
            assertEquals(warnings + 1, ShadowDialog.getShownDialogs().size());
            assertEquals(screens[i].getString(R.string.keyboardError), text(latestDialog()));
        }
    }

    @Test
    public void activationShowsServerErrorsAndContractInfo() throws Exception {
        // No checkedIn call here, so the server has no record of this device; the screen must show
        // the activation error toast and start nothing.
        ActivateAccountActivity activity = filledForm();
        activity.findViewById(R.id.ButtonActivate).performClick();
        waitForToast(activity.getString(R.string.ErrorActivatingAccount));
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.ButtonInfo).performClick();
        // The info dialog is matched only by the start of its French text.
        assertTrue(text(latestDialog()).startsWith("Le numéro de contrat figure"));
    }

    @Test
    public void skipOpensHome() {
        ActivateAccountActivity activity = Robolectric.buildActivity(ActivateAccountActivity.class).setup().get();
        activity.findViewById(R.id.ButtonSkip).performClick();
        assertEquals(HomeActivity.class.getName(), nextStarted(activity));
    }

    @Test
    public void accountIsBeingCreatedShowsMessagesAndOpensHomeOnlyAfterLaunchOrActivation() {
        // Each parent name is also the only notification message, so the dialog showing it proves
        // the messages extra was read.
        for (String parent : new String[] { "SplashScreen", "ActivateAccount", "HomeActivity" }) {
            Intent intent = new Intent(app(), AccountIsBeingCreatedActivity.class).putExtra("parentActivityName", parent)
                    .putStringArrayListExtra("messagesNotification", new ArrayList<String>(Arrays.asList(parent)));
            Activity activity = Robolectric.buildActivity(AccountIsBeingCreatedActivity.class, intent).setup().get();
            assertEquals(parent, text(latestDialog()));
            activity.findViewById(R.id.ButtonAccessToApp).performClick();
            // Home is started only when the screen came from launch or activation; opened from
            // home it only finishes, and every time it finishes.
            assertEquals(parent.equals("HomeActivity") ? null : HomeActivity.class.getName(), nextStarted(activity));
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void contractScreenShowsTheStoredContract() {
        User user = validUser();
        // 1388491200000 is 16070.5 days of milliseconds, midday UTC, so applying or ignoring the
        // five-hour offset leaves the shown day unchanged.
        user.setDateEcheance("/Date(1388491200000-0500)/");
        AccountService.getInstance(app()).saveInstance(user);
        AccountInfoActivity activity = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
        assertEquals("Assistance Auto Confort", shown(activity, R.id.TxtYourContractValue));
        assertEquals("MA-2013-0001", shown(activity, R.id.TxtYourAccountValue));
        // Contract dates are shown zero-padded as dd/MM/yyyy, unlike the date picker's output.
        assertEquals("01/01/2013", shown(activity, R.id.TxtDateEFfetValue));
        assertEquals("31/12/2013", shown(activity, R.id.TxtDateEcheanceValue));

        activity.findViewById(R.id.ButtonInfo).performClick();
        assertEquals(ProfileViewActivity.class.getName(), nextStarted(activity));
        ((ViewGroup) activity.findViewById(R.id.actionbar)).getChildAt(0).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void contractScreenSwapsColumnsInArabic() {
        validUser();
        Locale locale = Locale.getDefault();
        // The old default locale is saved and restored in finally, so later tests do not run in
        // Arabic.
        Locale.setDefault(new Locale("ar"));
        try {
            AccountInfoActivity activity = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
            // In Arabic the label and value views trade contents: the value view holds the label
            // text and the label view holds the contract data.
            assertEquals(activity.getString(R.string.YourContract), shown(activity, R.id.TxtYourContractValue));
            assertEquals("Assistance Auto Confort", shown(activity, R.id.TxtYourContract));
            assertEquals("MA-2013-0001", shown(activity, R.id.TxtYourAccount));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void profileShowsEditsAndSavesTheUser() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        String uuid = validUser().getDeviceGuid();
        ProfileViewActivity activity = Robolectric.buildActivity(ProfileViewActivity.class).setup().get();
        assertEquals("Amine", shown(activity, R.id.EditTxtPrenom));
        assertEquals("Alaoui", shown(activity, R.id.EditTxtNom));
        assertEquals("amine@example.ma", shown(activity, R.id.EditTxtEmail));
        // The stored birth value is 327499200000, twelve hours past a midnight UTC, and shows as
        // that day zero-padded.
        assertEquals("18/05/1980", shown(activity, R.id.EditBirthDay));

        type(activity, R.id.EditTxtTel, "+212600112233");
        activity.findViewById(R.id.ButtonActivate).performClick();
        waitForToast(activity.getString(R.string.EditprofilConf));
        assertEquals("+212600112233", server.users.get(uuid).get("Tel").getAsString());
        assertEquals("Amine", server.users.get(uuid).get("FirstName").getAsString());
        // On save the same day is sent back as midnight UTC, 43200000 ms less than the stored
        // value, even with the device in Tokyo.
        assertEquals("/Date(327456000000+0000)/", server.users.get(uuid).get("DateOfBirth").getAsString());
        // Checks that the edit also reaches AccountService.currentUser, not only the server.
        AccountService.loadUser();
        assertEquals("+212600112233", AccountService.currentUser.getTel());

        activity.findViewById(R.id.ButtonContract).performClick();
        assertEquals(AccountInfoActivity.class.getName(), nextStarted(activity));
    }

    @Test
    public void profileRefusesBadEntriesAndShowsServerErrors() throws Exception {
        String uuid = validUser().getDeviceGuid();
        ProfileViewActivity activity = Robolectric.buildActivity(ProfileViewActivity.class).setup().get();
        // An email with no @ and a number without the leading plus sign are each refused with
        // their own toast before anything is sent.
        type(activity, R.id.EditTxtEmail, "amine.example.ma");
        activity.findViewById(R.id.ButtonActivate).performClick();
        assertEquals(activity.getString(R.string.adresseEmailInvalid), ShadowToast.getTextOfLatestToast());
        type(activity, R.id.EditTxtEmail, "amine@example.ma");
        type(activity, R.id.EditTxtTel, "212600112233");
        activity.findViewById(R.id.ButtonActivate).performClick();
        assertEquals(activity.getString(R.string.phoneNumberInvalid), ShadowToast.getTextOfLatestToast());

        // With the server record removed, the update fails and must end in the update error toast.
        server.users.remove(uuid);
        type(activity, R.id.EditTxtTel, "+212600112233");
        activity.findViewById(R.id.ButtonActivate).performClick();
        waitForToast(activity.getString(R.string.ErrorUpdatingAccount));
    }
}
