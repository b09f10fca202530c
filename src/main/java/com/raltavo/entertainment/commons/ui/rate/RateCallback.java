package com.raltavo.entertainment.commons.ui.rate;

import android.os.Bundle;

/**
 * The host of the rate flow hears each step here; the int names the step (1 invite, 2 rating,
 * 3 rate on the store, 4 feedback, 5 hard-to-use feedback), the Bundle carries what it collected.
 */
public interface RateCallback {
    /**
     * Steps that collect input pass it in data; onDismiss and onNegativeAction carry only the
     * step.
     */
    void onAccept(int step, Bundle data);

    void onDismiss(int step);

    void onPositiveAction(int step, Bundle data);

    void onNegativeAction(int step);
}
