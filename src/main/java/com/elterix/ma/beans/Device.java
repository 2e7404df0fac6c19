/*
 * Holds one device's identity, push token, OS code and coordinates; the constructor sets all seven
 * public fields directly.
 */
package com.elterix.ma.beans;

public class Device {
	public String DeviceGuid ;
	public String Name ;
	public String Model ;
	public String PushToken ;
	public int OS ;
	public double Lat ;
	public double Lng ;
	
	
	
	public Device(String deviceGuid, String name, String model, String pushToken, int os, double lat, double lng) {
		super();
		DeviceGuid = deviceGuid;
		Name = name;
		Model = model;
		PushToken = pushToken;
		OS = os;
		Lat = lat;
		Lng = lng;
	}
	
}
