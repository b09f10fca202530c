package com.raltavo.entertainment.freeringtone;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Before API 23 (no job scheduling here): shows the kept notifies when started. */
public class NotificationService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotifyHelper.loadNotifies(getApplicationContext());
        // Not restarted if killed; the notifies stay kept and are scheduled at the next start.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
