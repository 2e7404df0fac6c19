package com.elterix.ma.activities;

import android.annotation.SuppressLint;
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
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.Spanned;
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
import com.elterix.ma.beans.User;
import com.elterix.ma.controls.MAITextView;
import com.elterix.ma.services.AccountService;
import com.elterix.ma.services.Networking;
import com.flurry.android.FlurryAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

@SuppressLint("WorldWriteableFiles")
public class ActivateAccountActivity extends Activity {

    Button btnActivateAccount;
    Button btnSkip;
    Button btnInfo;
    Spinner title;
    EditText FirstName;
    EditText LastName;
    EditText email;
    EditText mobile;
    EditText Adresse;
    EditText NumContrat;
    EditText BirthDay;
    Boolean validEmail;

    ProgressDialog uploadingDialog;
    AccountService accountService;
    User user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activate_account);

        // Spinner element
        title = (Spinner) findViewById(R.id.spinnerCivilite);

        // Spinner Drop down elements
        List<String> list = new ArrayList<String>();
        list.add( getResources().getString(R.string.MlleLabel));
        list.add(getResources().getString(R.string.MmeLabel));
        list.add(getResources().getString(R.string.MrLabel));

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        title.setAdapter(dataAdapter);

        btnActivateAccount = (Button) findViewById(R.id.ButtonActivate);
        btnSkip = (Button) findViewById(R.id.ButtonSkip);
        btnInfo = (Button) findViewById(R.id.ButtonInfo);
        FirstName = (EditText) findViewById(R.id.EditTxtPrenom);
        LastName = (EditText) findViewById(R.id.EditTxtNom);
        email = (EditText) findViewById(R.id.EditTxtEmail);
        mobile = (EditText) findViewById(R.id.EditTxtTel);
        Adresse = (EditText) findViewById(R.id.EditTxtAdresse);
        NumContrat = (EditText) findViewById(R.id.EditTxtNumContrat);

        //BirthDay Date Picker
        BirthDay = (EditText) findViewById(R.id.EditBirthDay);
        BirthDay.setInputType(InputType.TYPE_NULL);
        BirthDay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showDialog(DATE_DIALOG_ID);
                return false;
            }
        });


        btnInfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                MAITextView mycontent = new MAITextView(ActivateAccountActivity.this);
                mycontent.setPadding(10, 5, 10, 5);
                AlertDialog alertDialog = new AlertDialog.Builder(ActivateAccountActivity.this).create();
                alertDialog.setTitle(getResources().getString(R.string.info));
                String text = String.format(getResources().getString(R.string.NumContratInfo));
                Spanned styledText = Html.fromHtml(text);
                mycontent.setText(styledText);
                alertDialog.setView(mycontent);
                alertDialog.setButton(getResources().getString(R.string.Ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        //close the dialog box
                    }
                });
                alertDialog.show();

            }
        });

        FirstName.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

                verifyKeyboardLanguage(s,FirstName);
            }

            public void  beforeTextChanged(CharSequence s, int start, int count, int after){
            }
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }
        });

        LastName.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

                verifyKeyboardLanguage(s,LastName);
            }

            public void  beforeTextChanged(CharSequence s, int start, int count, int after){
            }
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }
        });

        email.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

                verifyKeyboardLanguage(s,email);
            }

            public void  beforeTextChanged(CharSequence s, int start, int count, int after){
            }
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }
        });

        Adresse.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

                verifyKeyboardLanguage(s,Adresse);
            }

            public void  beforeTextChanged(CharSequence s, int start, int count, int after){
            }
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }
        });

        NumContrat.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

                verifyKeyboardLanguage(s,NumContrat);
            }

            public void  beforeTextChanged(CharSequence s, int start, int count, int after){
            }
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }
        });

        btnActivateAccount.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if(Networking.isNetworkAvailable(getApplicationContext())) {

                    if (FirstName.length() != 0 && LastName.length() != 0 && email.length() != 0 && mobile.length() != 0 && Adresse.length() != 0 && NumContrat.length() != 0 && BirthDay.length() != 0) {

                        if (emailIsValid(email.getText().toString())) {

                            if (phoneNumberIsValid(mobile.getText().toString())) {
                                //**************Flurry******************/////////////////////////////////////
                                FlurryAgent.logEvent("Activation du Compte");
                                //**************Flurry******************/////////////////////////////////////


                                uploadingDialog = new ProgressDialog(ActivateAccountActivity.this);
                                uploadingDialog.setMessage(getResources().getString(R.string.Loading) + "...");
                                uploadingDialog.show();
                                accountService = AccountService.getInstance(getApplicationContext());
                                SharedPreferences prefs = getApplicationContext().getSharedPreferences("com.elterix.ma", Context.MODE_PRIVATE);
                                String uuid = prefs.getString("UUID", null);

                                String DateE = null;
                                SimpleDateFormat simpleFormat = new SimpleDateFormat("dd/MM/yyyy");
                                // The birthday is sent as midnight UTC of the chosen day.
                                simpleFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                                try {
                                    Date date = simpleFormat.parse(BirthDay.getText().toString());
                                    DateE="/Date("+String.valueOf(date.getTime())+"+0000)/";

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                user = new User(Locale.getDefault().getLanguage(), FirstName.getText().toString(), LastName.getText().toString(),
                                        title.getSelectedItem().toString(), Adresse.getText().toString(), email.getText().toString(),
                                        NumContrat.getText().toString(), mobile.getText().toString(), uuid, false, null, null, null, DateE);
                                accountService.activateAccount(user);

                            }
                            else
                            {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.phoneNumberInvalid), Toast.LENGTH_LONG).show();

                            }

                        } else {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.adresseEmailInvalid), Toast.LENGTH_LONG).show();
                        }
                    } else
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.ChampsObligatoireMsg), Toast.LENGTH_LONG).show();

                }

                else
                {
                    MAITextView mycontent = new MAITextView(ActivateAccountActivity.this);
                    mycontent.setText(getResources().getString(R.string.messageNoConnection));
                    mycontent.setPadding(10, 5, 10, 5);
                    AlertDialog alertDialog = new AlertDialog.Builder(ActivateAccountActivity.this).create();
                    alertDialog.setTitle(getResources().getString(R.string.ErrorTitle));
                    alertDialog.setView(mycontent);
                    alertDialog.setButton(getResources().getString(R.string.Ok),new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            //close the dialog box
                        }
                    });
                    alertDialog.show();
                }

            }
        });


        btnSkip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent defineIntent;
                defineIntent = new Intent(ActivateAccountActivity.this, HomeActivity.class);
                defineIntent.putExtra("fromActivity", "ActivateAccountActivity");
                startActivity(defineIntent);
                finish();
            }
        });

    }

    Boolean emailIsValid(String email) {

        return email.matches("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}") && email.length() > 0;

    }

    Boolean phoneNumberIsValid(String phoneNumber) {

        return phoneNumber.matches("^\\+(?:[0-9] ?){6,14}[0-9]$") && phoneNumber.length() > 0;
    }


    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            uploadingDialog.dismiss();
            if (intent.getStringExtra("status").equalsIgnoreCase("OK")) {
                accountService.saveInstance(user);
                Intent defineIntent;
                defineIntent = new Intent(ActivateAccountActivity.this, AccountIsBeingCreatedActivity.class);
                defineIntent.putExtra("parentActivityName", "ActivateAccount");
                unregisterFromBroadcastReceiver();
                startActivity(defineIntent);
                finish();
            } else {
                Toast toast = Toast.makeText(context, getResources().getString(R.string.ErrorActivatingAccount),
                        Toast.LENGTH_LONG);
                toast.show();

            }
        }
    };

    @Override
    protected void onResume()
    {
        super.onResume();
        unregisterFromBroadcastReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,new IntentFilter("activateAccount"));

    }

    void unregisterFromBroadcastReceiver(){
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    //Ajout FLURRY******************//
    @Override
    protected void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(this, getString(R.string.FlurryKey));
    }

    @Override
    protected void onStop() {

        super.onStop();
        unregisterFromBroadcastReceiver();
        FlurryAgent.onEndSession(this);
    }

    //BirthDay Date Picker


    static final int DATE_DIALOG_ID = 0;

    @Override
    protected Dialog onCreateDialog(int id) {

        final Calendar c = Calendar.getInstance();
        int yearFrom = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = null;


        switch (id) {
            case DATE_DIALOG_ID:
                datePickerDialog = new DatePickerDialog(this, mDateSetListener,yearFrom, month, day);
                datePickerDialog.setTitle("");
                break;
        }
        return datePickerDialog;
    }

    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            String date_selected = String.valueOf(dayOfMonth)+"/"+String.valueOf(monthOfYear+1)+"/"+
                    String.valueOf(year);
            BirthDay.setText(date_selected);
        }
    };

    public void verifyKeyboardLanguage(Editable s,EditText et) {
        String textFromEditView = s.toString();
        if (!textFromEditView.matches("^[\\u0000-\\u017e]*$")) {

            textFromEditView = textFromEditView.replaceAll("[^\\u0000-\\u017e]", "");
            et.setText(textFromEditView);


            MAITextView mycontent = new MAITextView(ActivateAccountActivity.this);
            mycontent.setText(getResources().getString(R.string.keyboardError));
            mycontent.setPadding(10, 5, 10, 5);
            AlertDialog alertDialog = new AlertDialog.Builder(ActivateAccountActivity.this).create();
            alertDialog.setTitle(getResources().getString(R.string.ErrorTitle));
            alertDialog.setView(mycontent);
            alertDialog.setButton(getResources().getString(R.string.Ok),new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    //close the dialog box
                }
            });
            alertDialog.show();
        }
    }


}
