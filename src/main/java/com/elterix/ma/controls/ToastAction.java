/*
 * Adapts a fixed message into an ActionBar.Action. The bar shows the launcher icon for it, and
 * activating it pops a short toast with the message.
 */
package com.elterix.ma.controls;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.elterix.ma.R;
import com.markupartist.android.widget.ActionBar;

public class ToastAction implements ActionBar.Action {
	Context context ;
	String message ;
	public ToastAction (Context context , String message)
	{
		this.context = context ;
		this.message = message ;
	}
	@Override
	public int getDrawable() {
		return R.drawable.ic_launcher;
	}

	/**
	 * The clicked view is ignored. The toast uses the context and message captured at
	 * construction.
	 */
	@Override
	public void performAction(View view) {
		
		Toast.makeText(context, this.message, Toast.LENGTH_SHORT).show();
		
	}
	

}
