/*
 * Keeps the signed-in user's profile in static state, backed by the private USER
 * shared-preferences file, and sends account requests through HttpRequest. getInstance must run
 * first: it records the context, reloads the profile and derives the activation flags, and the
 * other methods rely on that context and loaded user. saveInstance writes the profile back and
 * fills missing start and due dates with the current time to the minute. The request methods hand
 * HttpRequest a path, a payload and an operation name, and return nothing.
 */
package com.elterix.ma.services;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.elterix.ma.beans.SatisfactionResponse;
import com.elterix.ma.beans.User;
import com.elterix.ma.constants.AppConstants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AccountService {
	/**
	 * All data sits in these static fields rather than in the instance, and each getInstance call
	 * replaces them.
	 */
	public static User currentUser ;
	public static Context context ;
	public static Boolean isActivated ;
	public static Boolean activationRequestSent ;
	static AccountService instance ;
	
	
	
	
	
	/**
	 * Creates the instance only once. On every call it swaps in the given context, discards the
	 * cached user and reloads it from preferences, so any in-memory edits to currentUser that were
	 * not saved are lost here.
	 */
	public static AccountService getInstance(Context context){
		if(instance == null){
			instance = new AccountService();
		}
		currentUser =null ;
		AccountService.context = context ;
		// loadUser opens the preferences through the context assigned just above, so this order is
		// required.
		AccountService.loadUser();
		
		
		// loadUser turns a missing first name into an empty string, so a device with no stored
		// profile lands here as neither activated nor with a request sent. Once a first name is
		// stored, the request counts as sent and activation follows the stored isValid flag, which
		// defaults to false.
		if(currentUser.getFirstName().length() == 0){
			isActivated = false ;
			activationRequestSent = false ;
		}else{
			isActivated = currentUser.getIsValid() ;
			activationRequestSent = true ;
			
		}
		
		
		return instance ;
	}
	
	public Context getContext() {
		return context;
	}
	
	
	
	public void setContext(Context context) {
		AccountService.context = context;
	}
	
	/*
	 * save the informations of the current user
	 */
	@SuppressLint({ "SimpleDateFormat", "WorldWriteableFiles" })
	public void saveInstance (User user) {
		
		
		try
		{
			
			// Stores a copy, so later edits to the caller's object do not reach currentUser. If
			// cloning or any later step throws, the catch below prints a message and no preference
			// change is committed.
			currentUser = user.clone();
			// We need an Editor object to make preference changes. 
			@SuppressWarnings("deprecation")
	
			SharedPreferences myPrefs = context.getSharedPreferences("USER" , Context.MODE_PRIVATE); 
			SharedPreferences.Editor prefsEditor = myPrefs.edit();
			prefsEditor.putString(AppConstants.kUserEncTitle, currentUser.getTitle());
			prefsEditor.putString(AppConstants.kUserEncFirstName, currentUser.getFirstName());
			prefsEditor.putString(AppConstants.kUserEncLastName, currentUser.getLastName());
			prefsEditor.putString(AppConstants.kUserEncEmail, currentUser.getEmail());
			prefsEditor.putString(AppConstants.kuserEncTel, currentUser.getTel());
			prefsEditor.putString(AppConstants.kuserEncAddress, currentUser.getAddress());
			prefsEditor.putString(AppConstants.kuserEncContractNumber, currentUser.getAccountNumber());
			prefsEditor.putBoolean(AppConstants.kuserEncIsValid, currentUser.getIsValid());
			prefsEditor.putString(AppConstants.kuserEncContractName,currentUser.getContractName());
			prefsEditor.putString(AppConstants.kuserEncDeviceDeviceGuid,currentUser.getDeviceGuid());
			prefsEditor.putString(AppConstants.kuserEncLanguage,currentUser.getLanguage());
			prefsEditor.putString(AppConstants.kuserBirthday,currentUser.getDateOfBirth());
			//DateEcheance et  DateEffet
			
			String DateE = null;
			// Builds a fallback date. The current time is formatted to the minute and parsed back,
			// which drops seconds and milliseconds, then wrapped as /Date(millis+0000)/. For
			// example, a clock at 10:15:42.500 yields the millisecond count for 10:15:00 in the
			// device's default time zone, yet the suffix is always +0000. If parsing fails, DateE
			// stays null.
			Date d = new Date();
		    SimpleDateFormat simpleFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
		    try {
		        String dateFormatee = simpleFormat.format(d);
		        Date date = simpleFormat.parse(dateFormatee);
		        DateE ="/Date("+String.valueOf(date.getTime()) +"+0000)/";
		        
		           
		        } catch (ParseException e) {
		        e.printStackTrace();
		        }
			// The fallback applies only when a date is null. An empty string, which loadUser
			// produces for a missing key, is written back unchanged.
			if(currentUser.getDateEffet()!=null)
				prefsEditor.putString(AppConstants.kuserEncDateEffet,currentUser.getDateEffet());
			else 
				prefsEditor.putString(AppConstants.kuserEncDateEffet,DateE);
			
			if(currentUser.getDateEcheance()!=null)
				prefsEditor.putString(AppConstants.kuserEncDateEcheance,currentUser.getDateEcheance());
			else
				prefsEditor.putString(AppConstants.kuserEncDateEcheance,DateE);
			// commit() writes synchronously. Its boolean result is ignored.
			prefsEditor.commit();
			
		} catch (Exception e)
		{
			System.out.println("clone Erreur");
		}


	}
	/**
	 * Performs the same writes as saveInstance(User), but from currentUser itself, without copying
	 * and without a surrounding catch. It therefore needs getInstance to have set the context and
	 * loaded a user.
	 */
	public void saveInstance() {
		SharedPreferences myPrefs = context.getSharedPreferences("USER" , Context.MODE_PRIVATE); 
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putString(AppConstants.kUserEncTitle, currentUser.getTitle());
		prefsEditor.putString(AppConstants.kUserEncFirstName, currentUser.getFirstName());
		prefsEditor.putString(AppConstants.kUserEncLastName, currentUser.getLastName());
		prefsEditor.putString(AppConstants.kUserEncEmail, currentUser.getEmail());
		prefsEditor.putString(AppConstants.kuserEncTel, currentUser.getTel());
		prefsEditor.putString(AppConstants.kuserEncAddress, currentUser.getAddress());
		prefsEditor.putString(AppConstants.kuserEncContractNumber, currentUser.getAccountNumber());
		prefsEditor.putBoolean(AppConstants.kuserEncIsValid, currentUser.getIsValid());
		prefsEditor.putString(AppConstants.kuserEncContractName,currentUser.getContractName());
		prefsEditor.putString(AppConstants.kuserEncDeviceDeviceGuid,currentUser.getDeviceGuid());
		prefsEditor.putString(AppConstants.kuserEncLanguage,currentUser.getLanguage());
		prefsEditor.putString(AppConstants.kuserBirthday,currentUser.getDateOfBirth());
		//DateEcheance et  DateEffet
		
		String DateE = null;
		Date d = new Date();
	    SimpleDateFormat simpleFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
	    try {
	        String dateFormatee = simpleFormat.format(d);
	        Date date = simpleFormat.parse(dateFormatee);
	        DateE ="/Date("+String.valueOf(date.getTime()) +"+0000)/";
	        
	           
	        } catch (ParseException e) {
	        e.printStackTrace();
	        }
		if(currentUser.getDateEffet()!=null)
			prefsEditor.putString(AppConstants.kuserEncDateEffet,currentUser.getDateEffet());
		else 
			prefsEditor.putString(AppConstants.kuserEncDateEffet,DateE);
		
		if(currentUser.getDateEcheance()!=null)
			prefsEditor.putString(AppConstants.kuserEncDateEcheance,currentUser.getDateEcheance());
		else
			prefsEditor.putString(AppConstants.kuserEncDateEcheance,DateE);
		prefsEditor.commit();
		
		
	}
	
	/*
	 * load the informations of the current user
	 */
	@SuppressLint({ "SimpleDateFormat", "WorldReadableFiles" })
	public static void loadUser () {
		// Replaces currentUser with a new User filled from the USER preferences. Any absent key
		// yields an empty string or, for isValid, false.
		currentUser = new User();
		@SuppressWarnings("deprecation")

		SharedPreferences myPrefs = context.getSharedPreferences("USER" , Context.MODE_PRIVATE); 

		String Title = myPrefs.getString(AppConstants.kUserEncTitle, "");
		String FirstName = myPrefs.getString(AppConstants.kUserEncFirstName, "");
		String LastName = myPrefs.getString(AppConstants.kUserEncLastName, "");
		String Email = myPrefs.getString(AppConstants.kUserEncEmail, "");
		String Tel = myPrefs.getString(AppConstants.kuserEncTel, "");
		String Address = myPrefs.getString(AppConstants.kuserEncAddress, "");
		String AccountNumber = myPrefs.getString(AppConstants.kuserEncContractNumber, "");
		
		Boolean IsValid  = myPrefs.getBoolean(AppConstants.kuserEncIsValid, false);
		
		String DateEffet = myPrefs.getString(AppConstants.kuserEncDateEffet, "");
		String DateEcheance = myPrefs.getString(AppConstants.kuserEncDateEcheance, "");
		String ContractName = myPrefs.getString(AppConstants.kuserEncContractName, "");
		String DeviceGuid = myPrefs.getString(AppConstants.kuserEncDeviceDeviceGuid, "");
		String Language = myPrefs.getString(AppConstants.kuserEncLanguage, "");
		String Birthday = myPrefs.getString(AppConstants.kuserBirthday, "");
		
		
		
		
		currentUser.setTitle(Title);
		currentUser.setFirstName(FirstName);
		currentUser.setLastName(LastName);
		currentUser.setEmail(Email);
		currentUser.setTel(Tel);
		currentUser.setAddress(Address);
		currentUser.setAccountNumber(AccountNumber);
		currentUser.setIsValid(IsValid);
		
		currentUser.setDateEffet(DateEffet);
		currentUser.setDateEcheance(DateEcheance);
		currentUser.setContractName(ContractName);
		currentUser.setLanguage(Language);
		currentUser.setDeviceGuid(DeviceGuid);
		currentUser.setDateOfBirth(Birthday);


		
	}
	
	/**
	 * Posts the given user to the register path under the operation name activateAccount. The user
	 * is not stored locally here.
	 */
	public void activateAccount (User user) {
		HttpRequest.sendPostResquest(context,AppConstants.kPathRegisterUser, user, "activateAccount");
		
	}
	
	/**
	 * Sends a GET to the account-status path with the device identifier as its argument.
	 */
	public void checkAccountStatus (String deviceUuid) {
		HttpRequest.sendGetResquest (context,AppConstants.kPathCheckAccountStatus, deviceUuid, "checkAccountStatus");
		
	}
	
	/**
	 * Overwrites seven profile fields of the cached currentUser before posting it to the update
	 * path. The change reaches preferences only if saveInstance is called afterwards.
	 */
	public void UpdateAccount (String title, String firstName, String lastName, String tel, String email, String address,String dateOfBirth) {
		currentUser.setTitle(title);
		currentUser.setFirstName(firstName);
		currentUser.setLastName(lastName);
		currentUser.setTel(tel);
		currentUser.setEmail(email);
		currentUser.setAddress(address);
		currentUser.setDateOfBirth(dateOfBirth);
		HttpRequest.sendPostResquest(context,AppConstants.kPathUpdateAccount, currentUser, "UpdateAccount");
		
	}
	
	/**
	 * Sends a GET to the pending-request path, keyed by the device identifier.
	 */
	public void hasPendingCSRequest (String deviceUuid) {
		HttpRequest.sendGetResquest (context,AppConstants.kPathHasPendingCSRequest ,deviceUuid , "hasPendingCSRequest");

	}
	
	/**
	 * Posts the satisfaction reply as it is to the CSResponse path.
	 */
	public void responseSatisfaction (SatisfactionResponse satisfactionResponse) {
		HttpRequest.sendPostResquest(context, AppConstants.kPathCSResponse , satisfactionResponse, "responseSatisfaction");
		
	}
	
}
