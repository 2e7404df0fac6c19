/*
 * Lazily created singleton that posts an incident to the signal-incident path; the reply arrives
 * as a broadcast with action SignalIncident.
 */
package com.elterix.ma.services;

import android.content.Context;

import com.elterix.ma.beans.Incident;
import com.elterix.ma.constants.AppConstants;

public class IncidentService {

	static IncidentService instance;
	public static Context context;
	
	public static IncidentService getInstance(Context contxt){
			
		// The context is stored only on the first call; later contexts are ignored.
		if(instance == null){
			instance = new IncidentService();
			context = contxt;
		}
			
		return instance;
	}
	
	public void SignalIncident (Incident incident){
		
		HttpRequest.sendPostResquest(context, AppConstants.kPathSignalIncident, incident, "SignalIncident");
	}
}
