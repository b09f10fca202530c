package com.raltavo.entertainment.freeringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.raltavo.entertainment.commons.model.Notify;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
/** The notify jobs: the boot receiver schedules the fetch, the fetch keeps what the server sends. */
public class NotifyJobsTest {
    private Context context;

    /** G1's ringtone server setting points at the content stand-in (TestMainApplication). */
    @Before
    public void start() {
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void theOnlineJobKeepsEachNotifyTheServerSends() throws Exception {
        NotificationOnlineJobService service = Robolectric.setupService(NotificationOnlineJobService.class);

        // The job is started with null parameters.
        assertTrue(service.onStartJob(null));
        List<Notify> kept = NotifyHelper.getSavedNotifies();
        // Polls every 20 ms for up to 5 s, idling the main looper, until the fetched notifies are
        // saved.
        for (long end = System.currentTimeMillis() + 5000; kept.isEmpty() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            kept = NotifyHelper.getSavedNotifies();
        }

        // The content stand-in's notices, one per collection.
        assertEquals(6, kept.size());
        // The objectId is kept exactly as sent, including its "keysearch:#" prefix.
        assertEquals("keysearch:#calm", kept.get(0).getObjectId());
        assertEquals("collection", kept.get(0).getType());
    }

    @Test
    public void bootSchedulesTheOnlineJobAndOtherBroadcastsDoNot() {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // An unrelated broadcast must schedule nothing.
        new ServiceManager().onReceive(context, new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        assertTrue(scheduler.getAllPendingJobs().isEmpty());

        new ServiceManager().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));

        // After boot, exactly this periodic job is expected to be pending.
        JobInfo job = scheduler.getAllPendingJobs().get(0);
        assertEquals(NotificationOnlineJobService.class.getName(), job.getService().getClassName());
        assertTrue(job.isPeriodic());
    }
}
