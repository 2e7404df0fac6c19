/*
 * Holds one tab's label, target intent and two icon resource ids, read directly by TabView; intent
 * stays null until setIntent is called.
 */
package com.elterix.ma.tabwidget;

import android.app.Activity;
import android.content.Intent;

public class Tab {

	Activity context;
	String name;
	Intent intent;
	int icon, iconSelected;

	public Tab(Activity context, String name) {
		this.context = context;
		this.name = name;
	}

	public void setIntent(Intent intent) {
		this.intent = intent;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public void setIconSelected(int iconSelected) {
		this.iconSelected = iconSelected;
	}
}
