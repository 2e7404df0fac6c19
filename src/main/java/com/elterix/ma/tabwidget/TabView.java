package com.elterix.ma.tabwidget;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A bar of tabs, one icon each. A tap starts the tab's intent; the tab of the screen it is shown
 * in shows its selected icon.
 */
public class TabView extends LinearLayout {

	Activity context;

	public TabView(Activity context) {
		super(context);
		this.context = context;
	}

	public void setBackgroundID(int backgroundID) {
		setBackgroundResource(backgroundID);
	}

	public void addTab(final Tab tab) {
		ImageView view = new ImageView(context);
		boolean selected = tab.intent.getComponent().getClassName().equals(context.getClass().getName());
		view.setImageResource(selected ? tab.iconSelected : tab.icon);
		view.setContentDescription(tab.name);
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				context.startActivity(tab.intent);
			}
		});
		addView(view, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}
}
