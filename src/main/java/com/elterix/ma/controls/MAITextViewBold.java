/*
 * A TextView that takes the bold asset font when not in the layout editor preview.
 */
package com.elterix.ma.controls;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MAITextViewBold extends TextView {

    public MAITextViewBold(Context context) {
        this(context, null);
    }

    public MAITextViewBold(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only the font file differs from MAITextView. Unlike that class, this one keeps whatever text
     * size the layout or theme sets.
     */
    public MAITextViewBold(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        if (!isInEditMode()) {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "Fonts/myriadwebpro-bold.ttf");
            setTypeface(typeface);
        } 
    }

}
