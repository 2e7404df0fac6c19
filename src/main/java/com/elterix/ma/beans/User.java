/*
 * Holds one account holder's profile and contract data as public fields with matching accessors,
 * and moves it between Android components as a Parcelable. writeToParcel and CREATOR must agree on
 * one fixed order of values, so changing or adding a field means editing both in step. The test
 * classes store instances through AccountService and turn them into JSON with Gson, so the field
 * names also act as the JSON keys.
 */
package com.elterix.ma.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class User implements Parcelable, Cloneable {
	/**
	 * Gson uses these capitalised field names as JSON keys, and the tests read "FirstName", "Tel"
	 * and "DateOfBirth" back by exactly these names, so renaming a field changes what is sent.
	 */
	public String Title ;
	public String FirstName ;
	public String LastName ;
	public String Email ;
	public String Tel ;
	public String Address ;
	public String AccountNumber ;
	public boolean IsValid ;
	public String ContractName ;
	/**
	 * The dates are kept as text; the tests fill them in the "/Date(milliseconds+offset)/" form
	 * rather than as day strings.
	 */
	public String DateEffet ;
	public String DateEcheance ;
	public String DeviceGuid ;
	public String Language ;
	public String DateOfBirth ;
	
	
	
	public User() {
	}
	public User(String language, String firstName, String lastName, String title, String address, String email,
			String accountNumber, String tel, String deviceGuid, boolean isValid, String contractName,
			String dateEffet, String dateEcheance, String dateOfBirth) {
		super();
		Language = language;
		FirstName = firstName;
		LastName = lastName;
		Title = title;
		Address = address;
		Email = email;
		AccountNumber = accountNumber;
		Tel = tel;
		DeviceGuid = deviceGuid;
		IsValid = isValid;
		ContractName = contractName;
		DateEffet = dateEffet;
		DateEcheance = dateEcheance;
		DateOfBirth = dateOfBirth;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getFirstName() {
		return FirstName;
	}
	public void setFirstName(String firstName) {
		FirstName = firstName;
	}
	public String getLastName() {
		return LastName;
	}
	public void setLastName(String lastName) {
		LastName = lastName;
	}
	public String getEmail() {
		return Email;
	}
	public void setEmail(String email) {
		Email = email;
	}
	public String getTel() {
		return Tel;
	}
	public void setTel(String tel) {
		Tel = tel;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public String getAccountNumber() {
		return AccountNumber;
	}
	public void setAccountNumber(String accountNumber) {
		AccountNumber = accountNumber;
	}
	public boolean getIsValid() {
		return IsValid;
	}
	public void setIsValid(boolean isValid) {
		IsValid = isValid;
	}
	public String getContractName() {
		return ContractName;
	}
	public void setContractName(String contractName) {
		ContractName = contractName;
	}
	public String getDateEffet() {
		return DateEffet;
	}
	public void setDateEffet(String dateEffet) {
		DateEffet = dateEffet;
	}
	public String getDateEcheance() {
		return DateEcheance;
	}
	public void setDateEcheance(String dateEcheance) {
		DateEcheance = dateEcheance;
	}
	public String getDeviceGuid() {
		return DeviceGuid;
	}
	public void setDeviceGuid(String deviceGuid) {
		DeviceGuid = deviceGuid;
	}
	public String getLanguage() {
		return Language;
	}
	public void setLanguage(String language) {
		Language = language;
	}
	public String getDateOfBirth() {
		return DateOfBirth;
	}
	public void setDateOfBirth(String dateOfBirth) {
		DateOfBirth = dateOfBirth;
	}
	
	/**
	 * Object.clone copies every field as it stands; all reference fields are immutable Strings, so
	 * a setter on the copy never changes the original.
	 */
	@Override
	public User clone() throws CloneNotSupportedException {
		return (User) super.clone();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Only Strings go into the array, in a fixed order; the boolean goes after it as an int, 1
		// for true and 0 for false, because it cannot sit in a String array.
		dest.writeStringArray(new String[] { Language, FirstName, LastName, Title, Address, Email, AccountNumber,
				Tel, DeviceGuid, ContractName, DateEffet, DateEcheance, DateOfBirth });
		dest.writeInt(IsValid ? 1 : 0);
	}
	public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
		public User createFromParcel(Parcel in) {
			String[] s = in.createStringArray();
			// Indices 0 to 8 fill the constructor's first nine parameters, the int read after the
			// array becomes isValid, and 9 to 12 fill the rest; this mirrors the write order
			// exactly.
			return new User(s[0], s[1], s[2], s[3], s[4], s[5], s[6], s[7], s[8], in.readInt() == 1, s[9], s[10],
					s[11], s[12]);
		}
		public User[] newArray(int size) {
			return new User[size];
		}
	};
	
}
