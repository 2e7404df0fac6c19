/*
 * Shows the pre-launch screen with a single activate button, which opens ActivateAccountActivity
 * and then closes this screen.
 */
package com.elterix.ma.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.elterix.ma.R;

public class PreLaunchActivity extends Activity {
	Button activateButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pre_launch);
		
		activateButton = (Button) findViewById(R.id.ButtonActivate);

		activateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			
			
				Intent defineIntent = new Intent(
						PreLaunchActivity.this, ActivateAccountActivity.class);
				startActivity(defineIntent);
	
				// Finishing here removes this screen from the back stack, so pressing Back from
				// activation does not return to it.
				finish();
			}
		});
		

	}

}
