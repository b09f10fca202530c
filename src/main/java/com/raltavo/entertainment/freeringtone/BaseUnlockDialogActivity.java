package com.raltavo.entertainment.freeringtone;

import com.raltavo.entertainment.commons.ui.BaseUnlockDialog;

/**
 * Unlock dialog of the app's screens: the message names what is unlocked, onResult reports the
 * answer.
 */
public abstract class BaseUnlockDialogActivity extends BaseUnlockDialog {

    public abstract void onResult(Boolean result);

    public abstract int getUnlockMessageResId();

    @Override
    protected int getMessageRes() {
        return getUnlockMessageResId();
    }

    @Override
    protected void unlock(Boolean isApproved) {
        // BaseUnlockDialog's answer passes straight on to onResult, null included.
        onResult(isApproved);
    }
}
