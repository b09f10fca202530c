package com.raltavo.entertainment.freeringtone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The "UpdateListView" broadcast: the screen's content update runs. */
public class UpdateReceiver extends BroadcastReceiver {
    private final BaseActivity2 activity;

    public UpdateReceiver(BaseActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Read on every broadcast; with no callback set, the broadcast is ignored.
        if (activity.updateCallback != null) activity.updateCallback.run();
    }
}
