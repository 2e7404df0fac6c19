/*
 * A RadioButton that uses the asset font shared with the other controls in this package, applied
 * only outside the layout editor preview.
 */
package com.elterix.ma.controls;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class MAIRadioButton extends RadioButton {

    public MAIRadioButton(Context context) {
        this(context, null);
    }

    public MAIRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here. The edit-mode check skips asset loading in the layout
     * editor, which leaves the default typeface there.
     */
    public MAIRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        if (!isInEditMode()) {
	        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "Fonts/myriad-web-pro.ttf");
	        setTypeface(typeface);
        }

    }

}
