/*
 * Holds one incident report as a device identifier, an integer incident type and a
 * latitude/longitude pair. The public fields and their getters and setters expose the same values.
 */
package com.elterix.ma.beans;

public class Incident {
	public String DeviceGuid ;
	public int IncidentType ;
	public double Lat ;
	public double Lng ;
	
	
	
	public String getDeviceGuid() {
		return DeviceGuid;
	}
	public void setDeviceGuid(String deviceGuid) {
		DeviceGuid = deviceGuid;
	}
	public int getIncidentType() {
		return IncidentType;
	}
	/**
	 * Sets all four values at once and is the only constructor, so an instance always starts fully
	 * populated.
	 */
	public Incident(String deviceGuid, int incidentType, double lat, double lng) {
		super();
		DeviceGuid = deviceGuid;
		IncidentType = incidentType;
		Lat = lat;
		Lng = lng;
	}
	public void setIncidentType(int incidentType) {
		IncidentType = incidentType;
	}
	public double getLat() {
		return Lat;
	}
	public void setLat(double lat) {
		Lat = lat;
	}
	public double getLng() {
		return Lng;
	}
	public void setLng(double lng) {
		Lng = lng;
	}
	
	
	
}
