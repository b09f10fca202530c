package com.raltavo.entertainment.freeringtone;

import android.content.Intent;
import android.os.Bundle;

import com.raltavo.entertainment.commons.dialog.BaseDialog;

/**
 * The app's confirm dialog: BaseDialog under the names its screens use.
 */
public class BaseDialogActivity extends BaseDialog {

    protected int getLayoutId() {
        return R.layout.dialog_base;
    }

    protected int getTitleResId() {
        return 0;
    }

    protected int getMessageResId() {
        return 0;
    }

    protected void onDialogCreate(Bundle savedInstanceState) {
        // This calls super, because this class's setupViews calls onDialogCreate and would loop
        // without end.
        super.setupViews(savedInstanceState);
    }

    /** Reports the answer and closes. */
    protected void handleConfirm(boolean isConfirmed) {
        // This calls super, because this class's finishWithResult calls handleConfirm and would
        // loop.
        super.finishWithResult(isConfirmed);
    }

    @Override
    protected Intent buildResultIntent(boolean isConfirmed) {
        // No result intent is built here; a subclass overrides this to send one.
        return null;
    }

    @Override
    protected final int getLayoutRes() {
        return getLayoutId();
    }

    @Override
    protected final int getTitleRes() {
        return getTitleResId();
    }

    @Override
    protected final int getMessageRes() {
        return getMessageResId();
    }

    @Override
    protected final void setupViews(Bundle savedInstanceState) {
        onDialogCreate(savedInstanceState);
    }

    @Override
    protected final void finishWithResult(boolean isApproved) {
        handleConfirm(isApproved);
    }
}
