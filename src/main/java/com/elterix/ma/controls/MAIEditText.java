/*
 * An EditText that swaps in the same asset font used by the other controls in this package
 * whenever it runs outside the layout editor.
 */
package com.elterix.ma.controls;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

public class MAIEditText extends EditText {

    public MAIEditText(Context context) {
        this(context, null);
    }

    public MAIEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here. The font is read from the assets on every construction,
     * so each instance creates its own Typeface.
     */
    public MAIEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        if (!isInEditMode()) {
	        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "Fonts/myriad-web-pro.ttf");
	        setTypeface(typeface);
        }

    }

}
