/*
 * Sends one SMS made of the user's typed text plus a value passed by the caller, then reports the
 * radio's outcome and closes. onCreate reads the "PhoneNumber" and "messageText" extras and wires
 * the button. Each click shows a progress dialog and calls sendSMS, which registers smsReceiver
 * for the SMS_SENT action and hands the text to SmsManager. smsReceiver dismisses the same
 * uploadingDialog field and shows the result dialog. onDestroy unregisters the receiver only when
 * a send was started.
 */
package com.elterix.ma.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.gsm.SmsManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.elterix.ma.R;
import com.elterix.ma.controls.MAITextView;
import com.markupartist.android.widget.ActionBar;

public class SendSmsActivity extends Activity {
	
	//Properties
	EditText message;
	Button sendSms;
	/**
	 * A new dialog is created on each click and dismissed by smsReceiver when the send result
	 * comes back. It stays null until the first click, which onDestroy relies on.
	 */
	ProgressDialog uploadingDialog;
	/**
	 * Destination number taken from the "PhoneNumber" extra; it stays null when the activity was
	 * started without extras.
	 */
	String PhoneNumber;
	/**
	 * Fixed text from the "messageText" extra, appended after the typed text with one space
	 * between.
	 */
	String messageText;
	//Receiver du résultat de l'envoi de sms
	private BroadcastReceiver smsReceiver = new BroadcastReceiver() {
		// Runs on the SMS_SENT broadcast from sentPI. getResultCode carries the radio's outcome.
		// It closes the progress dialog. Each handled outcome shows a dialog whose dismissal
		// finishes the activity, so the screen closes on success and on failure. Any other code
		// shows nothing more and leaves the activity open.
		@Override
		public void onReceive(Context context, Intent intent) {
			
			uploadingDialog.dismiss();
			// One view is built per result and used as the body of whichever dialog the result
			// code selects.
			MAITextView mycontent = new MAITextView(SendSmsActivity.this);
			mycontent.setPadding(10, 5, 10, 5);
			
			switch (getResultCode()) {
			case Activity.RESULT_OK:
				mycontent.setText(getResources().getString(R.string.SendSMSSuccess));
				// Its OK button only dismisses. The dismiss listener then finishes the activity,
				// so closing the dialog by the button or the back key ends the screen either way.
				final AlertDialog alertDialog = new AlertDialog.Builder(SendSmsActivity.this).create();						
				alertDialog.setTitle(getResources().getString(R.string.Confirmation));
				alertDialog.setView(mycontent);
			    alertDialog.setButton(getResources().getString(R.string.Ok), new DialogInterface.OnClickListener() {

			        @Override
			        public void onClick(DialogInterface dialog, int which) {
			            dialog.dismiss();
			                  
			        }
			    });
			    alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						
						SendSmsActivity.this.finish();
					}
				});
			    alertDialog.show();
				break;
			// This case and the three error cases below run identical code: the ErrorSendSMS text
			// under ErrorTitle, with finish on dismiss. They differ only in the result code they
			// match.
			case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
				mycontent.setText(getResources().getString(R.string.ErrorSendSMS));
				AlertDialog alertDialog1 = new AlertDialog.Builder(SendSmsActivity.this).create();						
				alertDialog1.setTitle(getResources().getString(R.string.ErrorTitle));
				alertDialog1.setView(mycontent);
				alertDialog1.setButton(getResources().getString(R.string.Ok), new DialogInterface.OnClickListener() {

			        @Override
			        public void onClick(DialogInterface dialog, int which) {
			            dialog.dismiss();
			                  
			        }
			    });
				alertDialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						
						SendSmsActivity.this.finish();
					}
				});
				alertDialog1.show();
				break;
			case SmsManager.RESULT_ERROR_NO_SERVICE:
				mycontent.setText(getResources().getString(R.string.ErrorSendSMS));
				AlertDialog alertDialog4 = new AlertDialog.Builder(SendSmsActivity.this).create();						
				alertDialog4.setTitle(getResources().getString(R.string.ErrorTitle));
				alertDialog4.setView(mycontent);
				alertDialog4.setButton(getResources().getString(R.string.Ok), new DialogInterface.OnClickListener() {

			        @Override
			        public void onClick(DialogInterface dialog, int which) {
			            dialog.dismiss();
			                  
			        }
			    });
				alertDialog4.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						
						SendSmsActivity.this.finish();
					}
				});
				alertDialog4.show();
				break;
			case SmsManager.RESULT_ERROR_NULL_PDU:
				mycontent.setText(getResources().getString(R.string.ErrorSendSMS));
				AlertDialog alertDialog3 = new AlertDialog.Builder(SendSmsActivity.this).create();						
				alertDialog3.setTitle(getResources().getString(R.string.ErrorTitle));
				alertDialog3.setView(mycontent);
				alertDialog3.setButton(getResources().getString(R.string.Ok), new DialogInterface.OnClickListener() {

			        @Override
			        public void onClick(DialogInterface dialog, int which) {
			            dialog.dismiss();
			                  
			        }
			    });
				alertDialog3.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						
						SendSmsActivity.this.finish();
					}
				});
				alertDialog3.show();
				break;
			case SmsManager.RESULT_ERROR_RADIO_OFF:
				mycontent.setText(getResources().getString(R.string.ErrorSendSMS));
				AlertDialog alertDialog2 = new AlertDialog.Builder(SendSmsActivity.this).create();						
				alertDialog2.setTitle(getResources().getString(R.string.ErrorTitle));
				alertDialog2.setView(mycontent);
				alertDialog2.setButton(getResources().getString(R.string.Ok), new DialogInterface.OnClickListener() {

			        @Override
			        public void onClick(DialogInterface dialog, int which) {
			            dialog.dismiss();
			                  
			        }
			    });
				alertDialog2.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						
						SendSmsActivity.this.finish();
					}
				});
				alertDialog2.show();
				break;

			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.send_sms_activity);
		
		// Set up your ActionBar
		ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setTitle(getResources().getString(R.string.SendAnSmsLabel));
		
		//%%%%%%%%%%%%%%%% reference des objets
		message = (EditText) findViewById(R.id.txtMessage);
		sendSms = (Button) findViewById(R.id.btnSendSMS);
		
		// getExtras returns null when the starting intent carried no extras; both fields then keep
		// null.
		Bundle extras = getIntent().getExtras();
		if(extras != null)
		{
			 PhoneNumber = extras.getString("PhoneNumber");
			 messageText = extras.getString("messageText");
			
		}
		
		//Handler du bouton qui envoie le sms
		sendSms.setOnClickListener(new View.OnClickListener() 
		{
		    // Shows the progress dialog first, then sends the typed text, a space and messageText.
		    // For example, a typed "On my way" with messageText "Gate 3" is sent as "On my way
		    // Gate 3".
		    public void onClick(View v) 
		    {
		    	//Afficher le progress dialog
				uploadingDialog = new ProgressDialog(SendSmsActivity.this);
		        uploadingDialog.setMessage(getResources().getString(R.string.Loading)+"...");
		        // The progress dialog cannot be cancelled by the user, so it stays up until the
		        // send result arrives.
		        uploadingDialog.setCancelable(false);
		        uploadingDialog.show();
		        
		        //Envoyer le sms
		    	sendSMS(PhoneNumber, message.getText()+" "+messageText);
		    	 
		    }
		});
	}
	/**
	 * Builds two PendingIntents, registers smsReceiver and submits the text, then returns; the
	 * outcome reaches smsReceiver as the SMS_SENT broadcast.
	 */
	private void sendSMS(String phoneNumber, String message) {

        String SENT = "SMS_SENT";
        String DELIVERED = "SMS_DELIVERED";

        // When the send finishes, the system fires this intent and sets the broadcast's result
        // code, which smsReceiver reads through getResultCode.
        PendingIntent sentPI = PendingIntent.getBroadcast(this, 0, new Intent(
                SENT), 0);

        // Wraps the SMS_DELIVERED action and is handed to the platform as the delivery-report
        // intent.
        PendingIntent deliveredPI = PendingIntent.getBroadcast(this, 0,
                new Intent(DELIVERED), 0);
        
        //---when the SMS has been sent---
        registerReceiver(smsReceiver, new IntentFilter(SENT));

        // The receiver is registered before the send starts, so the SMS_SENT broadcast cannot
        // arrive with no receiver in place.
        SmsManager sms = SmsManager.getDefault();
        // A null service-centre address makes the platform use its default SMSC.
        sms.sendTextMessage(phoneNumber, null, message, sentPI, deliveredPI);        

    }
	
	@Override
	protected void onDestroy() {
	    // uploadingDialog is only set by a click, and every click goes on to register smsReceiver,
	    // so a non-null dialog shows a registration exists. Unregistering a receiver that was
	    // never registered throws IllegalArgumentException.
	    super.onDestroy();
	    
		//Deregister to a receiver, registered by the first send
		if (uploadingDialog != null)
			unregisterReceiver(smsReceiver);
	}
	
}
