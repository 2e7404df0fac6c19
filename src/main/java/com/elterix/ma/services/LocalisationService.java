/*
 * Reads a cached position through one shared instance: getInstance stores the caller's Context,
 * getLatAndLong fills the two fields, and the getters return them, so the getters give 0 until
 * getLatAndLong has run.
 */
package com.elterix.ma.services;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Last known position of the device, 0,0 when there is none.
 */
public class LocalisationService {
	
	public static Context context ;
	static LocalisationService instance ;
	private double latitude ;
	private double longitude ;
	
	public static LocalisationService getInstance(Context cntxt){
		if(instance == null){
			instance = new LocalisationService();
		}
		// The static context is replaced on every call, so getLatAndLong uses whichever Context
		// was passed most recently.
		context = cntxt ;
		return instance ;
	}
	
	public void getLatAndLong() {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// No new fix is requested; the GPS cache is tried first and the network cache only when
		// GPS has nothing.
		Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location == null)
			location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		latitude = location != null ? location.getLatitude() : 0;
		longitude = location != null ? location.getLongitude() : 0;
	}
	
	public double getLatitude() {
		return latitude;
	}
	
	public double getLongitude() {
		return longitude;
	}
}
