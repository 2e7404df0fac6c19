/*
 * Reports a medical or technical incident together with the device's coordinates, through a chain
 * of dialogs and local broadcasts. Each button stores the incident kind and calls getCoordinate,
 * which shows a cancelable wait dialog and asks MyLocation for a fix. A usable fix is forwarded as
 * a "gpsCoordinateReceiver" broadcast; its receiver asks for confirmation and then hands an
 * Incident to IncidentService. The service's answer returns on "SignalIncident" and ends as a
 * toast, while "ReceivePushNotification" broadcasts show their message in a dialog. The receivers
 * are registered in onResume and removed in onStop, and every step shares the one uploadingDialog
 * field.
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
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.elterix.ma.R;
import com.elterix.ma.beans.Incident;
import com.elterix.ma.beans.UserLocation;
import com.elterix.ma.controls.MAITextView;
import com.elterix.ma.services.IncidentService;
import com.elterix.ma.services.MyLocation;
import com.flurry.android.FlurryAgent;
import com.markupartist.android.widget.ActionBar;

import java.util.Timer;

/**
 * Signalement d'un sinistre (médical ou technique) avec les coordonnées GPS
 *   
 */
public class SignalIncidentActivity extends Activity {
	
	//Propriétés
	Button MedicalButton;
	Button TechnicButton;
	/**
	 * Read from preferences in onCreate and sent with every incident; null when no "UUID" entry
	 * has been saved.
	 */
	String uuid;
	LocationManager lm;
	/**
	 * Incident kind set by the buttons, 0 for medical and 1 for technical, and read when the
	 * confirmed Incident is built.
	 */
	int sinistreId;
	Timer timer1;
	int seconds=0;
	/**
	 * Filled by the location callback and read when OK is pressed in the confirmation dialog, so
	 * the Incident carries the fix that led to that confirmation.
	 */
	private double latitude;
	private double longitude=0;
	/**
	 * Holds what MyLocation.getLocation returned for the latest request; the location callback
	 * needs it true before it treats a fix as usable.
	 */
	private boolean isGPS = false;
	
	//ProgressDialog
	ProgressDialog uploadingDialog;
	UserLocation userLocation;
	
	/**
	 * Handles the "SignalIncident" broadcast carrying the service's answer and closes the
	 * non-cancelable dialog opened at confirmation. A "status" extra equal to "OK" ignoring case
	 * (so "ok" counts too) shows the success toast; any other value shows the error toast.
	 */
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		  @Override
		  public void onReceive(Context context, Intent intent) {
			 uploadingDialog.dismiss();
			 if (intent.getStringExtra("status").equalsIgnoreCase("OK"))
			 {
				 Toast toast = Toast.makeText(context, getResources().getString(R.string.SignalerSinistreConf), Toast.LENGTH_LONG);
                 toast.show();
			 }
			 else{
				 Toast toast = Toast.makeText(context, getResources().getString(R.string.SignalerSinistreErreur), Toast.LENGTH_LONG);
                 toast.show(); 
			 }
		  }
	};
	
	/**
	 * Shows the "message" extra of a push notification in a dialog whose OK button only closes it;
	 * nothing else in the activity changes.
	 */
	private BroadcastReceiver ReceivePushNotification = new BroadcastReceiver() {
		  @Override
		  public void onReceive(Context context, Intent intent) {
			  //Récuperation du message de la notification
			  String message = intent.getStringExtra("message");
			
			  MAITextView mycontent = new MAITextView(SignalIncidentActivity.this);
			  mycontent.setText(message);
			  mycontent.setPadding(10, 5, 10, 5);
			  
			  //Afficher une alert box pour prendre une connaissance des notifications
			  final AlertDialog alertDialog = new AlertDialog.Builder(SignalIncidentActivity.this).create();						
			  alertDialog.setTitle(getResources().getString(R.string.NewNotification));
			  alertDialog.setView(mycontent);
			  alertDialog.setButton(getResources().getString(R.string.Ok), new DialogInterface.OnClickListener() {

			        @Override
			        public void onClick(DialogInterface dialog, int which) {
			            alertDialog.dismiss();
			                  
			        }
			  });
			  alertDialog.show();
			          
		  }
	};
	/**
	 * Second step of a report: it replaces the GPS wait dialog with a confirmation. OK starts the
	 * upload under a new non-cancelable dialog that mMessageReceiver later closes. Cancel leaves
	 * nothing showing and sends nothing.
	 */
	private BroadcastReceiver gpsCoordinateReceiver = new BroadcastReceiver() {
		  @Override
		  public void onReceive(Context context, Intent intent) {
			 uploadingDialog.dismiss();
			 MAITextView mycontent = new MAITextView(SignalIncidentActivity.this);
			 mycontent.setText(getResources().getString(R.string.ConfrimSendIncident));
			 mycontent.setPadding(10, 5, 10, 5);
			  
			 //Afficher une alert box pour confirmer l'envoi d'un sinistre
			 AlertDialog.Builder dialog = new AlertDialog.Builder(SignalIncidentActivity.this);
			 dialog.setTitle(getResources().getString(R.string.Confirmation));
			 dialog.setView(mycontent);
			 dialog.setPositiveButton(getResources().getString(R.string.Ok), new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int id) {
				    	//Notification de l'agent FlurryAgent de l'envoi d'un sinistre
				    	FlurryAgent.logEvent("Sinistre Signalé");
				    	
				    	//Afficher le progress dialog
				        uploadingDialog = new ProgressDialog(SignalIncidentActivity.this);
				        uploadingDialog.setMessage(getResources().getString(R.string.Loading)+"...");
				        uploadingDialog.setCancelable(false);
				        uploadingDialog.show();
				        
				        //Appel du service web
				        Incident incident = new Incident(uuid,sinistreId,latitude,longitude);
						// The Incident reads sinistreId, latitude and longitude at the moment OK
						// is pressed, together with the uuid loaded in onCreate.
						IncidentService.getInstance(getApplicationContext()).SignalIncident(incident);
				    }
			 });
			 dialog.setNegativeButton(getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int which) {

				    }
			});
			 
			AlertDialog alert = dialog.create();
			alert.show();
		  }
	};
	 @Override
	 public void onCreate(Bundle savedInstanceState) {
			 super.onCreate(savedInstanceState);
			 setContentView(R.layout.activity_signal_incident);
			 // Logged each time the screen is created, separately from the per-report event logged
			 // on confirmation.
			 FlurryAgent.logEvent("Signalement de sinistre");
			
			// Set up your ActionBar
		    ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
		    actionBar.setTitle(getResources().getString(R.string.sinistreTitle));
		    // Add the IntentAction
		    actionBar.setHomeAction(new ActionBar.IntentAction(this, createIntent(this), R.drawable.ic_title_home_default));
		     
		    //recuperation des références des bottons
		    MedicalButton = (Button) findViewById(R.id.ButtonMedical);
		    TechnicButton = (Button) findViewById(R.id.ButtonTechnique);
		    
		    //Récupération de l'uuid du l'utilisateur
		    SharedPreferences prefs = getSharedPreferences("com.elterix.ma",Context.MODE_PRIVATE);
		    uuid = prefs.getString("UUID", null);	
		    
		    //Récuperation du location manager pour tester si le GPS est active
		    lm = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
    		
		    //*******************DEBUT GESTION DES EVENEMENTS********************************
		    MedicalButton.setOnClickListener(new View.OnClickListener()
		    {
		      public void onClick(View signal) 
		      {
		    	  sinistreId=0;
		    	  getCoordinate();
		    	  
		      }

		    });
		    TechnicButton.setOnClickListener(new View.OnClickListener()
		    {
		      public void onClick(View signal) 
		      {
		    	  sinistreId=1;
		    	  getCoordinate();
		      }

		    });
	    //****************************FIN GESTION DES EVENEMENTS*********************************
	 }
	 //Récupération des coordonnées GPS avant l'envoi du sinistre
	 public void getCoordinate()
	 {
		//Afficher le progress dialog
		 uploadingDialog = new ProgressDialog(SignalIncidentActivity.this);
		 uploadingDialog.setMessage(getResources().getString(R.string.GettingGpsCo));
		 // Unlike the upload dialog, this one can be cancelled. Cancelling hides it, which the
		 // location callback checks to drop a late fix.
		 uploadingDialog.setCancelable(true);
		 uploadingDialog.show();
		 //---------Debut de la recuperation du GPS---------------------------
		 MyLocation.LocationResult locationResult = new MyLocation.LocationResult(){
	        // A fix is used only if getLocation reported true and both coordinates are non-zero.
	        // For example, latitude 48.8 with longitude 0 counts as no fix and leads to the GPS
	        // prompt instead of the confirmation.
	        public void gotLocation(Location location){
	        	// Waiting was cancelled: nothing follows.
	        	if (!uploadingDialog.isShowing()) return;
	        	latitude =location.getLatitude();
	            longitude = location.getLongitude();
	            if (isGPS && latitude!=0 && longitude!=0)
	        	{
		    		 // Because the fix goes through a local broadcast, the confirmation only
		    		 // appears while gpsCoordinateReceiver is registered, that is between onResume
		    		 // and onStop.
		    		 Intent intent = new Intent("gpsCoordinateReceiver");
		    		 LocalBroadcastManager.getInstance(SignalIncidentActivity.this).sendBroadcast(intent);
		
	        	}
	        	else
	        	{
	        		uploadingDialog.dismiss();
	        		
	        		MAITextView mycontent = new MAITextView(SignalIncidentActivity.this);
		    		mycontent.setText(getResources().getString(R.string.gpsDisable));

		    		mycontent.setPadding(10, 5, 10, 5);
		    		AlertDialog.Builder dialog = new AlertDialog.Builder(SignalIncidentActivity.this);
		    		dialog.setTitle(getResources().getString(R.string.info));
		    		dialog.setView(mycontent);
		    		// Opens the system location settings only when the GPS provider is off. When
		    		// GPS is already on, the press just closes the dialog and no new request is
		    		// made.
		    		dialog.setPositiveButton(getResources().getString(R.string.ActiverSend), new DialogInterface.OnClickListener() {
		    			    public void onClick(DialogInterface dialog, int id) {
		    			    	boolean enabled = false;
		    		    		LocationManager manager  = (LocationManager) getSystemService( Context.LOCATION_SERVICE );
		    		    		enabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		    		    		if (!enabled)
		    		    		{
		    		    			Intent i = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		    		    			startActivity(i);
		    		    		}
		    			    }
		    		});
		    		dialog.setNegativeButton(getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
		    			    public void onClick(DialogInterface dialog, int which) {

		    			    }
		    		});

		    		AlertDialog alert = dialog.create();
		    		alert.show();
	        	}
	        	         

	        }
		 };
	 	 //Appel de la methode qui recupere les coordonnée
	     MyLocation myLocation = new MyLocation();
	     // getLocation's boolean result is kept in isGPS, the flag the callback checks before
	     // accepting a fix.
	     isGPS = myLocation.getLocation(this, locationResult);	 
	 }
	 /**
     * Create an intent to start with this Activity cleared from the stack
     */
    public static Intent createIntent(Context context) {
       // Used as the action bar's home action. FLAG_ACTIVITY_CLEAR_TOP finishes activities stacked
       // above an existing HomeActivity instead of adding another, and the "fromActivity" extra is
       // passed with its value as written.
       Intent i = new Intent(context, HomeActivity.class);
       i.putExtra("fromActivity", "ProfileViewActivity");
       i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
       return i;
    }
    
    @Override
	protected void onStart() {
	    // Starts the Flurry session with the key from resources; onStop ends it.
	    super.onStart();
	    
	    // Add your session initialization code here
	    FlurryAgent.onStartSession(this, getString(R.string.FlurryKey));
	}
    
    //Desenregistrement des receiver
    void unregisterFromBroadcastReceiver() {
		// Unregister since the activity is about to be closed
	    LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
	    LocalBroadcastManager.getInstance(this).unregisterReceiver(gpsCoordinateReceiver);
	    LocalBroadcastManager.getInstance(this).unregisterReceiver(ReceivePushNotification);
	}
    //Implementation de la methode onResume
    @Override
	protected void onResume() {
		super.onResume();
		
		//Enregistrement des receivers
		unregisterFromBroadcastReceiver();
		// Unregistering all three receivers first means a repeated onResume still leaves each
		// receiver registered once, so no broadcast is handled twice.
		LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,new IntentFilter("SignalIncident"));
		LocalBroadcastManager.getInstance(this).registerReceiver(gpsCoordinateReceiver,new IntentFilter("gpsCoordinateReceiver"));
		LocalBroadcastManager.getInstance(this).registerReceiver(ReceivePushNotification,new IntentFilter("ReceivePushNotification"));
	
	}
	
	@Override
	protected void onStop() {
	    super.onStop();
	    
		//Deregister to a receiver
		unregisterFromBroadcastReceiver();
		// Ends the session begun in onStart. The receivers have just been removed, so broadcasts
		// sent while the activity is stopped are not received.
		FlurryAgent.onEndSession(this);
	}
	
}
