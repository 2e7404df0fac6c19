/*
 * Shows the loaded user's contract name, account number, effective date and due date, each taken
 * from AccountService.currentUser and with both dates formatted by getDateFormated. When the
 * device language is Arabic, the two columns swap: the title views get the user's values and the
 * value views get the label strings. While the screen is resumed, a local broadcast receiver shows
 * each "ReceivePushNotification" message in a dialog. It is registered in onResume and removed in
 * onStop, and a Flurry session spans onStart to onStop.
 */
package com.elterix.ma.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.TableRow;
import android.widget.TextView;

import com.elterix.ma.R;
import com.elterix.ma.controls.MAITextView;
import com.elterix.ma.services.AccountService;
import com.flurry.android.FlurryAgent;
import com.markupartist.android.widget.ActionBar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting below builds its SimpleDateFormat from a fixed pattern without a Locale, which
 * is what the SuppressLint annotation silences.
 */
@SuppressLint("SimpleDateFormat") public class AccountInfoActivity extends Activity {

	TextView TxtYourAccountValue;
	TextView TxtYourAccountTitle;
	TextView TxtYourContractValue;
	TextView TxtYourContractTitle;
	TextView TxtDateEFfetValue;
	TextView TxtDateEFfetTitle;
	TextView TxtDateEcheanceValue;
	TextView TxtDateEcheanceTitle;
	Button btnContract,btnInfo;
	
	/**
	 * Puts the broadcast's "message" extra into an MAITextView with padding and shows it in a
	 * titled dialog whose OK button dismisses it. If the extra is absent, the text is null.
	 */
	private BroadcastReceiver ReceivePushNotification = new BroadcastReceiver() {
       
		@Override
        public void onReceive(Context context, Intent intent) {
             
                String message = intent.getStringExtra("message");             
                final MAITextView mycontent = new MAITextView(AccountInfoActivity.this);
            	
                mycontent.setText(message);
                mycontent.setPadding(10, 5, 10, 5);
               
                final AlertDialog alertDialog = new AlertDialog.Builder(AccountInfoActivity.this).create();
                alertDialog.setTitle(getResources().getString(R.string.NewNotification));                
                alertDialog.setView(mycontent);
                 alertDialog.setButton(getResources().getString(R.string.Ok), new android.content.DialogInterface.OnClickListener() {
        			public void onClick(DialogInterface dialog, int which) {
        				alertDialog.dismiss();
        			}
        		});
                 alertDialog.show(); 
        }
	};
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//Police Myriad pour le titre du contrat
		 Typeface tf = Typeface.createFromAsset(getAssets(), "Fonts/myriad-web-pro.ttf"); 
		 
		// The layout must be set before any findViewById call below, or every lookup returns null.
		setContentView(R.layout.activity_account_info);
		FlurryAgent.logEvent("contrat");
		//Supprimer l'animation
		this.getWindow().setWindowAnimations(0);

		ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);

		// The home icon launches createIntent's intent, so it returns to HomeActivity instead of
		// just going back.
		actionBar.setHomeAction(new ActionBar.IntentAction(this, createIntent(this), R.drawable.ic_title_home_default));

		TxtYourContractValue  = (TextView)findViewById(R.id.TxtYourContractValue);
		TxtYourAccountValue   = (TextView)findViewById(R.id.TxtYourAccountValue);
		TxtDateEFfetValue     = (TextView)findViewById(R.id.TxtDateEFfetValue);
		TxtDateEcheanceValue  = (TextView)findViewById(R.id.TxtDateEcheanceValue);

		TxtYourContractTitle   = (TextView)findViewById(R.id.TxtYourContract);
		TxtYourAccountTitle    = (TextView)findViewById(R.id.TxtYourAccount);
		TxtDateEFfetTitle      = (TextView)findViewById(R.id.TxtDateEFfet);
		TxtDateEcheanceTitle   = (TextView)findViewById(R.id.TxtDateEcheance);
		// Only the contract title gets the Myriad typeface; the other titles keep the layout's
		// font.
		TxtYourContractTitle.setTypeface(tf);
		
		 btnContract  = (Button)findViewById(R.id.ButtonContract);
		 btnInfo  = (Button)findViewById(R.id.ButtonInfo);
		 
		 btnContract.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
			
			btnInfo.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//Navigate to the profile
					Intent defineIntent = new Intent(AccountInfoActivity.this, ProfileViewActivity.class);
					startActivity(defineIntent);
					// Finishing here removes this screen from the back stack, so Back from the
					// profile does not return to it.
					finish();
				}
			});

		//check the current language
		if(Locale.getDefault().getLanguage().equalsIgnoreCase("ar")){

			// For Arabic, the title views are blanked now and refilled with the user's data
			// further down. The value views receive the label strings, with a 50-pixel right
			// margin.
			TxtYourContractTitle.setText("");
			TxtYourAccountTitle.setText("");
			TxtDateEFfetTitle.setText("");
			TxtDateEcheanceTitle.setText("");

			// One LayoutParams instance is shared by all four value views, so a change to it
			// affects all of them.
			TableRow.LayoutParams  params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 0, 50, 0);

			TxtYourContractValue.setText(getResources().getString(R.string.YourContract));
			TxtYourContractValue.setLayoutParams(params);


			TxtYourAccountValue.setText(getResources().getString(R.string.NumContract));
			TxtYourAccountValue.setLayoutParams(params);

			TxtDateEFfetValue.setText(getResources().getString(R.string.DateEffet));
			TxtDateEFfetValue.setLayoutParams(params);

			TxtDateEcheanceValue.setText(getResources().getString(R.string.DateEcheance));
			TxtDateEcheanceValue.setLayoutParams(params);
		}	

		// The returned instance is not used; the call is made before loadUser, and the code then
		// reads the static currentUser.
		AccountService.getInstance(getApplicationContext());
		AccountService.loadUser();
		
		// If no user is loaded or the user is not valid, the views keep what the layout and the
		// Arabic block gave them.
		if(AccountService.currentUser != null && AccountService.currentUser.getIsValid()){

			if(Locale.getDefault().getLanguage().equalsIgnoreCase("ar")){

				// Each field shows its value only when it is non-null and non-empty; otherwise the
				// view is set to "" so no placeholder remains.
				if(AccountService.currentUser.getContractName() != null && AccountService.currentUser.getContractName().length() != 0) 
					TxtYourContractTitle.setText(AccountService.currentUser.getContractName());
				else
					TxtYourContractTitle.setText("");

				if(AccountService.currentUser.getAccountNumber()  != null && AccountService.currentUser.getAccountNumber().length() != 0)
					TxtYourAccountTitle.setText(AccountService.currentUser.getAccountNumber());
				else
					TxtYourAccountTitle.setText("");

				if(AccountService.currentUser.getDateEffet() != null && AccountService.currentUser.getDateEffet().length() != 0)
					TxtDateEFfetTitle.setText(getDateFormated(AccountService.currentUser.getDateEffet()));
				else
					TxtDateEFfetTitle.setText("");

				if (AccountService.currentUser.getDateEcheance()!= null && AccountService.currentUser.getDateEcheance().length() != 0)
					TxtDateEcheanceTitle.setText(getDateFormated(AccountService.currentUser.getDateEcheance()));
				else 
					TxtDateEcheanceTitle.setText("");

			}else{
				if(AccountService.currentUser.getContractName() != null && AccountService.currentUser.getContractName().length() != 0)
					TxtYourContractValue.setText(AccountService.currentUser.getContractName());
				else
					TxtYourContractValue.setText("");

				if(AccountService.currentUser.getAccountNumber()  != null && AccountService.currentUser.getAccountNumber().length() != 0)
					TxtYourAccountValue.setText(AccountService.currentUser.getAccountNumber());
				else 
					TxtYourAccountValue.setText("");

				// The dates are passed to getDateFormated, which expects the "/Date(...)/" shape
				// and throws on anything else.
				if(AccountService.currentUser.getDateEffet() != null && AccountService.currentUser.getDateEffet().length() != 0 && AccountService.currentUser.getIsValid())
					TxtDateEFfetValue.setText(getDateFormated(AccountService.currentUser.getDateEffet()));
				else 
					TxtDateEFfetValue.setText("");

				if(AccountService.currentUser.getDateEcheance() != null && AccountService.currentUser.getDateEcheance().length() != 0 && AccountService.currentUser.getIsValid())
					TxtDateEcheanceValue.setText(getDateFormated(AccountService.currentUser.getDateEcheance()));
				else 
					TxtDateEcheanceValue.setText("");
			}
		}
	}

	/**
	 * FLAG_ACTIVITY_CLEAR_TOP makes an existing HomeActivity come to the front and closes the
	 * activities above it. The "fromActivity" extra names the caller for HomeActivity.
	 */
	public static Intent createIntent(Context context) {
		Intent i = new Intent(context, HomeActivity.class);
		i.putExtra("fromActivity", "ProfileViewActivity");
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return i;
	}

	//Converts a "/Date(millis+offset)/" value to dd/MM/yyyy
	public String getDateFormated(String givenDate){
		// The input must be "/Date(" + millis + optional "+offset" or "-offset" + ")/". For example,
		// "/Date(86400000+0100)/" becomes "86400000+0100", then "86400000". The offset is
		// discarded, and the instant is formatted in the device's default time zone. Any other
		// shape makes Long.valueOf throw NumberFormatException.
		Long milliseconde = Long.valueOf(givenDate.replace("/Date(", "").replace(")/", "").split("(?<=\\d)[+-]")[0]);
		Date dateTagged = new Date(milliseconde);
		// The pattern is day/month/year. For example, 86400000 ms formats as "02/01/1970" in a UTC
		// zone, and may show another day in other zones.
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		String DateFormated = dateFormat.format(dateTagged); 
		return DateFormated;
	}

	//Method called to start the session with Flurry Agent
	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, getString(R.string.FlurryKey));
	}

	//Method called to stop the session with Flurry Agent
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);

		// Pairs with the registration in onResume, so no dialogs are shown while the screen is
		// stopped.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(ReceivePushNotification);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Unregistering first makes sure the receiver is never registered twice when onResume runs
		// again.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(ReceivePushNotification);
		LocalBroadcastManager.getInstance(this).registerReceiver(ReceivePushNotification, new IntentFilter("ReceivePushNotification"));		
	}

}
