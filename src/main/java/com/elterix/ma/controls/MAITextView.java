/*
 * A TextView that, outside the layout editor, uses the shared asset font and forces a fixed text
 * size.
 */
package com.elterix.ma.controls;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MAITextView extends TextView {

    public MAITextView(Context context) {
        this(context, null);
    }

    public MAITextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MAITextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        if (!isInEditMode()) {
	        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "Fonts/myriad-web-pro.ttf");
	        setTypeface(typeface);
	        // setTextSize(float) uses scaled pixels, so this sets 18sp. It runs after the
	        // superclass has applied the XML attributes, so it overrides any textSize given in the
	        // layout.
	        setTextSize(18);
        }

    }

}
