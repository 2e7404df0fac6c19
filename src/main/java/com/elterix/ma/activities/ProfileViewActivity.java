package com.elterix.ma.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.elterix.ma.R;
import com.elterix.ma.controls.MAITextView;
import com.elterix.ma.services.AccountService;
import com.elterix.ma.services.Networking;
import com.flurry.android.FlurryAgent;
import com.markupartist.android.widget.ActionBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class ProfileViewActivity extends Activity {

	EditText FirstName;
	EditText LastName;
	EditText email;
	EditText mobile;
	EditText Adresse;
	EditText BirthDay;
	Spinner title;
	Button btnActivateAccount;

	Button btnContract;
	Button btnInfo;

	ProgressDialog uploadingDialog;
	AccountService accountService;

	static final int DATE_DIALOG_ID = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile_view);

		getWindow().setWindowAnimations(0);

		FlurryAgent.logEvent("Modification du Profile");

		ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setHomeAction(new ActionBar.IntentAction(this, createIntent(this), R.drawable.ic_title_home_default));

		accountService = AccountService.getInstance(this);
		AccountService.loadUser();

		title = (Spinner) findViewById(R.id.spinnerCivilite);

		List<String> list = new ArrayList<String>();
		list.add(getResources().getString(R.string.MlleLabel));
		list.add(getResources().getString(R.string.MmeLabel));
		list.add(getResources().getString(R.string.MrLabel));

		btnContract = (Button) findViewById(R.id.ButtonContract);
		btnInfo = (Button) findViewById(R.id.ButtonInfo);

		btnContract.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				Intent defineIntent = new Intent(ProfileViewActivity.this, AccountInfoActivity.class);
				startActivity(defineIntent);
				ProfileViewActivity.this.finish();
			}
		});
		btnInfo.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
			}
		});

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
				list);

		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		title.setAdapter(dataAdapter);

		BirthDay = (EditText) findViewById(R.id.EditBirthDay);
		// User can not type here
		BirthDay.setInputType(InputType.TYPE_NULL);
		BirthDay.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				showDialog(DATE_DIALOG_ID);
				return false;
			}

		});

		if (AccountService.currentUser.getTitle().equalsIgnoreCase(getResources().getString(R.string.MlleLabel))) {

			title.setSelection(0);
		} else if (AccountService.currentUser.getTitle().equalsIgnoreCase(getResources().getString(R.string.MmeLabel))) {

			title.setSelection(1);
		} else {

			title.setSelection(2);
		}

		btnActivateAccount = (Button) findViewById(R.id.ButtonActivate);
		FirstName = (EditText) findViewById(R.id.EditTxtPrenom);
		LastName = (EditText) findViewById(R.id.EditTxtNom);
		email = (EditText) findViewById(R.id.EditTxtEmail);
		mobile = (EditText) findViewById(R.id.EditTxtTel);
		Adresse = (EditText) findViewById(R.id.EditTxtAdresse);

		FirstName.setText(AccountService.currentUser.getFirstName());
		LastName.setText(AccountService.currentUser.getLastName());
		email.setText(AccountService.currentUser.getEmail());
		mobile.setText(AccountService.currentUser.getTel());
		Adresse.setText(AccountService.currentUser.getAddress());

		FirstName.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				verifyKeyboardLanguage(s, FirstName);
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
		LastName.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				verifyKeyboardLanguage(s, LastName);
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
		email.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				verifyKeyboardLanguage(s, email);
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});

		Adresse.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				verifyKeyboardLanguage(s, Adresse);
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
		if (AccountService.currentUser.getDateOfBirth() != null
				&& AccountService.currentUser.getDateOfBirth().length() != 0)
			BirthDay.setText(getDateFormated(AccountService.currentUser.getDateOfBirth()));

		btnActivateAccount.setOnClickListener(new Button.OnClickListener() {

			public void onClick(View v) {

				if (Networking.isNetworkAvailable(ProfileViewActivity.this)) {
					if (ProfileViewActivity.this.emailIsValid(email.getText().toString())) {
						if (phoneNumberIsValid(mobile.getText().toString())) {
							uploadingDialog = new ProgressDialog(ProfileViewActivity.this);
							uploadingDialog.setMessage(getResources().getString(R.string.Loading) + "...");
							uploadingDialog.show();

							SimpleDateFormat simpleFormat = new SimpleDateFormat("dd/MM/yyyy");
							simpleFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
							String DateE = null;

							try {
								Date date = simpleFormat.parse(BirthDay.getText().toString());
								DateE = "/Date(" + String.valueOf(date.getTime()) + "+0000)/";
							} catch (ParseException e) {
								e.printStackTrace();
							}
							accountService.UpdateAccount(title.getSelectedItem().toString(), FirstName.getText()
									.toString(), LastName.getText().toString(), mobile.getText().toString(), email
									.getText().toString(), Adresse.getText().toString(), DateE);

						}

						else {
							Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(
									R.string.phoneNumberInvalid), Toast.LENGTH_LONG);
							toast.show();

						}
					}

					else {
						Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(
								R.string.adresseEmailInvalid), Toast.LENGTH_LONG);
						toast.show();

					}
				} else {
					final MAITextView mycontent = new MAITextView(ProfileViewActivity.this);
					mycontent.setText(getResources().getString(R.string.messageNoConnection));
					mycontent.setPadding(10, 5, 10, 5);

					final AlertDialog alertDialog = new AlertDialog.Builder(ProfileViewActivity.this).create();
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
		});

	}

	// Drops the characters outside the Latin range up to U+017E
	public void verifyKeyboardLanguage(Editable s, EditText editText) {
		String textFromEditView = s.toString();

		if (!textFromEditView.matches("^[\\u0000-\\u017e]*$")) {
			textFromEditView = textFromEditView.replaceAll("[^\\u0000-\\u017e]", "");
			editText.setText(textFromEditView);

			final MAITextView mycontent = new MAITextView(ProfileViewActivity.this);
			mycontent.setText(getResources().getString(R.string.keyboardError));
			mycontent.setPadding(10, 5, 10, 5);

			final AlertDialog alertDialog = new AlertDialog.Builder(ProfileViewActivity.this).create();
			alertDialog.setTitle(getResources().getString(R.string.ErrorTitle));

			alertDialog.setView(mycontent);

			alertDialog.setButton(getResources().getString(R.string.Ok), new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {

				}
			});

			alertDialog.show();
		}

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

				accountService.saveInstance();

				Toast toast = Toast.makeText(context, getResources().getString(R.string.EditprofilConf),
						Toast.LENGTH_LONG);
				toast.show();
			} else {
				Toast toast = Toast.makeText(context, getResources().getString(R.string.ErrorUpdatingAccount),
						Toast.LENGTH_LONG);
				toast.show();
			}

		}
	};

	void unregisterFromBroadcastReceiver() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(ReceivePushNotification);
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
				new IntentFilter("UpdateAccount"));

		LocalBroadcastManager.getInstance(this).registerReceiver(ReceivePushNotification,
				new IntentFilter("ReceivePushNotification"));

	}

	Boolean emailIsValid(String email) {

		return email.matches("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}") && email.length() > 0;
	}

	Boolean phoneNumberIsValid(String phoneNumber) {

		return phoneNumber.matches("^\\+(?:[0-9] ?){6,14}[0-9]$") && phoneNumber.length() > 0;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		DatePickerDialog datePickerDialog = null;
		Calendar c = Calendar.getInstance();
		int cyear = c.get(Calendar.YEAR);
		int cmonth = c.get(Calendar.MONTH);
		int cday = c.get(Calendar.DAY_OF_MONTH);
		switch (id) {

		case DATE_DIALOG_ID:
			datePickerDialog = new DatePickerDialog(this, mDateSetListener, cyear, cmonth, cday);
			if (AccountService.currentUser.getDateOfBirth() != null
					&& AccountService.currentUser.getDateOfBirth().length() != 0) {
				SimpleDateFormat simpleFormat = new SimpleDateFormat("dd/MM/yyyy");
				try {
					Date date = simpleFormat.parse(getDateFormated(AccountService.currentUser
							.getDateOfBirth()));
					Calendar cal = Calendar.getInstance();
					cal.setTime(date);
					int year = cal.get(Calendar.YEAR);
					int month = cal.get(Calendar.MONTH);
					int day = cal.get(Calendar.DAY_OF_MONTH);
					datePickerDialog.updateDate(year, month, day);
				} catch (ParseException e) {
					e.printStackTrace();
				}

			}
			datePickerDialog.setTitle("");

			break;

		}
		return datePickerDialog;
	}

	// Lorsque l'on clique sur "Valider" dans le DatePickerDialog
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

			String date_selected = String.valueOf(dayOfMonth) + "/" + String.valueOf(monthOfYear + 1) + "/"
					+ String.valueOf(year);
			BirthDay.setText(date_selected);
		}
	};

	public String getDateFormated(String givenDate) {
		Long milliseconde = Long.valueOf(givenDate.replace("/Date(", "").replace(")/", "").split("(?<=\\d)[+-]")[0]);
		Date dateTagged = new Date(milliseconde);

		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		// The birthday is kept as midnight UTC of its day.
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

		String DateFormated = dateFormat.format(dateTagged);
		return DateFormated;

	}

	private BroadcastReceiver ReceivePushNotification = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			String message = intent.getStringExtra("message");

			final MAITextView mycontent = new MAITextView(ProfileViewActivity.this);
			mycontent.setText(message);
			mycontent.setPadding(10, 5, 10, 5);

			final AlertDialog alertDialog = new AlertDialog.Builder(ProfileViewActivity.this).create();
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
