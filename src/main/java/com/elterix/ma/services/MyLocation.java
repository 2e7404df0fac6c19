package com.elterix.ma.services;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;

/**
 * Asks the GPS for one fix. getLocation returns whether GPS is on; gotLocation is called once,
 * afterwards, with the first fix, or when none comes in time with the last known location or else
 * an empty (0,0) one.
 */
public class MyLocation {
	
	static final long TIMEOUT = 20000;
	LocationManager lm;
	LocationResult locationResult;
	Handler handler = new Handler();
	
	public boolean getLocation(Context context, LocationResult result) {
		locationResult = result;
		lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		boolean gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		if (gpsEnabled)
			lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
		handler.postDelayed(timeout, gpsEnabled ? TIMEOUT : 0);
		return gpsEnabled;
	}
	
	LocationListener locationListener = new LocationListener() {
		public void onLocationChanged(Location location) {
			handler.removeCallbacks(timeout);
			lm.removeUpdates(this);
			locationResult.gotLocation(location);
		}
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
		public void onProviderEnabled(String provider) {
		}
		public void onProviderDisabled(String provider) {
		}
	};
	
	Runnable timeout = new Runnable() {
		public void run() {
			lm.removeUpdates(locationListener);
			Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			locationResult.gotLocation(location != null ? location : new Location(LocationManager.GPS_PROVIDER));
		}
	};
	
	public static abstract class LocationResult {
		public abstract void gotLocation(Location location);
	}
}
