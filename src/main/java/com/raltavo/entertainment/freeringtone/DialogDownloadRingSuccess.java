package com.raltavo.entertainment.freeringtone;

import android.content.Intent;

import com.raltavo.entertainment.commons.ui.BaseUnlockDialog;

/** Success notice shown after a ringtone download; it offers to show the downloads. */
public class DialogDownloadRingSuccess extends BaseUnlockDialog {
    @Override
    public int getTitleRes() {
        return R.string.ringtone_downloaded_g1;
    }

    @Override
    protected int getMessageRes() {
        return R.string.msg_down_ringtone_success_g1;
    }

    /** Sends the choice (and dontShowAgain) as the "UnlockItem" broadcast, then closes. */
    @Override
    protected void unlock(Boolean isApproved) {
        // setPackage limits the broadcast to this app's receivers.
        Intent intent = new Intent("UnlockItem").setPackage(getPackageName());
        // SendFrom names this dialog, so receivers of UnlockItem can tell where the answer came
        // from.
        intent.putExtra("SendFrom", DialogDownloadRingSuccess.class.getSimpleName());
        intent.putExtra("isApproved", isApproved);
        intent.putExtra("dontShowAgain", dontShowAgain);
        getApplicationContext().sendBroadcast(intent);
        finish();
    }
}
