/*
 * Builds the profile tab bar: a TabView holding an account-info tab and a profile-view tab, each
 * launching its activity and given a normal and a selected icon.
 */
package com.elterix.ma.tabwidget;

import android.app.Activity;
import android.content.Intent;

import com.elterix.ma.R;
import com.elterix.ma.activities.AccountInfoActivity;
import com.elterix.ma.activities.ProfileViewActivity;

public class TabProfileActivity extends TabHostProvider {

	private TabView tabView;
	private Tab firstTab, secondTab;

	public TabProfileActivity(Activity context) {
		super(context);

	}

	@Override
	public TabView getTabHost(String category) {

		tabView = new TabView(context);
		tabView.setBackgroundID(R.drawable.background_bar_deux);

		//First tab AccountInfoActivity
		firstTab = new Tab(context, "One");
		firstTab.setIntent(new Intent(context, AccountInfoActivity.class));
		firstTab.setIcon(R.drawable.contrat_first_tab);
		firstTab.setIconSelected(R.drawable.contrat_first_tab_selected);

		//Second tab ProfileViewActivity
		secondTab = new Tab(context, "Two");
		secondTab.setIntent(new Intent(context, ProfileViewActivity.class));
		secondTab.setIcon(R.drawable.profil_second_tab);
		secondTab.setIconSelected(R.drawable.profil_second_tab_selected);

		// Tabs are added in this order, account info first.
		tabView.addTab(firstTab);
		tabView.addTab(secondTab);

		return tabView;
	}
}
