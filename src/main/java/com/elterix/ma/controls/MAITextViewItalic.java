/*
 * A TextView that takes the italic asset font when not in the layout editor preview.
 */
package com.elterix.ma.controls;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MAITextViewItalic extends TextView {

    public MAITextViewItalic(Context context) {
        this(context, null);
    }

    public MAITextViewItalic(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here. Like the other controls, it keeps the text size from the
     * layout and changes only the typeface.
     */
    public MAITextViewItalic(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        if (!isInEditMode()) {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "Fonts/myriad_web_pro_italic.ttf");
            setTypeface(typeface);
        }

    }

}
