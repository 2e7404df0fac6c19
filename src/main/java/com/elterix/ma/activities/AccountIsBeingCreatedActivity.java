/*
 * Tells the user their account is still being validated. On creation it shows one notification
 * dialog per string in the "messagesNotification" extra. The access button opens HomeActivity when
 * the "parentActivityName" extra is "SplashScreen" or "ActivateAccount"; otherwise it only closes
 * this screen. Like the account screen, it shows pushed messages through a local broadcast
 * receiver active from onResume to onStop. It also sets the shared AppConstants.AppOnForground
 * flag.
 */
package com.elterix.ma.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;

import com.elterix.ma.R;
import com.elterix.ma.constants.AppConstants;
import com.elterix.ma.controls.MAITextView;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

public class AccountIsBeingCreatedActivity extends Activity {

	Button accesApp;
	String fromActivity;
	ArrayList<String> messagesNotification;
	
	private BroadcastReceiver ReceivePushNotification = new BroadcastReceiver() {
       
		@Override
        public void onReceive(Context context, Intent intent) {
             
                String message = intent.getStringExtra("message");
                
                final AlertDialog alertDialog = new AlertDialog.Builder(AccountIsBeingCreatedActivity.this).create();
                alertDialog.setTitle(getResources().getString(R.string.NewNotification));
                // The message is set as plain dialog text rather than in an MAITextView.
                alertDialog.setMessage(message);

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

		setContentView(R.layout.activity_account_is_being_created);
		FlurryAgent.logEvent("Compte en cours de Validation");
		
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			
            messagesNotification = extras.getStringArrayList("messagesNotification");
			
			if(messagesNotification != null){
				// Each pass shows its own dialog, so several messages stack up with the last one
				// on top.
				for(int i=0; i < messagesNotification.size(); i++){
					final MAITextView mycontent = new MAITextView(AccountIsBeingCreatedActivity.this);
					mycontent.setText(messagesNotification.get(i));
					mycontent.setPadding(10, 5, 10, 5);
					
					final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
					alertDialog.setTitle(getResources().getString(R.string.NewNotification));
					alertDialog.setView(mycontent);
					
					// The empty listener still closes the dialog, because AlertDialog dismisses
					// itself after a button click.
					alertDialog.setButton(getResources().getString(R.string.Ok), new android.content.DialogInterface.OnClickListener() {
		    			public void onClick(DialogInterface dialog, int which) {
		    				
		    			}
		    		});
					alertDialog.show(); 
				}
				
			}
            
            
			
		}
		
		
		//Recuperer le nom de l'activite appelante pour decider le lieu de retour
		fromActivity = extras != null ? extras.getString("parentActivityName") : null;

		//Access to app button clique
		accesApp = (Button)findViewById(R.id.ButtonAccessToApp);
		accesApp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The literals come first, so a null fromActivity (no extras) takes the else
				// branch instead of throwing.
				if("SplashScreen".equals(fromActivity) || "ActivateAccount".equals(fromActivity)){
					// The "fromActivity" extra tells HomeActivity that it was opened from this
					// screen.
					Intent defineIntent = new Intent(AccountIsBeingCreatedActivity.this, HomeActivity.class);
					defineIntent.putExtra("fromActivity", "AccountIsBeingCreatedActivity");
					startActivity(defineIntent);
					finish();
				}else{
					finish();
				}
			}
		});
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
	
		LocalBroadcastManager.getInstance(this).unregisterReceiver(ReceivePushNotification);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is set on every resume, but it is cleared only in onBackPressed, not in onStop.
		AppConstants.AppOnForground = true; 
		LocalBroadcastManager.getInstance(this).unregisterReceiver(ReceivePushNotification);
		LocalBroadcastManager.getInstance(this).registerReceiver(ReceivePushNotification, new IntentFilter("ReceivePushNotification"));		
	}

	  @Override
	  public void onBackPressed() {
	      super.onBackPressed();
	      // This runs after super.onBackPressed(), which has already begun finishing the activity.
	      AppConstants.AppOnForground = false; 
	  }


}
