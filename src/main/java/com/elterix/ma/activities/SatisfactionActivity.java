package com.elterix.ma.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.Toast;

import com.elterix.ma.R;
import com.elterix.ma.beans.SatisfactionResponse;
import com.elterix.ma.controls.MAITextView;
import com.elterix.ma.services.AccountService;
import com.flurry.android.FlurryAgent;

public class SatisfactionActivity extends Activity {
	EditText comment;

	Button ButtonSent;
	ProgressDialog uploadingDialog;
	AccountService accountService;

	private RadioGroup radioSatisfactionGroup;
	private RadioButton radioSatisfactionButton;
	String uuid;

	private RatingBar ratingBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_satisfaction);

		FlurryAgent.logEvent("Requête de Satisfaction");

		comment = (EditText) findViewById(R.id.EditTxtComment);

		radioSatisfactionGroup = (RadioGroup) findViewById(R.id.radioSatisfaction);

		ButtonSent = (Button) findViewById(R.id.ButtonSent);

		accountService = AccountService.getInstance(getApplicationContext());

		SharedPreferences prefs = getSharedPreferences("com.elterix.ma", Context.MODE_PRIVATE);

		uuid = prefs.getString("UUID", null);

		ButtonSent.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				if (comment.getText().length() == 0) {
					final MAITextView mycontent = new MAITextView(SatisfactionActivity.this);
					mycontent.setText(getResources().getString(R.string.SatisfactionError));
					mycontent.setPadding(10, 5, 10, 5);

					final AlertDialog alertDialog = new AlertDialog.Builder(
							SatisfactionActivity.this).create();
					alertDialog.setTitle(getResources().getString(R.string.ErrorTitle));

					alertDialog.setView(mycontent);

					alertDialog.setButton(getResources().getString(R.string.Ok),
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog, int which) {
									alertDialog.dismiss();

								}
							});

					alertDialog.show();
				} else {

					// get selected radio button from radioGroup
					int selectedId = radioSatisfactionGroup.getCheckedRadioButtonId();
					// find the radiobutton by returned id
					radioSatisfactionButton = (RadioButton) findViewById(selectedId);

					uploadingDialog = new ProgressDialog(SatisfactionActivity.this);
					uploadingDialog.setMessage(getResources().getString(R.string.Loading) + "...");
					uploadingDialog.show();

					SatisfactionResponse satisfactionResponse = new SatisfactionResponse(uuid, comment
							.getText().toString(), radioSatisfactionButton
							.getText()
							.equals(getString(R.string.Satisfait))?5:0
							);
					accountService.responseSatisfaction(satisfactionResponse);

				}
			}
		});
		comment.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				verifyKeyboardLanguage(s, comment);
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});

	}

	/**
	 * Use this function to create an intent for <code>HomeActivity</code>.
	 */
	public Intent createIntent(Context context) {
		Intent i = new Intent(context, HomeActivity.class);
		i.putExtra("fromActivity", "ProfileViewActivity");
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		unregisterFromBroadcastReceiver();

		return i;

	}

	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			uploadingDialog.dismiss();

			if (intent.getStringExtra("status").equalsIgnoreCase("OK")) {

				Toast toast = Toast.makeText(context, getResources().getString(R.string.satisfactionConf),
						Toast.LENGTH_LONG);
				toast.show();
				finish();
			} else {
				Toast toast = Toast.makeText(context,
						getResources().getString(R.string.ErrorSendUserSatsifactionResponse),
						Toast.LENGTH_LONG);
				toast.show();
			}

		}
	};

	void unregisterFromBroadcastReceiver() {
		LocalBroadcastManager.getInstance(SatisfactionActivity.this).unregisterReceiver(mMessageReceiver);
		LocalBroadcastManager.getInstance(SatisfactionActivity.this)
				.unregisterReceiver(ReceivePushNotification);
	}

	protected void onStart() {
		super.onStart();

		FlurryAgent.onStartSession(this, getString(R.string.FlurryKey));
	}

	protected void onStop() {
		super.onStop();
		unregisterFromBroadcastReceiver();
		FlurryAgent.onEndSession(this);
	}

	protected void onResume() {
		super.onResume();
		unregisterFromBroadcastReceiver();

		LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
				new IntentFilter("responseSatisfaction"));
		LocalBroadcastManager.getInstance(this).registerReceiver(ReceivePushNotification,
				new IntentFilter("ReceivePushNotification"));

	}

	// Drops the characters outside the Latin range up to U+017E
	public void verifyKeyboardLanguage(Editable s, EditText editText) {
		String textFromEditView = s.toString();
		if (!textFromEditView.matches("^[\\u0000-\\u017e]*$")) {
			textFromEditView = textFromEditView.replaceAll("[^\\u0000-\\u017e]", "");
			editText.setText(textFromEditView);
			final MAITextView mycontent = new MAITextView(SatisfactionActivity.this);
			mycontent.setText(getResources().getString(R.string.keyboardError));
			mycontent.setPadding(10, 5, 10, 5);

			final AlertDialog alertDialog = new AlertDialog.Builder(SatisfactionActivity.this).create();
			alertDialog.setTitle(getResources().getString(R.string.ErrorTitle));

			alertDialog.setView(mycontent);

			alertDialog.setButton(getResources().getString(R.string.Ok),
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {

						}
					});

			alertDialog.show();

		}
	}

	private BroadcastReceiver ReceivePushNotification = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			String message = intent.getStringExtra("message");

			final MAITextView mycontent = new MAITextView(SatisfactionActivity.this);
			mycontent.setText(message);
			mycontent.setPadding(10, 5, 10, 5);

			final AlertDialog alertDialog = new AlertDialog.Builder(SatisfactionActivity.this).create();
			alertDialog.setTitle(getResources().getString(R.string.NewNotification));

			alertDialog.setView(mycontent);

			alertDialog.setButton(getResources().getString(R.string.Ok),
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							alertDialog.dismiss();

						}
					});

			alertDialog.show();

		}
	};
}
