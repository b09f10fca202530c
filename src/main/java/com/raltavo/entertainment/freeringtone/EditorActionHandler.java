package com.raltavo.entertainment.freeringtone;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * "Done" on the keyboard of a request field submits the request, as the submit button does.
 */
public class EditorActionHandler implements TextView.OnEditorActionListener {
    private final RequestNewRingActivity activity;

    public EditorActionHandler(RequestNewRingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Other actions return false, so the keyboard handles them itself.
        if (actionId != EditorInfo.IME_ACTION_DONE) return false;
        // Passes the submit button, as that button's own click would.
        activity.clickSubmit(activity.findViewById(R.id.btn_submit));
        return true;
    }
}
