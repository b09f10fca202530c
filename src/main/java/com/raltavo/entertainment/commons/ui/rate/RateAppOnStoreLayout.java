/*
 * Shows a prompt with a rate button and a close button, each forwarding to the callback. Rate
 * becomes onAccept and close becomes onDismiss, both with id 3. Nothing is sent until setCallback
 * has been called.
 */
package com.raltavo.entertainment.commons.ui.rate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.raltavo.entertainment.freeringtone.R;

public class RateAppOnStoreLayout extends LinearLayout {

    private RateCallback callback;

    public RateAppOnStoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    private void onRateClicked(View view) {
        if (callback!=null) {
            // No Bundle is built here, so the callback receives null extras.
            callback.onAccept(3, null);
        }
    }
    private void onCloseClicked(View view){
        if (callback!=null) {
            callback.onDismiss(3);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The button ids are looked up only after inflation, when the children exist.
        findViewById(R.id.btn_rate).setOnClickListener((v) -> onRateClicked(v));
        findViewById(R.id.btn_close_rate).setOnClickListener((v) -> onCloseClicked(v));
    }

    public void setCallback(RateCallback callback) {
        this.callback = callback;
    }
}
