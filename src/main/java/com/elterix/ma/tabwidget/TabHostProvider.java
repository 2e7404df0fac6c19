/*
 * Base for builders of a TabView per category, keeping the Activity the tabs are created with.
 */
package com.elterix.ma.tabwidget;

import android.app.Activity;

public abstract class TabHostProvider {

	public Activity context ;

	public TabHostProvider(Activity context) {
		this.context = context;
	}

	public abstract TabView getTabHost(String category);
}
