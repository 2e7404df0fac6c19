/*
 * Two static checks on system services: whether an active network reports itself connected, and
 * whether the GPS provider is enabled in settings.
 */
package com.elterix.ma.services;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Networking {
	
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// No active network gives null and so false; a network that exists but is not yet
		// connected also gives false.
		return networkInfo != null && networkInfo.isConnected();
	}
	
	public static boolean GpsIsEnabled(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}
}
