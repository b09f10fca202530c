/*
 * Announces the answer to the collection unlock prompt as an "UnlockItem" broadcast, then closes
 * itself.
 */
package com.raltavo.entertainment.freeringtone;

import android.content.Intent;

public class DialogUnlockCollection extends BaseUnlockDialogActivity {

    @Override
    public void onResult(Boolean result) {
        Intent intent = new Intent("UnlockItem");
        // The package restriction limits delivery to this app's own receivers.
        intent.setPackage(getPackageName());
        intent.putExtra("SendFrom", DialogUnlockCollection.class.getSimpleName());
        intent.putExtra("isApproved", result);
        getApplicationContext().sendBroadcast(intent);
        finish();
    }

	@Override
	public int getUnlockMessageResId() {
		return R.string.msg_popup_unlock_collection;
	}
}
