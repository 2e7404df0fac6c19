/*
 * Holds a satisfaction reply as a device identifier, a free-text comment and an integer level.
 * AccountService.responseSatisfaction posts an instance of it to the CSResponse path.
 */
package com.elterix.ma.beans;

public class SatisfactionResponse {
	public String DeviceGuid ;
	public String Comment ;
	public int SatisfactionLevel ;
	
	
	
	public int getSatisfactionLevel() {
		return SatisfactionLevel;
	}
	public void setSatisfactionLevel(int satisfactionLevel) {
		SatisfactionLevel = satisfactionLevel;
	}
	public String getDeviceGuid() {
		return DeviceGuid;
	}
	public void setDeviceGuid(String deviceGuid) {
		DeviceGuid = deviceGuid;
	}
	public String getComment() {
		return Comment;
	}
	public void setComment(String comment) {
		Comment = comment;
	}
	/**
	 * This is the only constructor, so every instance starts with all three values set. The level
	 * is not range-checked.
	 */
	public SatisfactionResponse(String deviceGuid, String comment,
			int satisfactionLevel) {
		super();
		DeviceGuid = deviceGuid;
		Comment = comment;
		SatisfactionLevel = satisfactionLevel;
	}
	
	
}
