/*
 * Turns incoming push messages into either status-bar notifications or in-app broadcasts, and
 * records the device's push registration ID. Each message is first put at the front of the shared
 * static notificationMessages list. If AppConstants.AppOnForground is false, generateNotification
 * posts a notification whose tap opens SplashScreen with that list attached. Otherwise sendMessage
 * broadcasts the message locally under action "ReceivePushNotification" and the list is emptied.
 * The static fields persist across messages and are also read and cleared by SplashScreen.
 */
package com.elterix.ma;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.elterix.ma.constants.AppConstants;
import com.elterix.ma.services.DeviceService;
import com.google.android.gcm.GCMBaseIntentService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GCMIntentService extends GCMBaseIntentService {
	static PendingIntent intent ;
	static Intent notificationIntent;
	static int notificationId=0;
	public static NotificationManager notificationManager;
	/**
	 * Pending messages, newest first; SplashScreen clears it on launch, and the foreground path
	 * clears it after broadcasting.
	 */
	public static ArrayList<String> notificationMessages = new ArrayList<String>();
	static ArrayList<Intent> intents = new ArrayList<Intent>();
	
	  public GCMIntentService() {
          super("YOUR_GCM_SENDER_ID");
  }
	 private static void generateNotification(Context context, String message) {
				
		if(!AppConstants.AppOnForground)
		{
			    long when = System.currentTimeMillis();
			    if(notificationManager==null)
			    notificationManager =
			            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			    
						    
			   Notification notification = new Notification(R.drawable.app_icon, message,
			    when);
			    notification.defaults |= Notification.DEFAULT_SOUND;
			    // Hide the notification after its selected
			    notification.flags |= Notification.FLAG_AUTO_CANCEL;
			    
			      
			    String title = context.getString(R.string.app_name);
			    if (notificationIntent==null){
					notificationIntent = new Intent(context, SplashScreen.class);
				}
			    // The whole list is attached so the opened screen receives every pending message,
			    // not only the latest one.
			    notificationIntent.putStringArrayListExtra("messagesNotification", notificationMessages);
			    // Incremented before notify so each notification gets its own ID (the first is 1)
			    // and earlier ones stay in the status bar instead of being replaced.
			    notificationId++;
			    // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces
			    // its extras, so tapping any of the posted notifications opens with the current
			    // list.
			    intent = PendingIntent.getActivity(context, 0, notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);

			    notification.setLatestEventInfo(context, title, message,
			    		intent);
			    notificationManager.notify(notificationId, notification);
			 }
					
		else
		{
			sendMessage(message, context);
			// The message was just delivered by broadcast, so nothing is left pending for a later
			// notification tap.
			notificationMessages.clear();
		}

	    }
	
	
	
	 @Override
     protected void onError(Context context, String errorId) {
         Log.d("GCM", "onError" + errorId);
     }

     @Override
     protected void onMessage(Context context, Intent intent) {
              String message = intent.getStringExtra("message");
              // Inserting at index 0 keeps the newest message first: receiving A then B gives [B,
              // A].
              notificationMessages.add(0, message);
              generateNotification(context,message);
     }

     @Override
     protected void onRegistered(Context context, String registrationId) {
         SharedPreferences prefs  =   getSharedPreferences("com.elterix.ma", Context.MODE_PRIVATE);
         SharedPreferences.Editor prefsEditor=prefs.edit();
         // SplashScreen reads "regID" from the same preferences file and checks in with "<null>"
         // when it is absent.
         prefsEditor.putString("regID",registrationId);
         prefsEditor.commit();
         // Runs after the commit, so the ID is already stored when the server check-in starts.
         DeviceService.getInstance(this).checkInDevice(registrationId);
     }

     @Override
     protected void onUnregistered(Context context, String registrationId) {

     }
	    
	    
	 /** 
	  * detecter si l'apllication est en cours d'execution en premier ou arrier plan
	  */
     private static boolean isAppOnForeground(Context context) {
     	     ActivityManager mActivityManager = (ActivityManager)   context.getSystemService(Context.ACTIVITY_SERVICE);
     	     List<ActivityManager.RunningAppProcessInfo> lProcesses = mActivityManager.getRunningAppProcesses();
     	     boolean isOnForeground = false;
     	    Iterator<ActivityManager.RunningAppProcessInfo> iterator = lProcesses.iterator();
     	    while(iterator.hasNext()){
     	        ActivityManager.RunningAppProcessInfo info = iterator.next();

     	    if(info.uid ==  context.getApplicationInfo().uid){
     	       if(info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
     	       {
     	           isOnForeground = true;
     	           break;
     	       }
     	        }
     	   }
     	    return isOnForeground;
     	 }
     
     
     /** 
 	 * envoyer un message recu au classe home pour lew traiter: upadter le tab notification par exemple
 	 */
     private static void sendMessage(String message,Context ctx) {

         Intent intent = new Intent("ReceivePushNotification");
         intent.putExtra("message", message);
         LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
         }


}
