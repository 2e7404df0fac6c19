/*
 * Runs the home screen: on creation it shows any notification messages passed in the launch
 * intent, wires the four buttons, asks the account service whether a customer-service request is
 * pending, and shows a label when GPS is off. Three local broadcast receivers are registered in
 * onResume and unregistered in onStop. One opens the satisfaction screen for a pending request,
 * one turns a GPS fix into an SMS prompt, and one shows push messages in a dialog. The SMS
 * button's location callback writes the latitude and longitude fields, which the GPS receiver
 * reads later when it builds the SMS text.
 */
package com.elterix.ma.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elterix.ma.R;
import com.elterix.ma.constants.AppConstants;
import com.elterix.ma.controls.MAITextView;
import com.elterix.ma.services.AccountService;
import com.elterix.ma.services.MyLocation;
import com.elterix.ma.services.Networking;
import com.elterix.ma.tabwidget.TabProfileActivity;
import com.elterix.ma.tabwidget.TabView;
import com.flurry.android.FlurryAgent;
import com.markupartist.android.widget.ActionBar;

import java.util.ArrayList;
import java.util.Timer;

public class HomeActivity extends Activity{
	LocationManager lm;
	Button SignalerSinistre;
	TabProfileActivity tabProvider;
	Timer timer1;
	TabView tabView;
	Button contactUs;
	TextView gpsNb;
	Button sendSms;
	Button serviceEnLigne;
	ProgressDialog uploadingDialog;
	/**
	 * Last fix written by the location callback; both start at 0, and a zero in either one makes
	 * the callback show the GPS-disabled dialog instead of broadcasting.
	 */
	private double latitude;
	private double longitude = 0;

	/**
	 * Holds the return value of MyLocation.getLocation for the latest request; the location
	 * callback broadcasts a fix only while this is true.
	 */
	private boolean isGPS = false;

	/**
	 * Messages passed under the messagesNotification extra; onCreate gives each one its own
	 * dialog.
	 */
	ArrayList<String> messagesNotification;
	int seconds = 0;

	/**
	 * Called on activity start-up
	 */

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		// The extras bundle may be absent, so the notification list and fromActivity are read only
		// when it is non-null.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			messagesNotification = extras.getStringArrayList("messagesNotification");
		if(messagesNotification!=null){
			// Each message gets its own dialog, shown at once, so several messages open several
			// dialogs together.
			for(int i=0; i<messagesNotification.size(); i++){
				
				MAITextView mycontent = new MAITextView(HomeActivity.this);
				mycontent.setText(messagesNotification.get(i));
				mycontent.setPadding(10, 5, 10, 5);
				// Declared final so the OK handler can dismiss this same dialog.
				final AlertDialog alertDialog = new AlertDialog.Builder(HomeActivity.this).create();
				alertDialog.setTitle(getResources().getString(
						R.string.NewNotification));
				alertDialog.setView(mycontent);
				alertDialog.setButton(getResources().getString(
						R.string.Ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								alertDialog.dismiss();
							}
						});
				alertDialog.show();
		
			}
		}
		}

		lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		FlurryAgent.logEvent("Accueil");
		// Adds one profile action to the action bar that opens AccountInfoActivity.
		ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
		ActionBar.Action otherAction = new ActionBar.IntentAction(this, new Intent(this,
				AccountInfoActivity.class), R.drawable.profile);
		actionBar.addAction(otherAction);
		
		// fromActivity stays null without extras; the check below calls equals on the literal, so
		// a null value simply takes the check branch.
		String fromActivity = extras != null ? extras.getString("fromActivity") : null;
		SignalerSinistre = (Button) findViewById(R.id.ButtonSignalerSinistre);
		
		contactUs = (Button) findViewById(R.id.ButtonContact);
		sendSms = (Button) findViewById(R.id.ButtonSms);
		serviceEnLigne = (Button) findViewById(R.id.ButtonService);
		gpsNb = (TextView) findViewById(R.id.GpsNB);
		// The pending customer-service check is skipped when the caller was
		// AccountIsBeingCreatedActivity or when no network is available; mMessageReceiver listens
		// for the hasPendingCSRequest action.
		if(!"AccountIsBeingCreatedActivity".equals(fromActivity)){
			SharedPreferences prefs = this.getSharedPreferences(
				    "com.elterix.ma", Context.MODE_PRIVATE);
			// UUID is null if none was ever stored and is passed on unchanged.
			String UUID = prefs.getString("UUID", null);
			if(Networking.isNetworkAvailable(this.getApplicationContext())){
			AccountService.getInstance(this.getApplicationContext()).hasPendingCSRequest(UUID);
		}
		}
		// Must run after the findViewById calls above, because the listeners use the button fields
		// directly.
		setButtonListener();
		// The GpsNB label is visible only while GPS is off, and this is checked once at creation,
		// not again on resume.
		if(Networking.GpsIsEnabled(this.getApplicationContext())){
			gpsNb.setVisibility(View.INVISIBLE);
			
		}else{
			gpsNb.setVisibility(View.VISIBLE);
		}
		
	
	}

	/**
	 * Set the listeners of the home screen buttons
	 */
	public void setButtonListener() {

		
		SignalerSinistre.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			
				// A valid current user goes straight to SignalIncidentActivity; otherwise
				// AccountIsBeingCreatedActivity opens, told through parentActivityName that it
				// came from HomeActivity.
				if(AccountService.currentUser.getIsValid()==true){
					Intent defineIntent = new Intent(HomeActivity.this,
					SignalIncidentActivity.class);
					
					startActivity(defineIntent);
				} else {
					Intent defineIntent = new Intent(HomeActivity.this,
							AccountIsBeingCreatedActivity.class);
					defineIntent.putExtra("parentActivityName", "HomeActivity");
					startActivity(defineIntent);
				}
				
			}
		});
		sendSms.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The progress dialog is cancelable; cancelling it hides it, and the callback's
				// isShowing check then drops any fix that arrives late.
				uploadingDialog = new ProgressDialog(HomeActivity.this);
				uploadingDialog.setMessage(getResources().getString(
						R.string.GettingGpsCo));
				uploadingDialog.setCancelable(true);
				uploadingDialog.show();
				// Runs when MyLocation delivers a location and stores it in the fields that
				// gpsCoordinateReceiver reads.
				MyLocation.LocationResult locationResult = new MyLocation.LocationResult() {
					@Override
					public void gotLocation(Location location) {
						
						// Waiting was cancelled: nothing follows.
						if (!uploadingDialog.isShowing()) return;
						latitude = location.getLatitude();
						longitude = location.getLongitude();
						
						// Example: with isGPS true and a fix of 33.5, -7.6, the broadcast is sent
						// and the progress dialog stays up until the receiver closes it. A fix
						// with latitude 0, or with isGPS false, closes it here and shows the
						// GPS-disabled dialog instead.
						if (isGPS == true && latitude != 0 && longitude != 0) {
							// The fix is handed over as a local broadcast, so it is acted on only
							// while gpsCoordinateReceiver is registered, between onResume and
							// onStop.
							Intent intent = new Intent("gpsCoordinateReceiver");
							LocalBroadcastManager.getInstance(HomeActivity.this)
							.sendBroadcast(intent);
							
						} else {
							uploadingDialog.dismiss();
							MAITextView mycontent = new MAITextView(HomeActivity.this);
							mycontent.setText(getResources().getString(
									R.string.gpsDisable));
							mycontent.setPadding(10, 5, 10, 5);
							AlertDialog.Builder dialog = new AlertDialog.Builder(
									HomeActivity.this);
							dialog.setTitle(getResources().getString(R.string.info));
							dialog.setView(mycontent);
							dialog.setPositiveButton(getResources().getString(R.string.ActiverSend),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
									// Settings open only if the GPS provider is still off; if it
									// is already on, the button just closes the dialog.
									LocationManager service = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
									boolean enabled = service
											.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);

									// Check if enabled and if not send user to the GPS settings
									if (!enabled) {
										Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
										startActivity(intent);
									}
									

											
										}
									});
							dialog.setNegativeButton(getResources().getString(R.string.Cancel),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int which) {
										}
									});
							AlertDialog alert = dialog.create();
							alert.show();

							
						}

					}
				};
				MyLocation myLocation = new MyLocation();
				// getLocation's boolean is stored in isGPS for the callback's check above.
				isGPS = myLocation.getLocation(HomeActivity.this,
						locationResult);

			
			}
		});

		// Asks for confirmation first, because ACTION_CALL places the call to
		// AppConstants.NumberPhone directly and needs the CALL_PHONE permission.
		contactUs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				MAITextView mycontent = new MAITextView(HomeActivity.this);
				mycontent.setText(getResources().getString(R.string.callConf));
				mycontent.setPadding(10, 5, 10, 5);
				AlertDialog.Builder dialog = new AlertDialog.Builder(
						HomeActivity.this);
				dialog.setTitle(getResources().getString(R.string.callTitle));
				dialog.setView(mycontent);
				dialog.setPositiveButton(
						getResources().getString(R.string.callButton),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								Intent intent = new Intent(Intent.ACTION_CALL);
								intent.setData(Uri
										.parse("tel:" + AppConstants.NumberPhone));
								startActivity(intent);

							}
						});
				dialog.setNegativeButton(
						getResources().getString(R.string.Cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
				final AlertDialog alert = dialog.create();
				alert.show();
			}
		});

		// After confirmation, logs an analytics event and opens the online services page in the
		// browser.
		serviceEnLigne.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MAITextView mycontent = new MAITextView(HomeActivity.this);
				mycontent.setText(getResources().getString(
						R.string.ServiceEnligneConf));
				mycontent.setPadding(10, 5, 10, 5);
				AlertDialog.Builder dialog = new AlertDialog.Builder(
						HomeActivity.this);
				dialog.setTitle(getResources().getString(
						R.string.OnlineServicesLabel));
				dialog.setView(mycontent);
				dialog.setPositiveButton(
						getResources().getString(R.string.Ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								FlurryAgent.logEvent("Service en ligne");
								Uri uriUrl = Uri.parse("http://www.insurer.example/");
								Intent launchBrowser = new Intent(
										Intent.ACTION_VIEW, uriUrl);
								startActivity(launchBrowser);
							}
						});
				dialog.setNegativeButton(
						getResources().getString(R.string.Cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
				AlertDialog alert = dialog.create();
				alert.show();
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode is not checked, so every result arriving here is treated as an SMS send
		// outcome.
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK counts as a sent SMS. Any other result, including a cancel, shows the
		// error text.
		if (resultCode == Activity.RESULT_OK) {
			MAITextView mycontent = new MAITextView(HomeActivity.this);
			mycontent.setText(getResources().getString(
					R.string.SendSMSSuccess));
			mycontent.setPadding(10, 5, 10, 5);
			AlertDialog alertDialog = new AlertDialog.Builder(HomeActivity.this)
					.create();
			alertDialog.setTitle(getResources().getString(R.string.Confirmation));
			alertDialog.setView(mycontent);
			alertDialog.setButton(getResources().getString(R.string.Ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

						}
					});
			alertDialog.show();
		} else {
			MAITextView mycontent = new MAITextView(HomeActivity.this);
			mycontent.setText(getResources().getString(
					R.string.ErrorSendSMS));
			mycontent.setPadding(10, 5, 10, 5);
			AlertDialog alertDialog = new AlertDialog.Builder(HomeActivity.this)
					.create();
			alertDialog.setTitle(getResources().getString(R.string.ErrorTitle));
			alertDialog.setView(mycontent);
			alertDialog.setButton(getResources().getString(R.string.Ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

						}
					});
			alertDialog.show();
		}
	}

	/**
	 * Handles the gpsCoordinateReceiver broadcast: it closes the SMS button's progress dialog and
	 * offers to send the stored fix by SMS.
	 */
	private BroadcastReceiver gpsCoordinateReceiver =  new BroadcastReceiver() {	
		
		@Override
		public void onReceive(Context context, Intent intent) {
			uploadingDialog.dismiss();
			final SharedPreferences prefs = HomeActivity.this.getSharedPreferences(
					"com.elterix.ma", Context.MODE_PRIVATE);
			// The SMS number comes from the NUMTEL preference and falls back to the built-in
			// default when none is stored.
			final String NumberPhoneForSms = prefs.getString("NUMTEL", "+212600000000");

			// Example: latitude 33.5 and longitude -7.6 give the text [33.5,-7.6], which fills the
			// confirmation message and becomes the SMS body.
			final String GPSCordinate = "[" + latitude + "," + longitude
					+ "]";
			MAITextView mycontent = new MAITextView(HomeActivity.this);
			mycontent.setText(String.format(
					getResources().getString(R.string.SMSGPSCoordConfirmation), GPSCordinate));
			mycontent.setPadding(10, 5, 10, 5);
			AlertDialog.Builder dialog = new AlertDialog.Builder(HomeActivity.this);
			dialog.setTitle(getResources().getString(R.string.Confirmation));
			dialog.setView(mycontent);
			dialog.setPositiveButton(getResources().getString(R.string.Ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// SendSmsActivity gets the number and the coordinate text as the
							// PhoneNumber and messageText extras.
							Intent defineIntent = new Intent(
									HomeActivity.this,
									SendSmsActivity.class);
							defineIntent.putExtra("PhoneNumber",
									NumberPhoneForSms);
							defineIntent.putExtra("messageText",
									GPSCordinate);
							startActivity(defineIntent);
						}
					});
			dialog.setNegativeButton(getResources().getString(R.string.Cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

						}
					});
			AlertDialog alert = dialog.create();
			alert.show();

		
		}
	};

	
	/**
	 * Unregisters all three local receivers; onResume calls this before registering so that no
	 * receiver is registered twice and no broadcast is handled twice.
	 */
	void unregisterFromBroadcastReceiver() {

		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				gpsCoordinateReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				ReceivePushNotification);

		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				mMessageReceiver);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// get the tracker
		FlurryAgent.onStartSession(this,
				getString(R.string.FlurryKey));
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Receivers are dropped once the activity stops, so broadcasts sent while another screen
		// is in front are not handled here.
		unregisterFromBroadcastReceiver();
		FlurryAgent.onEndSession(this);
		// stop the tracker when it is no longer needed.
	}



	/**
	 * Only a status of OK, in any letter case, with the hasPendingCSRequest extra true opens
	 * SatisfactionActivity; a missing extra counts as false.
	 */
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String status = intent.getStringExtra("status");

			if (status.equalsIgnoreCase("OK")) {
				Boolean hasPendingCSRequest = intent
						.getBooleanExtra("hasPendingCSRequest",false );
				
				if(hasPendingCSRequest){
				Intent defineIntent = new Intent(
						HomeActivity.this,
						SatisfactionActivity.class);
				defineIntent.putExtra("parentActivityName", "ActivateAccount");
				startActivity(defineIntent);
			
			}
			}
		}
	};
	
	protected void onResume() {
		super.onResume();
		// Marks the app as being in the foreground, then re-registers the three receivers for
		// their action names.
		AppConstants.AppOnForground = true;
		unregisterFromBroadcastReceiver();
		LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
			      new IntentFilter("hasPendingCSRequest"));
		LocalBroadcastManager.getInstance(this).registerReceiver(gpsCoordinateReceiver,
			      new IntentFilter("gpsCoordinateReceiver"));

		
		LocalBroadcastManager.getInstance(this).registerReceiver(ReceivePushNotification,
			      new IntentFilter("ReceivePushNotification"));

	
	}
	
	@Override
	  public void onBackPressed(){
	    super.onBackPressed();
	    // Within this class, only the Back press clears the foreground flag; stopping by any other
	    // route leaves it set.
	    AppConstants.AppOnForground = false;
	    
	}
	
	/**
	 * Shows the message extra of each ReceivePushNotification broadcast in its own dialog, the
	 * same way onCreate shows launch-time messages.
	 */
	private BroadcastReceiver ReceivePushNotification = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String message = intent.getStringExtra("message");
			MAITextView mycontent = new MAITextView(HomeActivity.this);
			mycontent.setText(message);
			mycontent.setPadding(10, 5, 10, 5);
			final AlertDialog alertDialog = new AlertDialog.Builder(HomeActivity.this).create();
			alertDialog.setTitle(getResources().getString(
					R.string.NewNotification));
			alertDialog.setView(mycontent);
			alertDialog.setButton(getResources().getString(
					R.string.Ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							alertDialog.dismiss();
						}
					});
			alertDialog.show();
		}

	};

}
