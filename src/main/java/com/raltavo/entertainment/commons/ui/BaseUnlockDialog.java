package com.raltavo.entertainment.commons.ui;

import android.content.Intent;
import android.widget.CompoundButton;

import com.raltavo.entertainment.commons.dialog.BaseDialog;
import com.raltavo.entertainment.freeringtone.R;

/**
 * A dialog that asks to unlock (or acknowledge) an item, with a "don't show again" box; the
 * answer goes to unlock(), which reports it.
 */
public abstract class BaseUnlockDialog extends BaseDialog {

    /** The state of the "don't show again" box when the dialog was answered. */
    protected boolean dontShowAgain;

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_unlock;
    }

    /**
     * Called once the dialog is answered, after dontShowAgain was read from the box.
     */
    protected abstract void unlock(Boolean isApproved);

    @Override
    protected void finishWithResult(boolean isApproved) {
        // Without the box in the layout, dontShowAgain is false.
        CompoundButton box = findViewById(R.id.cb_dont_show_again);
        dontShowAgain = box != null && box.isChecked();
        unlock(isApproved);
    }

    /** unlock() reports the answer itself. */
    @Override
    protected Intent buildResultIntent(boolean isApproved) {
        return null;
    }
}
