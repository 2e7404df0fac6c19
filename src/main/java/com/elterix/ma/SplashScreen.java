package com.elterix.ma;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;

import com.elterix.ma.activities.AccountIsBeingCreatedActivity;
import com.elterix.ma.activities.HomeActivity;
import com.elterix.ma.activities.PreLaunchActivity;
import com.elterix.ma.beans.User;
import com.elterix.ma.services.AccountService;
import com.elterix.ma.services.DeviceService;
import com.elterix.ma.services.Networking;
import com.flurry.android.FlurryAgent;
import com.google.android.gcm.GCMRegistrar;

import java.util.ArrayList;

/**
 * Launch screen. It clears pending notifications, starts push registration, then routes to
 * PreLaunch, Home or AccountIsBeingCreated. Every route except the no-network and "NOK" dialogs
 * waits for the 2 s timer.
 */
public class SplashScreen extends Activity {
	
	public String uuid;
	public String provider;
	public String regId;
	ArrayList<String> messagesNotification;
	public Intent intentToStart;
	
	// Receives the result of the account status check.
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
	  @Override
	  public void onReceive(Context context, Intent intent) {
		 
		  // Reply to checkAccountStatus, sent on the "checkAccountStatus" action. "NOK" in any
		  // case means the server could not be reached.
		  if(intent.getStringExtra("status").equalsIgnoreCase("NOK"))    //Error connecting to the server.
		  {
			  // Inform the user about the error.
		    	AlertDialog alertDialog = new AlertDialog.Builder(SplashScreen.this).create();  
				alertDialog.setTitle(getResources().getString(R.string.ErrorTitle)); 
				alertDialog.setMessage(getResources().getString(R.string.lancementErreur)); 
				alertDialog.setButton("OK", new android.content.DialogInterface.OnClickListener() { 
					public void onClick(DialogInterface dialog, int which) {  
						Intent defineIntent = new Intent(SplashScreen.this, AccountIsBeingCreatedActivity.class);
						defineIntent.putExtra("parentActivityName", "SplashScreen");
						if(messagesNotification!=null)
						{
							defineIntent.putStringArrayListExtra("messagesNotification", messagesNotification);
						}
						unregisterFromBroadcastReceiver();
						startActivity(defineIntent);
						finish();
					} 
				});
					alertDialog.show();  
		  }
		  
		  else
		   { 
			  User user = intent.getExtras().getParcelable("User");
			  if(!user.getIsValid()) //Account not valid yet, wait until it is created
			  {
				  Intent defineIntent = new Intent(SplashScreen.this, AccountIsBeingCreatedActivity.class);
		    	  //Get the name of the parent activity to keep track when going back to the home page
				  defineIntent.putExtra("parentActivityName", "SplashScreen");
				  if(messagesNotification!=null)
					{
						defineIntent.putStringArrayListExtra("messagesNotification", messagesNotification);
					}
				  // Unregistered before the timer starts so that a second status reply cannot
				  // queue another navigation.
				  unregisterFromBroadcastReceiver();
				  intentToStart = defineIntent;
				  timer.start();
			  }
			  
			  else // Account exist on the server.
			  {
				  	// The valid user is saved before HomeActivity opens, so Home reads the fresh
				  	// account.
				  	AccountService.getInstance(context).saveInstance(user);
		    		Intent defineIntent = new Intent(SplashScreen.this, HomeActivity.class);
		    		defineIntent.putExtra("fromActivity", "splashScreen");
		    		if(messagesNotification!=null)
					{
		    			defineIntent.putStringArrayListExtra("messagesNotification", messagesNotification);
					}
		    		unregisterFromBroadcastReceiver();	    		
		    		
		    		intentToStart = defineIntent;
		    		timer.start();
			  }
		   }
	    }

	};
	
	// Timer for opening the new Activity.
	private CountDownTimer timer = new CountDownTimer(2000, 500) {
        public void onTick(long millisUntilFinished) {
            
        }

    
        // Timer finished, open the target Activity
        	public void onFinish(){
        
        	startActivity(intentToStart);
        	finish();
        }
    }; 
	

	@SuppressLint("WorldWriteableFiles")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Set the layout view of the activity
		setContentView(R.layout.activity_splash_screen);
		// Pending messages now reach this activity through its own intent extras. The bar and the
		// shared list are emptied so they do not stay pending.
		if(GCMIntentService.notificationManager!=null)
		 GCMIntentService.notificationManager.cancelAll();
		if(GCMIntentService.notificationMessages!=null)
	        GCMIntentService.notificationMessages.clear();
		
		// Get Messages to Display
		  Bundle extras = getIntent().getExtras();
		  
		  if(extras!=null)
		  {
			// Null when started from the launcher. Every route below forwards it only when it is
			// non-null.
			messagesNotification = extras.getStringArrayList("messagesNotification");
		  }
		
		
		FlurryAgent.logEvent("Lancement de l'application");

		// Initialize the account service and read the stored identifiers.
		AccountService.getInstance(getApplicationContext());
		SharedPreferences prefs = getSharedPreferences("com.elterix.ma", Context.MODE_PRIVATE);
	    uuid = prefs.getString("UUID", null); 
	    regId=prefs.getString("regID", null);
	    
	    
	    if (Networking.isNetworkAvailable(getApplicationContext()))
	    {
	    	if(regId==null)
	    	{
	    		// With no stored regID, the device is checked in with the literal "<null>" token.
	    		// The real id follows from onRegistered or getDeviceTokenForPushNotification.
	    		DeviceService.getInstance(this).checkInDeviceAsync("<null>");	
	    	}
	    	
	    	 getDeviceTokenForPushNotification();
	    }
	   
	     
		// Check the status of the user's account.
		firstProcess();
	    
	}
	
	
	/**
	 * Checks if the user's account is actvated or not.
	 */
	public void firstProcess()
	{
		// No activation request sent yet and the account is not activated
		if(AccountService.activationRequestSent==false&&AccountService.isActivated==false)
		{
			Intent defineIntent = new Intent(SplashScreen.this, PreLaunchActivity.class);
			unregisterFromBroadcastReceiver();
			intentToStart = defineIntent;
			timer.start();
		}
		
		else if (AccountService.isActivated==true) // Account is activated.
		 {
			Intent defineIntent = new Intent(SplashScreen.this, HomeActivity.class);
    		defineIntent.putExtra("fromActivity", "splashScreen");
    		if(messagesNotification!=null)
			{
				defineIntent.putStringArrayListExtra("messagesNotification", messagesNotification); 
			}
    		unregisterFromBroadcastReceiver();
    		intentToStart = defineIntent;
    		timer.start();
		 }
		   
		else
		{
		 // Ask the server for the account status; the answer arrives in mMessageReceiver
		 if(Networking.isNetworkAvailable(getApplicationContext()))
		 {
			 	// The answer arrives asynchronously in mMessageReceiver, which listens only from
			 	// onResume on.
			 	AccountService.getInstance(getApplicationContext()).checkAccountStatus(uuid);
	    }
		else // Inform the user, then start the AccountIsBeingCreated activity
		{
	    	AlertDialog alertDialog = new AlertDialog.Builder(this).create();  
			alertDialog.setTitle(getResources().getString(R.string.ErrorTitle)); 
			alertDialog.setMessage(getResources().getString(R.string.messageNoConnectionLancement)); 
			alertDialog.setButton("OK", new android.content.DialogInterface.OnClickListener() { 
				public void onClick(DialogInterface dialog, int which) {  
							Intent defineIntent = new Intent(SplashScreen.this, AccountIsBeingCreatedActivity.class);
							defineIntent.putExtra("parentActivityName", "SplashScreen");
							if(messagesNotification!=null)
							{
								defineIntent.putStringArrayListExtra("messagesNotification", messagesNotification);
							}
							unregisterFromBroadcastReceiver();
							startActivity(defineIntent);
							finish();
						} 
					});
						alertDialog.show();  
			}
		}
	}
	 
	 @Override
	protected void onDestroy() {
		 super.onDestroy();
		 timer.cancel();
		 unregisterFromBroadcastReceiver();
	}
	
	 
	 /**
	  * Unregister from the broadcast receiver.
	  */
	 void unregisterFromBroadcastReceiver()
	 {
		 LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver); 
	 }
	 
	 @Override
	protected void onPause() {
		 super.onPause();
	}
	
	public void getDeviceTokenForPushNotification()
	{
			GCMRegistrar.checkDevice(this);   
		    GCMRegistrar.checkManifest(this); 
		    final String regId = GCMRegistrar.getRegistrationId(this);
		    // An empty string means the device is not registered yet. register() works in the
		    // background, and the id then arrives in GCMIntentService.onRegistered.
		    if (regId.equals("")) 
		    {
		    	GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
		    }
		    
		    else
		    {
		    	 // Already registered: store the id under the same key onRegistered uses, then
		    	 // check in again.
		    	 SharedPreferences prefs  =   getSharedPreferences("com.elterix.ma", Context.MODE_PRIVATE);
		         SharedPreferences.Editor prefsEditor=prefs.edit();
			     prefsEditor.putString("regID",regId);
			     prefsEditor.commit();
		    	//check the device in on the server in a background task
			     DeviceService.getInstance(this).checkInDeviceAsync(regId);
		    }
	}
	
	 @Override
	 protected void onResume() {
		 super.onResume();
		 // Registered once on every resume. It is unregistered when a navigation target is chosen
		 // and at destroy.
		 unregisterFromBroadcastReceiver();
		 LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("checkAccountStatus")); 
	 }
	 
	/**
	 * Log the start of the session (Flurry)
	 */
	 @Override
		  protected void onStart() {
		    super.onStart();
		    // Paired with onEndSession in onStop so each visible period counts as one Flurry
		    // session.
		    FlurryAgent.onStartSession(this, getString(R.string.FlurryKey));
		  }

	@Override
	protected void onStop() {
		    super.onStop();
		    FlurryAgent.onEndSession(this);
	}
	
	}
