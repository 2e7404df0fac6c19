/*
 * A Button whose typeface is replaced, outside the layout editor, by a font file loaded from the
 * Fonts folder of the app assets.
 */
package com.elterix.ma.controls;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class MAIButton extends Button {

	public MAIButton(Context context) {
		this(context, null);
	}

	public MAIButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * The shorter constructors funnel here. isInEditMode() is true in the layout editor preview,
	 * so the asset font is not loaded there.
	 */
	public MAIButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		if (!isInEditMode()) {
		    Typeface typeface = Typeface.createFromAsset(context.getAssets(), "Fonts/myriad-web-pro.ttf");
		    setTypeface(typeface);
		}
	}

}
