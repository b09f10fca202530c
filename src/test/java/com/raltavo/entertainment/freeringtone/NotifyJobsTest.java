package com.raltavo.entertainment.freeringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.raltavo.entertainment.commons.model.Notify;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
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
    private final MockWebServer server = new MockWebServer();
    private Context context;

    @Before
    public void pointTheAppAtALocalServer() throws Exception {
        server.start();
        context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("g1_notify_test", Context.MODE_PRIVATE).edit()
                .putString("setting_domain", server.url("/rest/").toString()).commit();
        AppPrefs.init(context, "g1_notify_test");
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void theOnlineJobKeepsEachNotifyTheServerSends() throws Exception {
        server.enqueue(new MockResponse().setBody(
                "[{\"id\":\"7\",\"name\":\"New in APP_NAME\",\"description\":\"Top hits\",\"type\":\"collection\",\"objectId\":\"keysearch:#rock\"},"
                        + "{\"id\":\"8\",\"name\":\"Hi\",\"description\":\"More\",\"type\":\"normal\"}]"));
        NotificationOnlineJobService service = Robolectric.setupService(NotificationOnlineJobService.class);

        assertTrue(service.onStartJob(null));
        List<Notify> kept = NotifyHelper.getSavedNotifies();
        for (long end = System.currentTimeMillis() + 5000; kept.isEmpty() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            kept = NotifyHelper.getSavedNotifies();
        }

        assertEquals("/rest/notifies", server.takeRequest().getPath());
        assertEquals(2, kept.size());
        assertEquals("keysearch:#rock", kept.get(0).getObjectId());
        assertEquals("8", kept.get(1).getId());
    }

    @Test
    public void bootSchedulesTheOnlineJobAndOtherBroadcastsDoNot() {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        new ServiceManager().onReceive(context, new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        assertTrue(scheduler.getAllPendingJobs().isEmpty());

        new ServiceManager().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));

        JobInfo job = scheduler.getAllPendingJobs().get(0);
        assertEquals(NotificationOnlineJobService.class.getName(), job.getService().getClassName());
        assertTrue(job.isPeriodic());
    }
}
