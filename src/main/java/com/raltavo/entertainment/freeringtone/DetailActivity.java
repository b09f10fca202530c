/*
 * An Android screen that shows one ringtone in a swipeable pager and lets the user favorite it,
 * download it, or set it as the ringtone, alarm, notification or a contact's ringtone, behind a
 * lock overlay tied to rewarded and interstitial ads. A tapped action becomes pendingAction and
 * runs through onActionSelected, which asks for contact or write-settings permission before
 * performAction hands off to setRingtone. Offline ringtones are written to MediaStore on the UI
 * thread, while online ones go through SetupTask, whose onPostExecute calls applyRingtone. Dialogs
 * and ad managers report back through "CloseActivity", "UnlockItem" and "confirm_setting"
 * broadcasts, told apart by their "SendFrom" extra. Several static fields (ringtoneUri,
 * contactUri, pendingAction, confirmedAction, downloadSucceeded, runningDownloadIds) are shared
 * between these steps, the background task and every instance of the screen.
 */
package com.raltavo.entertainment.freeringtone;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.raltavo.entertainment.commons.AppUtils;
import com.raltavo.entertainment.commons.dialog.DialogContactPermissionConfirm;
import com.raltavo.entertainment.commons.dialog.DialogPermissionConfirm;
import com.raltavo.entertainment.commons.model.Ringtone;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class DetailActivity extends CommonActivity implements View.OnClickListener{

    /**
     * Set by onRewardFailed and cleared when the unlock dialog is approved; while true, a
     * MainApplication close broadcast with no finish requested calls onInterstitialClosed(false).
     */
    boolean unlockPending;
    /**
     * True while the unlock dialog opened by checkUnlock(true) is up; onResume will not resume a
     * pending action while it is set, and onActionSelected and onRewardFailed clear it.
     */
    private boolean awaitingUnlock;
    /**
     * Set when the download-success dialog is approved, so that the final close also broadcasts
     * "ShowDownloaded".
     */
    private boolean downloadedDialogApproved;
    /**
     * The running background save for an online ringtone; finish and onDestroy cancel it and drop
     * the reference.
     */
    private SetupTask setupTask;
    Ringtone ringtone;
    TextView nameTextView;

    private CloseReceiver closeReceiver;
    private UnlockReceiver unlockReceiver;
    private SettingConfirmReceiver settingReceiver;

    private View fakeShowContainer;
    private View fakeCallContainer, fakeAlarmContainer, fakeSmsContainer;
    /**
     * Shared list the pager is built from; initViews copies it, so later changes to this list do
     * not reach an already open screen.
     */
    public static List<Ringtone> ringtoneList = new ArrayList<>();

    private TextView setOnlineText;

    /**
     * Guards markFinishReady so the interstitial is shown once; the actual close waits for the
     * MainApplication broadcast handled in CloseReceiver.
     */
    private boolean finishRequested = false;


    /**
     * Preview player created lazily from ringtoneUri in playPreview; once created it is only
     * reused, so it keeps the first uri it was built with.
     */
    private android.media.Ringtone ringtoneRingtone;

    /**
     * The lock overlay appears only when the view count exceeds this value; the default of 20 is
     * replaced by the "ad_count" preference in initViews.
     */
    private int adCountThreshold = 20;

    /**
     * Background half of applying an online ringtone. doInBackground inserts the MediaStore entry
     * and starts the download count, and onPostExecute on the UI thread updates the cache and
     * calls applyRingtone. The weak reference lets a closed screen be collected, and then both
     * steps return early.
     */
    private static class SetupTask extends AsyncTask<DetailActivity.RingtoneTaskParams, Integer, Ringtone> {
        private WeakReference<DetailActivity> activityRef;
        private RingtoneAction action;

        private SetupTask(DetailActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public Ringtone doInBackground(DetailActivity.RingtoneTaskParams... params) {
            // A null result here makes onPostExecute bail out as well, because it repeats the same
            // check.
            DetailActivity activity = activityRef.get();
            if (activity == null || activity.getApplicationContext() == null) return null;

            DetailActivity.RingtoneTaskParams taskParams = params[0];
            Ringtone ringtone = taskParams.ringtone;
            action = taskParams.action;
            // With no action nothing is written, and ringtoneUri keeps the null that setRingtone
            // stored before starting this task.
            if (action == null) return ringtone;

            // These static results are written on the worker thread and read back in onPostExecute
            // after the task completes.
            ringtoneUri = activity.saveRingtoneToMediaStore(ringtone, action);
            downloadSucceeded = ringtoneUri != null;

            // The count request is sent at most once per numeric id; see startDownloadTask.
            activity.startDownloadTask(ringtone.id(), action);

            return ringtone;
        }

        @Override
        public void onPostExecute(Ringtone ringtone) {
            DetailActivity activity = activityRef.get();
            if (activity == null || activity.getApplicationContext() == null) return;

            // The progress text and pager playback are stopped before any result is reported,
            // whether or not the save worked.
            activity.setOnlineText.setVisibility(View.INVISIBLE);
            activity.pagerAdapter.stopPlaying();

            try {
                // On a successful download, an offline copy is added to the "ringtone_cache_data"
                // set with index set size plus one, so a set of 4 entries gives index 5. Both the
                // screen's ringtone and the task's ringtone are marked offline, the repository
                // reloads its downloads, and each listener gets an "UpdateDownload" event.
                if (action == RingtoneAction.DOWNLOAD && downloadSucceeded) {
                    AppPrefs pref = AppPrefs.getInstance();
                    Set<String> set = pref.getStringSet("ringtone_cache_data");
                    set.add(ringtone.clone().isOnline(false).setIndex(set.size() + 1).toString());
                    pref.putStringSet("ringtone_cache_data", set);
                    activity.ringtone.isOnline(false);
                    RingtoneRepository.reloadDownloads();
                    ringtone.isOnline(false);
                    for (RingtoneListener l : ListenerRegistry.getListeners()) {
                        l.onEvent(new RingtoneEvent<>("UpdateDownload", ringtone));
                    }
                }
                // Applies when a uri exists, or for a download whose ringtone is offline; after
                // the success branch above, ringtone.isOnline() is false, so applyRingtone runs
                // with setSuccess true.
                if (ringtoneUri != null || (action == RingtoneAction.DOWNLOAD && !ringtone.isOnline())) {
                    activity.applyRingtone(ringtoneUri, action, ringtone, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Other screens are told to show the download list before this one closes.
     */
    private void showDownloadedAndFinish() {
        sendBroadcast(new Intent("ShowDownloaded"));
        finish();
    }

    // view id -> action bound to that view
    private final static SparseArray<RingtoneAction> actionViewMap = new ActionViewMap();

    /**
     * Holds the copied ringtone list; it also serves as the pager's page transformer and drives
     * the loading and playback state.
     */
    RingtonePagerAdapter pagerAdapter;

    /**
     * Stays -1 until initViews finds the passed ringtone in the adapter.
     */
    int pagerIndex = -1;

    /**
     * Static and shared with SetupTask and playPreview; contactUri is cleared by pickContact and
     * set from the picker result before a contact ringtone is applied.
     */
    private static Uri ringtoneUri = null, contactUri = null;

    /**
     * The action waiting on a permission, a confirmation or a contact pick; onResume, the
     * permission results and the contact result read it, and performAction clears it.
     */
    static RingtoneAction pendingAction;
    /**
     * The last action that reached the success dialog; it chooses which fake preview to show and
     * the setting type sent to the feedback dialog.
     */
    private static RingtoneAction confirmedAction;
    private View.OnClickListener clickListener = new ClickHandler(this);

    /**
     * onResume resumes pendingAction only while this is true; performAction and a declined unlock
     * dialog clear it.
     */
    boolean waitingPermission = false;
    /**
     * Set once the contact picker is launched, so onResume and permission result 102 do not open
     * it a second time; onActionSelected resets it for a new attempt.
     */
    private boolean contactPickRequested = false;

    /**
     * Builds the screen from the ringtone JSON in the launch intent, wires the pager, action
     * buttons, lock overlay and fake previews, and registers the three broadcast receivers.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_detail_g1);

        // Both ad types are loaded up front, and the reward listener is attached before the
        // rewarded ad starts loading.
        AdManager.getInstance().loadInterstitial();

        AdManager2.getInstance(this).setRewardListener(rewardListener);
        AdManager2.getInstance(this).loadRewardAd();

        initCommonViews();
        String ringtoneJson = this
                .getIntent()
                .getExtras()
                .getString("key_broadcast_ringtone");
        // The ringtone arrives as Gson JSON in the "key_broadcast_ringtone" extra.
        ringtone = new com.google.gson.Gson().fromJson(ringtoneJson, Ringtone.class);

        // Any exception from here on is logged and the rest of the setup is skipped, which can
        // leave later views and receivers unset; onDestroy checks the receivers for null for that
        // reason.
        try {
            nameTextView = (TextView) findViewById(R.id.name_detail);
            nameTextView.setTypeface(AppUtils.getTypeface(this));
            nameTextView.setText(ringtone.name());

            setOnlineText = (TextView) findViewById(R.id.text_set_online);
            setOnlineText.setVisibility(View.INVISIBLE);

            findViewById(R.id.btn_back).setOnClickListener(new BackClickListener3(this));

            ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
            // Pass a copy so the adapter's list is independent of the shared static list.
            pagerAdapter = new RingtonePagerAdapter(this, new ArrayList<>(ringtoneList));
            // The adapter doubles as the page transformer; false keeps the default drawing order.
            pager.setPageTransformer(false, pagerAdapter);
            pager.setOffscreenPageLimit(3);//viewpager limit
            pager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.margin_view_paper));

            pager.addOnPageChangeListener(new PageChangeListener(this));

            // Opens the pager on the passed ringtone and sets the favorite label to match it.
            if (ringtone != null) {
                pagerIndex = pagerAdapter.indexOf(ringtone);
                pager.setAdapter(pagerAdapter);
                pager.setCurrentItem(pagerIndex);
                updateFavoriteIcon();
            }

            // Gives each button in actionViewMap its action tag and the shared click listener.
            bindActionViews((RelativeLayout) findViewById(R.id.layout_container_detail));

            LockClickListener lockClickListener = new LockClickListener(this);
            findViewById(R.id.lock_layout).setOnClickListener(lockClickListener);

            // Here checkUnlock(false) only refreshes the lock overlay and never opens the unlock
            // dialog.
            adCountThreshold = AppPrefs.getInstance().getInt("ad_count", adCountThreshold);
            checkUnlock(false);

            findViewById(R.id.share_action).setOnClickListener(this);
            // Tutorial animations draw attention to the fake call's accept icon and the fake alarm
            // icon.
            setAnimTutorialHandTop(findViewById(R.id.icon_accept_call));
            setAnimTutorialScale(findViewById(R.id.icon_fake_alarm));
            fakeShowContainer = findViewById(R.id.container_show_fake);
            fakeCallContainer = findViewById(R.id.container_fake_call);
            fakeCallContainer.setOnClickListener(this);

            fakeAlarmContainer = findViewById(R.id.container_fake_alarm);
            fakeAlarmContainer
                    .setOnClickListener(this);

            fakeSmsContainer = findViewById(R.id.container_fake_sms);
            fakeSmsContainer
                    .setOnClickListener(this);

            findViewById(R.id.icon_decline_call)
                    .setOnClickListener(this);

            findViewById(R.id.icon_accept_call)
                    .setOnClickListener(this);

            ((TextView) findViewById(R.id.txt_time_alarm))
                    .setText(AppUtils.TIME_FORMAT.format(Calendar.getInstance().getTime()));


            ((TextView) findViewById(R.id.txt_time_sms))
                    .setText(AppUtils.TIME_FORMAT.format(Calendar.getInstance().getTime()));
            ((TextView) findViewById(R.id.txt_time_day_sms))
                    .setText(AppUtils.DATE_FORMAT.format(Calendar.getInstance().getTime()));
            ((TextView) findViewById(R.id.txt_msg_fake_sms_time_day))
                    .setText(AppUtils.DATE_FORMAT.format(Calendar.getInstance().getTime()));
            ((TextView) findViewById(R.id.txt_msg_fake_sms_time))
                    .setText(AppUtils.TIME_FORMAT.format(Calendar.getInstance().getTime()));

            AppUtils.refreshState();

            // All three receivers are registered as not exported, so broadcasts from other apps do
            // not reach them; onDestroy unregisters them.
            closeReceiver = new CloseReceiver();
            ContextCompat.registerReceiver(this, closeReceiver, new IntentFilter("CloseActivity"),
                    ContextCompat.RECEIVER_NOT_EXPORTED);

            unlockReceiver = new UnlockReceiver();
            ContextCompat.registerReceiver(this, unlockReceiver, new IntentFilter("UnlockItem"),
                    ContextCompat.RECEIVER_NOT_EXPORTED);

            settingReceiver = new SettingConfirmReceiver();
            ContextCompat.registerReceiver(this, settingReceiver, new IntentFilter("confirm_setting"),
                    ContextCompat.RECEIVER_NOT_EXPORTED);

            // When opened in play mode, shared playback is stopped and a PlaybackCountdown is
            // started for this screen.
            boolean isPlay = this
                    .getIntent()
                    .getExtras()
                    .getBoolean("key_broadcast_is_play");

            if (isPlay) {
                PlaybackManager.getInstance().stop();
                new PlaybackCountdown(this, 1000, 500).start();
            }
        } catch (Exception ex) {
            AppUtils.logError("DetailActivity", ex);
        }
    }

    /**
     * toggleFavorite's boolean result picks the success or failure message, and the icon is then
     * redrawn from the ringtone's favorite state.
     */
    final void refreshFavorite() {
        showToast(RingtoneRepository.toggleFavorite(getApplicationContext(), ringtone)
                ? RingtoneAction.FAVORITE.getSuccessMessage()
                : RingtoneAction.FAVORITE.getFailureMessage());
        updateFavoriteIcon();
    }

    /**
     * Closing any fake preview also opens the feedback dialog.
     */
    private void hideFakeContainers() {
        fakeShowContainer.setVisibility(View.GONE);
        fakeCallContainer.setVisibility(View.GONE);
        fakeAlarmContainer.setVisibility(View.GONE);
        fakeSmsContainer.setVisibility(View.GONE);
        openFeedbackDialog();
    }

    /**
     * Request code 103 is matched in onActivityResult; the old contactUri is cleared first so a
     * cancelled pick cannot reuse a previous contact.
     */
    private void pickContact() {
        contactPickRequested = true;
        contactUri = null;
        try {
            startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 103);
        } catch (Exception ex) {
            AppUtils.logException(ex);
        }
    }

    /**
     * Reached through an AdManager2 broadcast. The ringtone is unlocked anyway, a new rewarded ad
     * is loaded and an interstitial is shown, and unlockPending makes the interstitial's close
     * broadcast call onInterstitialClosed.
     */
    private void onRewardFailed() {
        Analytics.getInstance().logEvent("LoadRewardFailed", "", "", 1);
        AdManager2.getInstance(this).loadRewardAd();
        AdManager.getInstance().showInterstitial();
        awaitingUnlock = false;
        unlockPending = true;
        RingtoneRepository.addUnlocked(getApplicationContext(), ringtone);
        checkUnlock(false);
    }

    /**
     * The label and icon both follow the ringtone's favorite flag, so refreshFavorite must toggle
     * the flag first.
     */
    final void updateFavoriteIcon() {
        if (ringtone.favorite()) {
            ((TextView) findViewById(R.id.txt_favorite_action)).setText(R.string.unfavorite);
            ((ImageView) findViewById(R.id.img_favorite)).setImageResource(R.drawable.icon_favorited_status);
        } else {
            ((TextView) findViewById(R.id.txt_favorite_action)).setText(R.string.favorite_action);
            ((ImageView) findViewById(R.id.img_favorite)).setImageResource(R.drawable.icon_favorite_status);
        }
    }

    /**
     * Shows the fake screen that matches confirmedAction: ALARM shows the alarm, NOTIFICATION
     * shows the SMS, and any other action shows the incoming call.
     */
    private void showSettingSuccessView() {
        fakeShowContainer.setVisibility(View.VISIBLE);
        fakeCallContainer.setVisibility(View.GONE);
        fakeAlarmContainer.setVisibility(View.GONE);
        fakeSmsContainer.setVisibility(View.GONE);

        (confirmedAction == RingtoneAction.ALARM ? fakeAlarmContainer
                : confirmedAction == RingtoneAction.NOTIFICATION ? fakeSmsContainer
                : fakeCallContainer).setVisibility(View.VISIBLE);
    }
    /**
     * Reports one download to the API: params[0] is the ringtone id and params[1] the type, which
     * defaults to "down" when it is missing; errors are only logged.
     */
    private static class DownloadTask extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... params) {
            try {
                ApiCaller.execute(ApiClient.getInstance()
                        .getApi()
                        .countDownload(params[0], params.length > 1 ? params[1] : "down"), false);

            } catch (Exception e) {
                AppUtils.logException(e);
            }

            return null;
        }
    }

    /**
     * Passes the confirmed setting type and the ringtone id (or "1000000" when there is no
     * ringtone) to the feedback dialog; a failure to start it is only logged.
     */
    private void openFeedbackDialog() {
        try {
            Intent intent = new Intent(this, DialogSettingRingtoneFeedback.class);
            intent.putExtra("confirmSettingSuccess", confirmedAction.getSettingType());
            intent.putExtra("ringtoneId", ringtone != null ? ringtone.id() : "1000000");
            startActivity(intent);
        } catch (Exception ex) {
            AppUtils.logException(ex);
        }
    }

    /**
     * Only shows the interstitial; the screen closes later, when CloseReceiver gets the
     * MainApplication broadcast and finishRequested is true.
     */
    private void markFinishReady() {
        if (!finishRequested) {
            finishRequested = true;
            AdManager.getInstance().showInterstitial();
        }
    }

    /**
     * Creates the ringtone file and registers it in MediaStore as non-music audio. One boolean is
     * put per action column, true only where the column equals the chosen action's, so choosing
     * ALARM flags its column and clears the others. It returns the inserted uri, or null when the
     * file or insert fails.
     */
    private Uri saveRingtoneToMediaStore(Ringtone ringtone, RingtoneAction action) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        // flag only the column matching the chosen action
        for (RingtoneAction ringtoneAction : RingtoneAction.values()) {
            values.put(ringtoneAction.getColumnName(),
                    ringtoneAction.getColumnName().equals(action.getColumnName()));
        }
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);

        // A null file is treated as a refused storage permission.
        File dst = AppUtils.createRingtoneFile(this, ringtone, action.getFolder(), action.getType());
        if (dst == null) {
            showToast(R.string.permission_reject);
            return null;
        }
        // Only a download records the file path on the ringtone.
        if (action == RingtoneAction.DOWNLOAD)
            ringtone.setFile(dst.getPath());
        try {
            values.put(MediaStore.Audio.AudioColumns.ARTIST, "ringtones");
            values.put(MediaStore.MediaColumns.DATA, dst.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, dst.getName());
            values.put(MediaStore.MediaColumns.SIZE, dst.length());

            Uri finalRingtoneUri = MediaStore.Audio.Media.getContentUriForPath(dst.getAbsolutePath());
            // Any existing row for the same path is deleted first, so repeating the action
            // replaces the entry instead of adding a duplicate.
            getContentResolver().delete(finalRingtoneUri, MediaStore.MediaColumns.DATA + "=?",
                    new String[]{dst.getAbsolutePath()});
            if (finalRingtoneUri != null)
                return getContentResolver().insert(finalRingtoneUri, values);
        } catch (Exception ex) {
            AppUtils.logException(ex, "DetailActivity", "Exception");
        }
        return null;
    }


    /**
     * Reports or applies a saved ringtone. A null uri fails, except for an offline download.
     * setSuccess tells a fresh download (true from SetupTask) from an offline ringtone handled by
     * setRingtone (false), which shows "already downloaded" instead. Other actions set the system
     * default or a contact's ringtone and then open the success dialog.
     */
    private void applyRingtone(Uri uri, final RingtoneAction action, Ringtone ringtone, boolean setSuccess) {
        if (uri == null) {
            if (action != RingtoneAction.DOWNLOAD || ringtone.isOnline()) {
                showToast(action.getFailureMessage());
                return;
            }
        }
        // For a download, the "view downloaded" preference picks between a toast and the success
        // dialog; with the preference on and setSuccess false, the result is the "already
        // downloaded" toast.
        if (action == RingtoneAction.DOWNLOAD) {
            if (!AppPrefs.getInstance().isAskViewDownloaded()) {
                if (setSuccess)
                    showToast(action.getSuccessMessage());
                else showToast(R.string.ringtone_already_downloaded);
            }
            else if (setSuccess)
                startActivity(new Intent(this, DialogDownloadRingSuccess.class));
            else showToast(R.string.ringtone_already_downloaded);

            Analytics.getInstance().logEvent("SetRingtone", "", "", 1);
            RingtoneRepository.increaseSetCount();
            RingtoneRepository.addUnlocked(getApplicationContext(), ringtone);

            return;
        }
        try {
            // Changing the system default writes system settings, so a missing permission arrives
            // as a SecurityException and gets the permission message below.
            if (action != RingtoneAction.CONTACT_RINGTONE)
                RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), action.getRingtoneType(), uri);
            else if (contactUri != null) {
                ContentValues values = new ContentValues(1);
                values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, uri.toString());

                getContentResolver().update(contactUri, values, null, null);
            }
            // Kept for showSettingSuccessView, playPreview and the feedback dialog.
            confirmedAction = action;
            ringtoneUri = uri;
            Intent intent = new Intent(this, DialogSettingRingtoneSuccess.class);
            intent.putExtra("confirm_setting_success", action.getSettingType());
            startActivity(intent);
        } catch (Exception e) {
            AppUtils.logException(e, "DetailActivity", "Exception");
            if (e instanceof SecurityException)
                showMessage(R.string.permission_reject, 1);
            else showToast(action.getFailureMessage());
        }

        // Stats and the unlock are recorded even when the step above failed and was caught.
        Analytics.getInstance().logEvent("SetRingtone", "", "", 1);
        RingtoneRepository.increaseSetCount();
        RingtoneRepository.addUnlocked(getApplicationContext(), ringtone);
    }

    /**
     * Handles "UnlockItem" broadcasts. An approved unlock dialog clears unlockPending and shows
     * the rewarded ad, and a declined one clears waitingPermission. The download-success dialog
     * can turn off future prompts and records its approval before the finish is requested.
     */
    private class UnlockReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String sendFrom = intent.getStringExtra("SendFrom");
            if (DialogUnlockRingtone.class.getSimpleName().equals(sendFrom)) {
                Boolean isApproved = intent.getBooleanExtra("isApproved", false);
                if (isApproved) {
                    unlockPending = false;
                    AdManager2.getInstance(DetailActivity.this).showRewardAd();
                } else waitingPermission = false;
            } else if (DialogDownloadRingSuccess.class.getSimpleName().equals(sendFrom)) {
                Boolean isDontShowAgain = intent.getBooleanExtra("dontShowAgain", false);
                if (isDontShowAgain) {
                    AppPrefs.getInstance().putBoolean("repeat_ask_view_downloaded_ringtone", Boolean.valueOf(false));
                    AppPrefs.getInstance().save();
                }
                Boolean isApproved = intent.getBooleanExtra("isApproved", false);
                if (isApproved)
                    downloadedDialogApproved = true;
                markFinishReady();
            }
        }
    }

    /**
     * An approved ringtone-setting confirmation goes back through onActionSelected with the stored
     * pendingAction, so the permission checks run again.
     */
    private class SettingConfirmReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isApproved = intent.getBooleanExtra("isApproved", false);
            boolean isSettingRingtone = intent.getBooleanExtra("isSettingRingtone", false);
            if (isApproved && isSettingRingtone) {
                onActionSelected(pendingAction);
            }
        }
    }

    /**
     * Returns the id as a number, or 0 for anything that does not parse: "42" gives 42 and "abc"
     * gives 0.
     */
    private static Integer parseIntOrZero(String id) {
        try {
            return Integer.valueOf(id);
        } catch (Exception ignored) {
        }
        return 0;
    }

    /**
     * Thread-safe and static; ids are only ever added, so each ringtone's download is counted at
     * most once while the process lives.
     */
    private static CopyOnWriteArrayList<Integer> runningDownloadIds = new CopyOnWriteArrayList<>();

    /**
     * Runs on SetupTask's worker thread; addIfAbsent makes the check and the insert one step. An
     * id that parses to 0 or less (for example a non-numeric one) is not counted.
     */
    private void startDownloadTask(String ringtoneId, RingtoneAction action) {
        Integer id = parseIntOrZero(ringtoneId);
        if (id > 0 && runningDownloadIds.addIfAbsent(id)) {
            RingtoneDownloadTracker.getInstance().add(ringtone, action.getType());
            new DownloadTask().execute(ringtoneId, action.getType());
        }
    }

    /**
     * Reset to true by setRingtone and then set by doInBackground from whether the MediaStore
     * insert returned a uri.
     */
    private static boolean downloadSucceeded = true;

    /**
     * An offline ringtone is saved and applied right away with setSuccess false. Everything else
     * runs in SetupTask on the thread pool, after the shared result fields are reset. An exception
     * on the offline path is logged and falls through to the background route.
     */
    private void setRingtone(Ringtone ringtone, final RingtoneAction action) {
        try {
            if (!ringtone.isOnline()) {
                applyRingtone(saveRingtoneToMediaStore(ringtone, action), action, ringtone, false);
                return;
            }
        } catch (Exception e) {
            AppUtils.logException(e, "setRingtone");
        }
        downloadSucceeded = true;
        ringtoneUri = null;
        setupTask = new SetupTask(this);
        setupTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new RingtoneTaskParams(ringtone, action));
    }


    private RewardedVideoAdListener rewardListener = new RewardAdListener(this);

    /**
     * For an online ringtone, the action's progress message (none for FAVORITE) and the pager's
     * loading state are shown until SetupTask finishes.
     */
    private void performAction(RingtoneAction action) {
        waitingPermission = false;
        if (ringtone.isOnline()) {
            String msg = "";
            try {
                if (action != RingtoneAction.FAVORITE)
                    msg = getString(action.getProgressMessage());
            } catch (Exception ex) {
                AppUtils.logException(ex);
            }

            setOnlineText.setText(msg);
            setOnlineText.setVisibility(View.VISIBLE);
            pagerAdapter.showLoading();
        }
        setRingtone(ringtone, action);
        pendingAction = null;
    }

    /**
     * The branch depends on pendingAction, not on the argument. A contact action needs contact
     * permission and then the picker; other non-download actions return while requestWriteSettings
     * reports a request in progress and resume later through onResume or
     * onRequestPermissionsResult.
     */
    private void onActionSelected(RingtoneAction action) {
        awaitingUnlock = false;
        if (pendingAction != RingtoneAction.DOWNLOAD) {
            if (pendingAction == RingtoneAction.CONTACT_RINGTONE) {
                contactPickRequested = false;
                if (checkContactPermission(true))
                    pickContact();
                return;
            } else if (requestWriteSettings())
                return;
        }

        pendingAction = null;
        performAction(action);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 103: contact picker
        if (requestCode == 103 && resultCode == RESULT_OK) {
            // A contact picked without contact permission is rejected before the ringtone is
            // applied.
            if (!checkContactPermission(false)) {
                showMessage(R.string.permission_reject, 1);
                return;
            }
            handleContactResult(data);
        }
    }

    /**
     * Stores the picked contact and applies the pending action to it; the result is true in every
     * case.
     */
    private boolean handleContactResult(Intent data) {
        try {
            contactUri = data.getData();
            if (contactUri != null && pendingAction != null) {
                setRingtone(ringtone, pendingAction);
                pendingAction = null;
            }
        } catch (Exception ex) {
            AppUtils.logException(ex, "Set Ringtone for Contact error");
        }
        return true;
    }

    /**
     * Builds the preview from ringtoneUri on first use. It plays only when asked and not already
     * playing, and otherwise stops, so asking to play during playback stops it. Shared playback is
     * released whenever a preview exists.
     */
    private void playPreview(boolean isPlay) {
        if (ringtoneUri != null && ringtoneRingtone == null)
            ringtoneRingtone = RingtoneManager.getRingtone(this, ringtoneUri);

        if (ringtoneRingtone != null) {
            if (isPlay && !ringtoneRingtone.isPlaying()) {
                ringtoneRingtone.play();
            } else {
                ringtoneRingtone.stop();
            }
            PlaybackManager.getInstance().release();
        }
    }

    @Override
    public void onClick(View v) {
        // Any tap on the fake call, alarm or SMS views stops the preview and closes it, which
        // leads to the feedback dialog.
        int id = v.getId();
        switch (id) {

            case R.id.icon_accept_call:
            case R.id.icon_decline_call:
            case R.id.container_fake_call:
            case R.id.container_fake_alarm:
            case R.id.container_fake_sms:
                playPreview(false);
                hideFakeContainers();
                break;
            case R.id.share_action:
                showMessage(R.string.feature_not_support, 1);
                break;
        }
    }

    /**
     * An unlocked ringtone hides the overlay. Otherwise showUnlock chooses between opening the
     * unlock dialog and redrawing the overlay. The return value is true on every path.
     */
    final boolean checkUnlock(boolean showUnlock) {
        if (RingtoneRepository.getUnlocked(this).contains(ringtone)) {
            updateLockLayout(true);
            return true;
        }

        if (showUnlock) {
            awaitingUnlock = true;
            startActivity(new Intent(this, DialogUnlockRingtone.class));
        } else updateLockLayout(false);
        return true;
    }

    /**
     * The overlay shows only for a locked ringtone whose view count is over adCountThreshold: with
     * 20 and a count of 21 it appears. The count is reset whenever it is over the limit, even for
     * unlocked ringtones.
     */
    private void updateLockLayout(boolean isUnlock) {
        boolean overLimit = RingtoneRepository.getViewCount() > adCountThreshold;
        if (!overLimit || isUnlock) {
            findViewById(R.id.lock_layout).setVisibility(View.GONE);
        } else if (!isUnlock)
            findViewById(R.id.lock_layout).setVisibility(View.VISIBLE);
        if (overLimit) RingtoneRepository.resetViewCount();
    }

    /**
     * With network available and the back ad enabled, back shows the interstitial instead of
     * closing; the close comes later through CloseReceiver.
     */
    @Override
    public void onBackPressed() {
        pagerAdapter.stopPlaying();

        if (AppUtils.isNetworkAvailable(this) && AppPrefs.getInstance().isBackAdEnabled()) {
            markFinishReady();
        } else super.onBackPressed();
    }

    /**
     * Stops all playback and the background save before closing, then asks list screens to reload.
     */
    @Override
    public void finish() {
        PlaybackManager.getInstance().stop();

        if (setupTask != null) {
            setupTask.cancel(true);
            setupTask = null;
        }
        playPreview(false);

        Intent intent = new Intent("UpdateListView");
        intent.putExtra("onlyReload", "true");
        sendBroadcast(intent);
        super.finish();
    }


    /**
     * Receivers are released here to match their registration in initViews.
     */
    @Override
    public void onDestroy() {
        PlaybackManager.getInstance().stop();

        if (setupTask != null) {
            setupTask.cancel(true);
            setupTask = null;
        }

        if (closeReceiver != null) {
            unregisterReceiver(closeReceiver);
            closeReceiver = null;
        }
        if (unlockReceiver != null) {
            unregisterReceiver(unlockReceiver);
        }
        if (settingReceiver != null) {
            unregisterReceiver(settingReceiver);
        }
        super.onDestroy();
    }

    /**
     * Code 111 is write settings and code 102 is contact permission. A first result other than 0
     * (PERMISSION_GRANTED) is refused, while an empty result array gets past that test and is
     * decided by the other conditions. Both codes also require that system settings can be
     * written.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 111) {
            if ((grantResults.length > 0 && grantResults[0] != 0)
                    || pendingAction == null
                    || !Settings.System.canWrite(this)) {
                showMessage(R.string.permission_reject, 1);
            } else {
                performAction(pendingAction);
            }
        } else if (requestCode == 102) {
            if ((grantResults.length > 0 && grantResults[0] != 0)
                    || contactPickRequested
                    || pendingAction == null
                    || !Settings.System.canWrite(this)) {
                showMessage(R.string.permission_reject, 1);
            } else {
                pickContact();
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Settings.System.canWrite exists from API 23. This resumes the pending action when the
        // user comes back from the write-settings screen, provided no unlock dialog is open.
        if (Build.VERSION.SDK_INT >= 23) {
            if (!awaitingUnlock && waitingPermission && pendingAction != null && Settings.System.canWrite(this)) {
                if (pendingAction == RingtoneAction.CONTACT_RINGTONE) {
                    if (!contactPickRequested && checkContactPermission(false))
                        pickContact();
                } else if (hasStoragePermission(getApplicationContext()))
                    performAction(pendingAction);
            }
        }
        // Runs on every resume, whatever the permission state.
        RingtoneRepository.checkPending();
    }


    /**
     * Walks every entry of actionViewMap so each mapped view gets its action tag, the shared
     * listener and the app font.
     */
    private void bindActionViews(RelativeLayout layout) {
        Typeface typeface = AppUtils.getTypeface(getApplicationContext());
        for (int i = 0; i < actionViewMap.size(); i++) {
            bindActionView(layout, actionViewMap.keyAt(i), actionViewMap.valueAt(i), typeface);
        }
    }

    private void bindActionView(RelativeLayout layout, int id, RingtoneAction action, Typeface typeface) {
        View btn = layout.findViewById(id);
        btn.setTag(action);
        btn.setOnClickListener(clickListener);
        if (btn instanceof TextView)
            ((TextView) btn).setTypeface(typeface);
    }


    /**
     * Handles "CloseActivity" broadcasts by their "SendFrom" extra, ignoring case for the first
     * three senders. MainApplication finishes a requested close or continues a pending unlock. The
     * permission dialogs start their requests, the success dialog shows the preview or feedback,
     * AdManager2 reports a failed reward, and feedback requests the close.
     */
    private class CloseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String sendFrom = intent.getStringExtra("SendFrom");
            Boolean isApproved;

            if (MainApplication.class.getSimpleName().equalsIgnoreCase(sendFrom)) {
                if (finishRequested) {
                    if (downloadedDialogApproved) {
                        // "ShowDownloaded" is broadcast only when the download dialog was
                        // approved.
                        showDownloadedAndFinish();
                    }
                    finish();
                } else if (unlockPending)
                    onInterstitialClosed(false);
                return;
            } else if (DialogPermissionConfirm.class.getSimpleName().equalsIgnoreCase(sendFrom)) {
                isApproved = intent.getBooleanExtra("isApproved", false);

                if (isApproved) {
                    openWriteSettings();
                    return;
                }
            } else if (DialogContactPermissionConfirm.class.getSimpleName().equalsIgnoreCase(sendFrom)) {
                isApproved = intent.getBooleanExtra("isApproved", false);

                if (isApproved && pendingAction == RingtoneAction.CONTACT_RINGTONE) {
                    requestContactPermission(102);
                    return;
                }
            } else if (DialogSettingRingtoneSuccess.class.getSimpleName().equals(sendFrom)) {
                // Approval shows the fake preview and plays the set ringtone; a decline goes
                // straight to the feedback dialog.
                Boolean isFeedback = intent.getBooleanExtra("isApproved", false);
                if (isFeedback) {
                    showSettingSuccessView();
                    playPreview(true);
                } else openFeedbackDialog();
                return;
            } else if (AdManager2.class.getSimpleName().equals(sendFrom)) {
                onRewardFailed();
                return;
            } else if (DialogSettingRingtoneFeedback.class.getSimpleName().equals(sendFrom)) {
                markFinishReady();
                return;
            }

            else return;
            // Reached only when a permission or contact confirmation dialog is declined, or when
            // contact approval arrives while another action is pending.
            showMessage(R.string.permission_reject, 1);
        }
    }

    /**
     * Carries the ringtone and its action into SetupTask.execute as a single parameter.
     */
    private class RingtoneTaskParams {
        private Ringtone ringtone;
        private RingtoneAction action;

        private RingtoneTaskParams(Ringtone ringtone, RingtoneAction action) {
            this.ringtone = ringtone;
            this.action = action;
        }
    }
}
