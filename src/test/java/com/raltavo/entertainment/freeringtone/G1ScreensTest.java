/*
 * Runs the app's activities, a dialog, the notify job service and wallpaper setting under
 * Robolectric, each started from an Intent like the one another screen or the system would send.
 * Before every test, the "setting_domain" preference is set to AppConfig's base URL, and AppPrefs
 * is initialised on that same preferences file, so screens and calls such as
 * NotifyRepository.search fetch from that server. Screens load on background threads, so most
 * tests poll with waitFor, which idles the main looper between checks. They then read what was
 * started, posted or saved through Robolectric's shadows. DetailActivity takes its list from the
 * static ringtoneList field, which tests set before building it.
 */
package com.raltavo.entertainment.freeringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.app.job.JobParameters;
import android.os.Parcel;
import android.os.PersistableBundle;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.raltavo.entertainment.commons.model.Ringtone;
import com.raltavo.entertainment.commons.model.Wallpaper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.config2.ConfigManager;
import app.util.AppConfig;

/**
 * The first app version's screens, each opened from its intent against the content stand-in
 * (the server setting points at it): the start moves on to the main screen, the main screen lists
 * ringtones, the search finds them, the detail sets one as the ringtone.
 */
@RunWith(RobolectricTestRunner.class)
public class G1ScreensTest {
    /**
     * The application context, set before each test and used to build intents and reach system
     * services.
     */
    private Context context;

    @Before
    public void pointTheServerSettingAtTheStandIn() {
        context = RuntimeEnvironment.getApplication();
        // The preference is written with commit() before AppPrefs.init, so it is already stored
        // when AppPrefs opens the same "g1_screens_test" name.
        context.getSharedPreferences("g1_screens_test", Context.MODE_PRIVATE).edit()
                .putString("setting_domain", AppConfig.INSTANCE.getBaseUrl()).commit();
        AppPrefs.init(context, "g1_screens_test");
    }

    /** Idles the main looper until the condition holds (the screens load on background threads). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls for at most 10 s. Each round sleeps 20 ms and then runs whatever the main looper
        // has queued, so results that background threads post back to the main thread are
        // delivered. The loop ends early once the condition holds.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // On timeout this fails the test with an assertion error instead of letting it continue.
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void theStartOpensTheMainScreenWithTheSearchOfItsLink() {
        // Storing a country and a FirstOpenTime of 1 first sets this test apart from
        // aFirstOpenLooksTheCountryUpAndKeepsIt, which starts without either.
        AppPrefs.getInstance().put("setting_country", "US");
        AppPrefs.getInstance().put("FirstOpenTime", 1L);
        Intent intent = new Intent(context, StartActivity.class)
                .setData(Uri.parse("https://ringtones.example/tim-kiem/calm-piano.html"));
        Robolectric.buildActivity(StartActivity.class, intent).setup();

        // Idling 6 s of looper time runs the start screen's delayed posts before the next started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("calm piano", next.getStringExtra("onSearchKey"));
    }

    @Test
    public void aFirstOpenLooksTheCountryUpAndKeepsIt() throws Exception {
        // The country lookup is sent to the "ipinfo/json" path on the same base URL before
        // StartActivity is built.
        ConfigManager.Companion.setIpInfoUrl(AppConfig.INSTANCE.getBaseUrl() + "ipinfo/json");
        Robolectric.buildActivity(StartActivity.class, new Intent(context, StartActivity.class)).setup();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // The wait ends once setting_country holds anything other than the "OT" default passed to
        // the read.
        waitFor(() -> !"OT".equals(AppPrefs.getInstance().getString("setting_country", "OT")));

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theMainScreenListsTheRingtonesOfTheServer() throws Exception {
        // setup() runs create, start and resume, but the list fills asynchronously, so the test
        // waits until the adapter has items.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        RecyclerView list = activity.findViewById(R.id.list_search_ringtone);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Opening the main screen must also record a positive FirstOpenTime.
        assertTrue(AppPrefs.getInstance().getLong("FirstOpenTime", 0L) > 0L);
    }

    @Test
    public void theSearchShowsTheRingtonesOfItsKey() throws Exception {
        Intent intent = new Intent(context, SearchActivity.class).putExtra("onSearchKey", "piano");
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();

        // The null check covers the time before the activity has created resultAdapter.
        waitFor(() -> activity.resultAdapter != null && activity.resultAdapter.getItemCount() > 0);
        for (Ringtone ringtone : activity.resultAdapter.getData()) {
            // Every result, not just the first, must contain "piano" in its lowercased name; the
            // name is used as the failure message.
            assertTrue(ringtone.name(), ringtone.name().toLowerCase().contains("piano"));
        }
    }

    @Test
    public void theSearchIconOpensTheSearchWithTheKeyTheMainScreenWasOpenedFor() {
        Intent intent = new Intent(context, MainActivity.class).putExtra("onSearchKey", "piano");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        // The search icon must pass on unchanged the key MainActivity received in its intent.
        activity.findViewById(R.id.icon_search).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("piano", search.getStringExtra("onSearchKey"));
    }

    @Test
    public void theDetailSetsTheRingtoneOnceTheUserConfirms() throws Exception {
        // The results are fetched on the test thread before any activity exists, so the chosen
        // ringtone is known up front.
        List<Ringtone> ringtones = NotifyRepository.search("bells", 1);
        // The permission is granted first because storing the default ringtone writes system
        // settings.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_SETTINGS);
        // DetailActivity reads its list from this static field, so it is set before the activity
        // is built. The extra then names the chosen ringtone by its toString() form.
        DetailActivity.ringtoneList = ringtones;
        Intent intent = new Intent(context, DetailActivity.class)
                .putExtra("key_broadcast_ringtone", ringtones.get(0).toString())
                .putExtra("key_broadcast_is_play", false);
        ActivityController<DetailActivity> controller = Robolectric.buildActivity(DetailActivity.class, intent).setup();
        DetailActivity activity = controller.get();

        // The click must start DialogConfirmSetting. The test then sends the "confirm_setting"
        // broadcast itself, limited to this package, approving a ringtone setting.
        activity.findViewById(R.id.set_ringtone_action_g1).performClick();
        Intent confirm = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.raltavo.entertainment.commons.dialog.DialogConfirmSetting", confirm.getComponent().getClassName());
        activity.sendBroadcast(new Intent("confirm_setting").setPackage(context.getPackageName())
                .putExtra("isApproved", true).putExtra("isSettingRingtone", true));

        // The default ringtone URI becomes non-null only after the activity has written it, so the
        // test waits for its background work.
        waitFor(() -> RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE) != null);
        Intent success = shadowOf(activity).getNextStartedActivity();
        assertNotNull(success);
        assertEquals(DialogSettingRingtoneSuccess.class.getName(), success.getComponent().getClassName());
        assertEquals("key_save_ringtone", success.getStringExtra("confirm_setting_success"));
    }

    @Test
    public void theDetailOpenedToPlayPlaysItsRingtone() throws Exception {
        List<Ringtone> ringtones = NotifyRepository.search("piano", 1);
        String url = ringtones.get(0).url();
        // Registers the ringtone's own URL with ShadowMediaPlayer; without MediaInfo for that
        // source, the shadow player rejects it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        DetailActivity.ringtoneList = ringtones;
        Intent intent = new Intent(context, DetailActivity.class)
                .putExtra("key_broadcast_ringtone", ringtones.get(0).toString())
                .putExtra("key_broadcast_is_play", true);
        Robolectric.buildActivity(DetailActivity.class, intent).setup();

        // Two seconds of looper time let the prepare and start calls posted by the activity run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertTrue(PlaybackManager.getInstance().isPlaying(url));
        // PlaybackManager is shared through getInstance(), so releasing it keeps this playback out
        // of later tests.
        PlaybackManager.getInstance().release();
    }

    /** Opens the wallpaper detail on one picture from the content stand-in. */
    private DetailWallpaperActivity openCalmWallpaper() {
        // The Wallpaper travels in the "key_send_wallpaper" extra as Gson JSON, the same form the
        // wallpaper search test expects a clicked item to send.
        Wallpaper calm = Wallpaper.newWallpaper("w1", "Calm", AppConfig.INSTANCE.getBaseUrl() + "images/calm.jpg");
        Intent intent = new Intent(context, DetailWallpaperActivity.class)
                .putExtra("key_send_wallpaper", ConfigKeys.getGson().toJson(calm));
        return Robolectric.buildActivity(DetailWallpaperActivity.class, intent).setup().get();
    }

    @Test
    public void theWallpaperDetailDownloadsThePicture() throws Exception {
        DetailWallpaperActivity activity = openCalmWallpaper();

        activity.findViewById(R.id.download_action).performClick();

        // The expected file sits in the app's external Pictures directory, named by the wallpaper
        // id "w1" plus ".jpg".
        java.io.File saved = new java.io.File(context.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), "w1.jpg");
        // The online flag turning false marks the download as finished; only then is the file size
        // checked.
        waitFor(() -> !activity.wallpaper.isOnline());
        assertTrue(saved.length() > 0);
        Intent done = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.raltavo.entertainment.commons.dialog.DialogDownloadWallSuccess", done.getComponent().getClassName());
    }

    @Test
    public void theWallpaperDetailSharesThePictureAsAStreamTheReceivingAppCanRead() throws Exception {
        DetailWallpaperActivity activity = openCalmWallpaper();

        activity.findViewById(R.id.share_action).performClick();

        // The chooser starts only after asynchronous work. peekNextStartedActivity waits without
        // consuming the intent that the next line takes.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        // The content scheme means the picture is served through a ContentResolver rather than as
        // a file path. Reading one byte shows the stream has data.
        assertEquals("content", stream.getScheme());
        try (java.io.InputStream in = context.getContentResolver().openInputStream(stream)) {
            assertTrue(in.read() >= 0);
        }
    }

    /** The parameters the job scheduler hands a notify job: its id and the notice it posts (as NotifyHelper schedules it). */
    private static JobParameters notifyJob(int id, String info) {
        // JobParameters is built from a Parcel because the SDK exposes no constructor for it.
        // Values are written in the order its parcel reader takes them: the job id, then a null
        // string, then the extras bundle.
        PersistableBundle extras = new PersistableBundle();
        // "ntfJob" and "ntfJobInfo" hold the job flag and the JSON notice; the job service is
        // expected to read these keys.
        extras.putBoolean("ntfJob", true);
        extras.putString("ntfJobInfo", info);
        Parcel parcel = Parcel.obtain();
        parcel.writeInt(id);
        parcel.writeString(null);
        parcel.writePersistableBundle(extras);
        // Rewinding to position 0 lets createFromParcel read back what was just written.
        parcel.setDataPosition(0);
        return JobParameters.CREATOR.createFromParcel(parcel);
    }

    @Test
    public void aNotifyJobPostsItsNotificationThatOpensTheStartWithItsSearch() throws Exception {
        // The objectId "keysearch:calm" is expected to become the search key "calm" on the
        // notification's intent. "APP_NAME" in the name is expected to become the app_name string.
        JobParameters params = notifyJob(9, "{\"id\":\"9\",\"name\":\"New in APP_NAME\",\"description\":\"Top hits\","
                + "\"type\":\"normal\",\"objectId\":\"keysearch:calm\"}");
        NotificationJobService service = Robolectric.setupService(NotificationJobService.class);

        // By the JobService contract, returning true means the job keeps running in the
        // background, so the notification must be awaited.
        assertTrue(service.onStartJob(params));

        NotificationManager manager = context.getSystemService(NotificationManager.class);
        waitFor(() -> shadowOf(manager).getAllNotifications().size() == 1);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New in " + context.getString(R.string.app_name), shadowOf(notification).getContentTitle().toString());
        // getSavedIntent returns the Intent that the notification's PendingIntent was built from.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(StartActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("calm", open.getStringExtra("onSearchKey"));
    }

    @Test
    public void aNotifyJobStoppedByTheSystemStillPostsItsNotificationAndIsNotRunAgain() throws Exception {
        JobParameters params = notifyJob(10, "{\"id\":\"10\",\"name\":\"Top hits\",\"description\":\"New\",\"type\":\"normal\"}");
        NotificationJobService service = Robolectric.setupService(NotificationJobService.class);
        assertTrue(service.onStartJob(params));

        // The system stops the job (say, at its execution timeout): true would have it rescheduled.
        assertFalse(service.onStopJob(params));

        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // Even after the stop, exactly one notification must be posted.
        waitFor(() -> shadowOf(manager).getAllNotifications().size() == 1);
    }

    @Test
    public void theExitDialogAnswersYesAndCloses() {
        java.util.List<Boolean> answers = new java.util.ArrayList<>();
        // Records the CloseActivityExit extra of every broadcast with that action, so both the
        // number of broadcasts and their values are checked.
        context.registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                answers.add(i.getBooleanExtra("CloseActivityExit", false));
            }
        }, new android.content.IntentFilter("CloseActivityExit"), Context.RECEIVER_EXPORTED);
        com.raltavo.entertainment.commons.dialog.DialogExitActivity activity =
                Robolectric.buildActivity(com.raltavo.entertainment.commons.dialog.DialogExitActivity.class).setup().get();

        activity.findViewById(R.id.btn_yes).performClick();
        // Idling delivers the broadcast, which Robolectric queues on the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one broadcast must arrive, and it must carry true.
        assertEquals(java.util.Collections.singletonList(true), answers);
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(shadows = WallpaperManagerStandIn.class)
    public void theWallpaperDetailSetsTheWallpaperOnceTheUserConfirms() throws Exception {
        // The static field outlives a single test, so it is reset first. A non-null value later
        // means setBitmap was called.
        WallpaperManagerStandIn.bitmap = null;
        Wallpaper piano = Wallpaper.newWallpaper("w2", "Piano", AppConfig.INSTANCE.getBaseUrl() + "images/piano.jpg");
        Intent intent = new Intent(context, DetailWallpaperActivity.class)
                .putExtra("key_send_wallpaper", ConfigKeys.getGson().toJson(piano));
        DetailWallpaperActivity activity = Robolectric.buildActivity(DetailWallpaperActivity.class, intent).setup().get();

        activity.findViewById(R.id.icon_setwall_action).performClick();
        Intent confirm = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.raltavo.entertainment.commons.dialog.DialogConfirmSetting", confirm.getComponent().getClassName());
        // isSettingRingtone set to false sends the approval to the wallpaper action instead of the
        // ringtone one.
        activity.sendBroadcast(new Intent("confirm_setting").setPackage(context.getPackageName())
                .putExtra("isApproved", true).putExtra("isSettingRingtone", false));

        waitFor(() -> WallpaperManagerStandIn.bitmap != null);
        // The activity must report RESULT_OK once the wallpaper is set.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void theWallpaperSearchShowsTheWallpapersOfItsKeyAndOpensOne() throws Exception {
        Intent intent = new Intent(context, SearchWallpaperActivity.class).putExtra("onSearchKey", "piano");
        SearchWallpaperActivity activity = Robolectric.buildActivity(SearchWallpaperActivity.class, intent).setup().get();

        // The list fills asynchronously, so the test waits until the adapter exists and has items.
        waitFor(() -> activity.resultList.getAdapter() != null && activity.resultList.getAdapter().getItemCount() > 0);
        List<Wallpaper> found = ((WallpaperAdapter) activity.resultList.getAdapter()).getItems();
        for (Wallpaper wallpaper : found) {
            assertTrue(wallpaper.name(), wallpaper.name().toLowerCase().contains("piano"));
        }
        // Measuring and laying out the list at 1080×1920 creates its view holders; without this,
        // findViewHolderForAdapterPosition(0) returns null.
        activity.resultList.measure(1080, 1920);
        activity.resultList.layout(0, 0, 1080, 1920);
        activity.resultList.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailWallpaperActivity.class.getName(), detail.getComponent().getClassName());
        // The clicked item must reach the detail as the Gson form of the same Wallpaper, so the
        // parsed extra must equal found.get(0).
        assertEquals(found.get(0), ConfigKeys.getGson().fromJson(detail.getStringExtra("key_send_wallpaper"), Wallpaper.class));
    }

    /**
     * Robolectric 4.18.1's own ShadowWallpaperManager can't load on SDK 35: it declares members of
     * android.app.wallpaper.WallpaperDescription (API 36), so WallpaperManager's class init fails
     * with NoClassDefFoundError. This shadow takes its place where a test sets a wallpaper, and keeps
     * the picture set (as Robolectric's does).
     */
    @Implements(WallpaperManager.class)
    public static class WallpaperManagerStandIn {
        /**
         * volatile, so a write made on another thread is seen by waitFor polling on the test
         * thread.
         */
        static volatile Bitmap bitmap;

        @Implementation
        protected int setBitmap(Bitmap fullImage, Rect visibleCropHint, boolean allowBackup, int which) {
            // Keeps the picture instead of applying it, and returns 1 as the wallpaper id. The
            // tests check only that a bitmap arrived.
            bitmap = fullImage;
            return 1;
        }
    }
}
