/*
 * Sends JSON POST and query-string GET requests through one shared asynchronous client, turns each
 * JSON reply into a ResponseResult and hands it to the app as a local broadcast whose action is
 * the caller's identifier string. Callers learn the outcome by registering a receiver for that
 * identifier. The success handlers parse the body, and a body that cannot be parsed is routed into
 * the same NOK result as an HTTP error, so it still produces a broadcast. The static
 * responseResult field is written by whichever reply arrives last and is shared by both send
 * methods.
 */
package com.elterix.ma.services;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

import com.elterix.ma.beans.Device;
import com.elterix.ma.beans.Incident;
import com.elterix.ma.beans.ResponseResult;
import com.elterix.ma.beans.SatisfactionResponse;
import com.elterix.ma.beans.User;
import com.elterix.ma.constants.AppConstants;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequest {

	/**
	 * Read once when the class loads, from the ma.baseUrl system property, falling back to the
	 * built-in default when the property is unset.
	 */
	private static final String BASE_URL = System.getProperty("ma.baseUrl", "http://api.example");
	/**
	 * Last parsed reply, overwritten from the response callbacks; both send methods return it, so
	 * what they return is whatever an earlier reply left there, or null before any reply.
	 */
	static ResponseResult<?> responseResult;
	/**
	 * One client shared by every request; its timeout is set again on each send.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();

	/**
	 * Serializes the parameter with Gson using its concrete bean class (User, Device, Incident or
	 * SatisfactionResponse) and posts it as application/json; the reply is delivered by broadcast
	 * under BroadcastReceiveridentifier.
	 */
	public static ResponseResult<?> sendPostResquest(final Context context,
			final String url, Object parameterObject,
			final String BroadcastReceiveridentifier) {
		// The timeout is in milliseconds, so 50 seconds.
		client.setTimeout(50000);
		StringEntity se;

		String DataStr = null;
		if (parameterObject instanceof User) {
			DataStr = new Gson().toJson(parameterObject, User.class);
		} else if (parameterObject instanceof Device) {
			DataStr = new Gson().toJson(parameterObject, Device.class);
		} else if (parameterObject instanceof Incident) {
			DataStr = new Gson().toJson(parameterObject, Incident.class);
		} else if (parameterObject instanceof SatisfactionResponse) {
			DataStr = new Gson().toJson(parameterObject,
					SatisfactionResponse.class);
		}

		se = null;

		// If the entity cannot be built, se stays null, nothing is posted and no broadcast is
		// sent.
		try {
			se = new StringEntity(DataStr);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		if (se != null) {
			client.post(context, getAbsoluteUrl(url), se,
					"application/json", new AsyncHttpResponseHandler() {

						@Override
						public void onStart() {
							// called before request is started
							System.out.println("onstart 2");
						}

						@Override
						public void onSuccess(final String response) {
							try {

								JSONObject o = new JSONObject(response);
								// POST replies are always read with Data kept as a plain string.
								responseResult = parseRequestResultWithStringData(o);
								HttpRequest.sendMessage(responseResult,
										BroadcastReceiveridentifier, context);
							} catch (JSONException e) {
								e.printStackTrace();
								// Invalid JSON is reported to the receiver as the same NOK error
								// result as an HTTP failure.
								onFailure(e, response);
							}
						}

						@Override
						public void onFailure(Throwable e, String errorResponse) {
							// called when response HTTP status is "4XX" (eg.
							// 401, 403, 404)
							ResponseResult<String> errorResult = new ResponseResult<String>();
							// Fixed generic error fields: the server's error body is not passed
							// on, and the empty Data makes the receiver see hasPendingCSRequest as
							// false.
							errorResult.setErrorMessage("Error");
							errorResult.setStatus("NOK");
							errorResult.setData("");

							HttpRequest.sendMessage(errorResult,
									BroadcastReceiveridentifier, context);
						}

						@Override
						public void onFinish() {
							// called when response handling is over
							System.out.println("onFinish 3");

						}
					});
		}

		return responseResult;
	}

	/**
	 * Issues a GET with the device id sent as the deviceGuid query parameter; as with POST, the
	 * reply arrives by broadcast.
	 */
	public static ResponseResult<?> sendGetResquest(final Context context,
			final String url, String uuid,
			final String BroadcastReceiveridentifier) {

		client.setTimeout(50000);
		RequestParams params = new RequestParams();
		params.put("deviceGuid", uuid);

		client.get(getAbsoluteUrl(url), params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(final String response) {
						try {
							JSONObject o = new JSONObject(response);
							// Only the pending-CS-request path is read with string Data; every
							// other GET path is parsed as a User serialized inside Data.
							if (url.equals(AppConstants.kPathHasPendingCSRequest)) {
								responseResult = parseRequestResultWithStringData(o);
							} else {
								responseResult = parseRequestResultWithUserData(o);
							}
							HttpRequest.sendMessage(responseResult,
									BroadcastReceiveridentifier, context);
						} catch (JSONException e) {
							e.printStackTrace();
							onFailure(e, response);
						}
					}

					@Override
					public void onFailure(Throwable e, String errorResponse) {
						// called when response HTTP status is "4XX" (eg. 401,
						// 403, 404)
						ResponseResult<String> errorResult = new ResponseResult<String>();
						errorResult.setErrorMessage("Error");
						errorResult.setStatus("NOK");
						errorResult.setData("");
						
						HttpRequest.sendMessage(errorResult,
								BroadcastReceiveridentifier, context);
					}
				});
		return responseResult;
	}

	/**
	 * Copies Data, Status and ErrorMessage as strings in that order; a missing key stops the copy
	 * there, so with no Data field none of the three is set, and the partly filled result is still
	 * returned.
	 */
	public static ResponseResult parseRequestResultWithStringData(
			JSONObject result) {

		ResponseResult responseResult = new ResponseResult<Object>();
		try {
			
			responseResult.Data = result.getString("Data");
			responseResult.Status = result.getString("Status");
			responseResult.ErrorMessage = result.getString("ErrorMessage");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return responseResult;
	}

	/**
	 * Same as the string parser, except that Data holds a JSON string which Gson turns into a
	 * User.
	 */
	public static ResponseResult parseRequestResultWithUserData(JSONObject result) {
		Gson gson = new Gson();
		ResponseResult responseResult = new ResponseResult<User>();
		try {
			responseResult.Data = gson.fromJson(result.getString("Data"),
					User.class);
			responseResult.Status = result.getString("Status");
			responseResult.ErrorMessage = result.getString("ErrorMessage");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return responseResult;
	}

	/**
	 * Plain concatenation with no separator added, so any slash must come from one of the two
	 * parts.
	 */
	private static String getAbsoluteUrl(String relativeUrl) {
		return BASE_URL + relativeUrl;
	}

	private static void sendMessage(ResponseResult<?> message,
			String identifier, Context context) {
		
		
		// For the checkInDevice request, Data is saved as NUMTEL in the app's private preferences
		// before the broadcast goes out, so receivers can read it back.
		if (identifier.equals("checkInDevice") && message.Data != null) {
			SharedPreferences prefs = context.getSharedPreferences(
					"com.elterix.ma", Context.MODE_PRIVATE);
			SharedPreferences.Editor prefsEditor = prefs.edit();
			prefsEditor.putString("NUMTEL", message.Data
					.toString());
			prefsEditor.commit();
		}

		Intent intent = new Intent(identifier);
		intent.putExtra("status", message.getStatus());
		intent.putExtra("messageError", message.getErrorMessage());

		// A User goes out as the User extra; any other Data is read as a boolean, so "true" in any
		// letter case gives true and anything else, including the empty error Data, gives false.
		if (message.getData() != null) {
			if (message.getData() instanceof User) {
				User user = (User) message.getData();
				intent.putExtra("User", user);

			} else {
				intent.putExtra("hasPendingCSRequest", Boolean.valueOf(message
						.getData().toString()));
			}
		}
		// LocalBroadcastManager delivers only to receivers registered within this app's process.
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

	}

}
