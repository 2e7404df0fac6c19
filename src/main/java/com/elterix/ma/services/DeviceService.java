/*
 * Registers this device with the server. A random identifier is generated once and kept in the
 * com.elterix.ma preferences, then sent with the device model, the given token and the current
 * coordinates. checkInDeviceAsync hands this payload to HttpRequest, while checkInDevice posts it
 * itself, on the calling thread, through a shared Apache HttpClient.
 */
package com.elterix.ma.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.elterix.ma.beans.Device;
import com.elterix.ma.constants.AppConstants;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.UUID;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class DeviceService {
	
	/**
	 * The base address can be overridden with the ma.baseUrl system property. Paths from
	 * AppConstants are appended to it.
	 */
	private static final String BASE_URL = System.getProperty("ma.baseUrl", "http://api.example");
	private static HttpClient hc = new DefaultHttpClient();
	public static Context context ;
	static DeviceService instance ;
	
	/**
	 * The context is recorded only on the first call. Later calls return the same instance and
	 * ignore their argument.
	 */
	public static DeviceService getInstance(Context cntxt){
		if(instance == null){
			instance = new DeviceService();
			context = cntxt ;
		}
		return instance ;
	}
	public void checkInDeviceAsync(String token){
		// The identifier is created on first use and committed, so later check-ins reuse the same
		// value.
		SharedPreferences prefs = context.getSharedPreferences("com.elterix.ma", Context.MODE_PRIVATE);
		String uuid = prefs.getString("UUID", null);
		if (uuid == null)
		{
			uuid = UUID.randomUUID().toString();
			SharedPreferences.Editor prefsEditor = prefs.edit();
			prefsEditor.putString("UUID", uuid);
			prefsEditor.commit();
		}
		LocalisationService localisationService = LocalisationService.getInstance(context);
		
		// This is called before the latitude and longitude getters are read below.
		localisationService.getLatAndLong();
		
		Device device = new Device (uuid, Build.MODEL, Build.MODEL, token, 3,localisationService.getLatitude(),localisationService.getLongitude());
		HttpRequest.sendPostResquest(context, AppConstants.kPathDeviceCheckIn, device, "checkInDevice");
	}


	public void checkInDevice(String token)
	{
		// Uses the same identifier logic as checkInDeviceAsync, so both paths send the same stored
		// value.
		SharedPreferences prefs = context.getSharedPreferences("com.elterix.ma", Context.MODE_PRIVATE);
		String uuid = prefs.getString("UUID", null);
		if (uuid == null)
		{
			uuid = UUID.randomUUID().toString();
			SharedPreferences.Editor prefsEditor = prefs.edit();
			prefsEditor.putString("UUID", uuid);
			prefsEditor.commit();
		}
		LocalisationService localisationService = LocalisationService.getInstance(context);
		
		localisationService.getLatAndLong();
		
		Device device = new Device (uuid, Build.MODEL, Build.MODEL, token, 3,localisationService.getLatitude(),localisationService.getLongitude());
		sendRegisterationIdToServer(device);
	}

	@SuppressWarnings("deprecation")
	public void sendRegisterationIdToServer(Device device)
	{
		try
		{
			HttpPost post = new HttpPost(BASE_URL + AppConstants.kPathDeviceCheckIn);
			post.setHeader("Accept", "application/json");
			post.setHeader("Content-Type", "application/json");
			String DataStr = new Gson().toJson(device,Device.class);
			StringEntity se = new StringEntity(DataStr);  
			 post.setEntity(se);
			// Sends the JSON body and consumes the response entity to release its connection. The
			// response status and content are not inspected, and only IOException is caught.
			hc.execute(post).getEntity().consumeContent();
		}
		
		catch(IOException ioException) {
			ioException.printStackTrace();
		}
	}

	
}
