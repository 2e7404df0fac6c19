/*
 * Gathers shared string values for the app: status markers, keys, relative service paths, and the
 * preference keys under which AccountService stores the current user's profile. Every field is
 * public static and not final, so any code can reassign them at run time.
 */
package com.elterix.ma.constants;

public class AppConstants {
	public static String STROK = "OK" ;
	public static String STRNOK = "NOK" ;
	public static String kDeviceUUIDKey = "DeviceUUID" ;
	public static String kUserKey = "appUser" ;
	
	/**
	 * These paths are relative. DeviceService prepends its base URL, so the check-in address is
	 * that base followed by /MobileService.svc/rest/DeviceCheckIn.
	 */
	public static String kPathDeviceCheckIn ="/MobileService.svc/rest/DeviceCheckIn" ;
	public static String kPathRegisterUser ="/MobileService.svc/rest/RegisterUser" ;
	public static String kPathCheckAccountStatus ="/MobileService.svc/rest/CheckAccountStatus" ;
	public static String kPathUpdateAccount ="/MobileService.svc/rest/UpdateUser" ;
	public static String kPathSignalIncident ="/MobileService.svc/rest/SignalIncident" ;
	public static String kPathHasPendingCSRequest ="/MobileService.svc/rest/HasPendingCSRequest" ;
	public static String kPathCSResponse ="/MobileService.svc/rest/CSResponse" ;
	
	
	
	
	
	
	/**
	 * These are keys inside the USER preferences file. Renaming one makes values saved under the
	 * old key unreachable, and loadUser then falls back to its empty default for that field.
	 */
	public static String kUserEncUserId = "user.userId";
	public static String kUserEncTitle = "user.title";
	public static String kUserEncFirstName = "user.firstName";
	public static String kUserEncLastName = "user.lastName";
	public static String kUserEncEmail = "user.email";
	public static String kuserEncTel = "user.tel";
	public static String kuserEncAddress =  "user.address";
	public static String kuserEncContractNumber =  "user.contractNumber";
	public static String kuserEncIsValid =  "user.isValid";
	public static String kuserEncContractName =  "user.ContractName";
	public static String kuserEncDateEcheance =  "user.DateEcheance";
	public static String kuserEncDateEffet =  "user.DateEffet";
	public static String kuserEncDeviceDeviceGuid =  "user.DeviceGuid";
	public static String kuserEncLanguage =  "user.Language";
	public static String kuserBirthday =  "user.birthday";
	
	//Phone number of asist
	public static String NumberPhone ="+212500000000";
	//state application for notification 
	public static Boolean AppOnForground =false;
}
