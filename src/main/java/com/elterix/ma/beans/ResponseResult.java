/*
 * Wraps a reply: a payload of type T, a status string and an error message, kept in public fields
 * with plain accessors.
 */
package com.elterix.ma.beans;

public class ResponseResult<T> {
	public T Data ;
	public String Status ;
	public String ErrorMessage ;
	
	
	
	public T getData() {
		return Data;
	}
	public void setData(T data) {
		Data = data;
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public String getErrorMessage() {
		return ErrorMessage;
	}
	public void setErrorMessage(String errorMessage) {
		ErrorMessage = errorMessage;
	}
	
}
