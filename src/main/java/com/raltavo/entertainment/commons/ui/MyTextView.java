/*
 * Text view that sets the typeface from AppUtils when it is inflated from XML.
 */
package com.raltavo.entertainment.commons.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.raltavo.entertainment.commons.AppUtils;

public class MyTextView extends AppCompatTextView {

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this two-argument constructor applies the font, so code creating the view must use
        // it.
        applyFont(context);
    }

    private void applyFont(Context context) {
        setTypeface(AppUtils.getTypeface(context));
    }
}
