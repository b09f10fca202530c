/*
 * Shows one wallpaper, decoded from a JSON intent extra, inside a pager built from the shared
 * static wallpapers list. From there the user can open a lock-screen-style preview or a zoomable
 * full-size view, set the image as wallpaper, download, share or favorite it. Slow work runs in
 * static AsyncTask subclasses that hold the activity through a WeakReference and call back into
 * its private members on the UI thread. Setting a wallpaper takes a round trip: a confirm dialog
 * activity, a broadcast to ConfirmSettingReceiver, then startSetWallpaper, LoadBitmapTask and
 * applyBitmap. initViews registers three non-exported receivers, and onDestroy unregisters them
 * and cancels the tasks.
 */
package com.raltavo.entertainment.freeringtone;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.google.gson.Gson;
import com.raltavo.entertainment.commons.AppUtils;
import com.raltavo.entertainment.commons.dialog.DialogConfirmSetting;
import com.raltavo.entertainment.commons.dialog.DialogDownloadWallSuccess;
import com.raltavo.entertainment.commons.model.Wallpaper;
import com.raltavo.entertainment.freeringtone.zoom.ZoomScaleImageView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DetailWallpaperActivity extends CommonActivity implements View.OnClickListener {

    /**
     * Shared list read once, when initViews builds the pager. initViews copies it, so the adapter
     * keeps the contents as they were at that moment even if the static list changes later.
     */
    public static List<Wallpaper> wallpapers = new ArrayList<>();

    private DialogResultReceiver dialogResultReceiver;
    private CloseReceiver closeReceiver;
    private ConfirmSettingReceiver confirmReceiver;

    /**
     * Decoded from the intent in initViews. DownloadWallpaperTask marks it offline after a
     * successful save, and bindWallpaperDetails and toggleFavorite read it.
     */
    Wallpaper wallpaper;
    /**
     * Chooses the mode of the next LoadBitmapTask: true sets the wallpaper, false only shows the
     * preview. CloseReceiver also reads it to pick its success message. startSetWallpaper sets it
     * and applyWallpaper clears it.
     */
    private boolean settingWallpaper;
    /**
     * Set after a successful download and cleared after a successful applyBitmap, so CloseReceiver
     * reports whichever action happened last.
     */
    private boolean downloadSucceeded;
    /**
     * Limits showInterstitialOnce to one ad per activity instance, whether the trigger is a
     * download or a set.
     */
    private boolean interstitialShown;
    /**
     * Set only by startDownload and cleared by every click. onRequestPermissionsResult resumes the
     * download only while this is still true.
     */
    private boolean waitingForPermission;
    private boolean previewControlsVisible;
    private boolean previewVisible;
    private boolean fullImageVisible;
    /**
     * Guard for startSetWallpaper. It is false while a set-mode load is running, so repeated
     * confirmations do not start parallel loads.
     */
    private boolean canSetWallpaper = true;
    boolean fullImageControlsVisible;

    /**
     * Each field holds only the most recent task of its kind, because starting a new one
     * overwrites it. onDestroy can therefore cancel only the latest task of each kind.
     */
    private LoadBitmapTask loadBitmapTask;
    private LoadFullImageTask loadFullImageTask;
    private ShareImageTask shareTask;
    private DownloadWallpaperTask downloadTask;

    private ZoomScaleImageView fullImageView;
    private WallpaperPagerAdapter.PageChangeCallback pageChangeCallback = new PreviewPageListener(this);
    /**
     * Static, so it spans every instance of this screen in the process. addIfAbsent is atomic,
     * which makes recordRequest send each id at most once.
     */
    private static CopyOnWriteArrayList<String> requestedIds = new CopyOnWriteArrayList<>();

    /**
     * Order matters here. The wallpaper must be decoded before the name labels are filled. The
     * adapter must be attached before setCurrentItem can jump to the wallpaper's page. The
     * receivers must be registered before any dialog started from this screen can reply. The
     * intent must carry the "key_send_wallpaper" extra.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_detail_wall_paper);
        // Loads the interstitial ahead of time, so showInterstitialOnce has one ready after a
        // download or a set.
        AdManager.getInstance().loadInterstitial();
        //Get wallpaper
        String wallpaperStr = this.getIntent().getExtras().getString("key_send_wallpaper");
        Gson gson = new Gson();
        wallpaper = gson.fromJson(wallpaperStr, Wallpaper.class);
        //Apply listener
        findViewById(R.id.btn_back).setOnClickListener(
                new BackClickListener3(this));
        findViewById(R.id.btn_back_preview).setOnClickListener(this);
        findViewById(R.id.share_action).setOnClickListener(this);
        findViewById(R.id.icon_setwall_action).setOnClickListener(this);
        findViewById(R.id.icon_preview_action).setOnClickListener(this);
        findViewById(R.id.previewImage).setOnClickListener(this);
        findViewById(R.id.set_wallpaper_layout).setOnClickListener(this);
        findViewById(R.id.download_action).setOnClickListener(this);
        findViewById(R.id.share_action).setOnClickListener(this);
        findViewById(R.id.layout_favorite_action).setOnClickListener(this);
        findViewById(R.id.full_image_back).setOnClickListener(this);
        findViewById(R.id.full_image_set_wall_action).setOnClickListener(this);
        findViewById(R.id.full_image_download_action).setOnClickListener(this);
        findViewById(R.id.full_image_favorite_action).setOnClickListener(this);
        findViewById(R.id.full_image_preview_action).setOnClickListener(this);

        final TextView nameTxt = findViewById(R.id.name_detail);
        final TextView previewNameTxt = findViewById(R.id.preview_name);
        final TextView fullImageNameTxt = findViewById(R.id.full_image_name);
        nameTxt.setText(wallpaper.name());
        previewNameTxt.setText(wallpaper.name());
        fullImageNameTxt.setText(wallpaper.name());

        fullImageView = findViewById(R.id.imageshowfull);
        fullImageView.setOnClickListener(new FullImageClickListener(this));

        List<Wallpaper> tmpList = new ArrayList<>(wallpapers);
        WallpaperPagerAdapter adapter = new WallpaperPagerAdapter(this, tmpList);
        ViewPager viewPager = findViewById(R.id.viewpager);
        // The adapter also acts as the page transformer. Passing false keeps the normal drawing
        // order of the pages.
        viewPager.setPageTransformer(false, adapter);
        // Keeps two pages on each side of the current one alive. Neighbouring pages then stay
        // built while the user swipes.
        viewPager.setOffscreenPageLimit(2);

        int pageMargin = getResources().getDimensionPixelOffset(R.dimen.margin_view_paper);
        viewPager.setPageMargin(pageMargin);
        viewPager.addOnPageChangeListener(new PageSelectListener(this, adapter));
        adapter.setPageChangeCallback(pageChangeCallback);
        ViewCompat.setTransitionName(viewPager, "detail:viewpager:image");

        if (wallpaper != null) {
            // The position is looked up in the copied list, and setAdapter runs before
            // setCurrentItem so the pager has pages to move to.
            int position = adapter.indexOf(wallpaper);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(position);
            TextView txt_favorite_ring_action = findViewById(R.id.txt_favorite_wall_action);
            // The label names the action that a tap would perform. A favorited wallpaper therefore
            // shows the unfavorite text.
            txt_favorite_ring_action.setText(favoriteLabelRes(wallpaper.favorite()));
            ImageView favoriteButton = findViewById(R.id.favorite_action);
            int favoriteIcon = wallpaper.favorite() ? R.drawable.icon_favorited_status : R.drawable.icon_favorite_status;
            favoriteButton.setImageResource(favoriteIcon);
        }

        // ContextCompat registration with RECEIVER_NOT_EXPORTED keeps other apps from delivering
        // these actions on every API level. Each receiver is paired with an unregister in
        // onDestroy.
        dialogResultReceiver = new DialogResultReceiver();
        ContextCompat.registerReceiver(this, dialogResultReceiver, new IntentFilter("UnlockItem"),
                ContextCompat.RECEIVER_NOT_EXPORTED);
        closeReceiver = new CloseReceiver();
        ContextCompat.registerReceiver(this, closeReceiver, new IntentFilter("CloseActivity"),
                ContextCompat.RECEIVER_NOT_EXPORTED);
        confirmReceiver = new ConfirmSettingReceiver();
        ContextCompat.registerReceiver(this, confirmReceiver, new IntentFilter("confirm_setting"),
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * A favorited wallpaper maps to the "unfavorite" string, because the label describes what the
     * next tap will do.
     */
    private int favoriteLabelRes(boolean favorite) {
        return favorite ? R.string.unfavorite : R.string.favorite_action;
    }

    @Override
    public void onBackPressed() {
        // Removes the pager's transition name and the return and reenter shared-element
        // transitions on Lollipop and later, so leaving the screen runs without a shared-element
        // animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View viewPager = findViewById(R.id.viewpager);
            // clear shared element transitions before going back
            viewPager.setTransitionName(null);
            getWindow().setSharedElementReturnTransition(null);
            getWindow().setSharedElementReenterTransition(null);
        }
        // The preview is closed first, then the full image, and only then does the activity
        // finish. Each press of back therefore closes one layer.
        if (previewVisible) {
            hidePreview();
        } else if (fullImageVisible) {
            hideFullImage();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Clearing this on every click means a late permission answer resumes a download only if
        // download was the last button pressed.
        waitingForPermission = false;
        if (id == R.id.btn_back_preview) {
            hidePreview();
        } else if (id == R.id.full_image_back) {
            hideFullImage();
        } else if (id == R.id.previewImage) {
            previewControlsVisible = !previewControlsVisible;
            setPreviewControls(previewControlsVisible);
        } else if (id == R.id.icon_setwall_action || id == R.id.set_wallpaper_layout || id == R.id.full_image_set_wall_action) {
            final Intent simpleDialog = new Intent(getApplicationContext(), DialogConfirmSetting.class);
            simpleDialog.putExtra("confirmSettingRingtone", false);
            startActivity(simpleDialog);
        } else if (id == R.id.icon_preview_action || id == R.id.full_image_preview_action) {
            // applyWallpaper loads the bitmap in preview mode, so these buttons show the preview,
            // and only when the confirm-setting preference is enabled.
            if (AppPrefs.getInstance().isConfirmSettingEnabled()) {
                applyWallpaper();
            }
        } else if (id == R.id.download_action || id == R.id.full_image_download_action) {
            startDownload();
        } else if (id == R.id.layout_favorite_action || id == R.id.full_image_favorite_action) {
            updateFavorite();
        } else if (id == R.id.share_action) {
            // A new ShareImageTask replaces the field each time. Only the latest one can be
            // cancelled in onDestroy.
            shareTask = new ShareImageTask(this);
            shareTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, wallpaper);
        }
    }

    private void showInterstitialOnce() {
        if (!interstitialShown) {
            interstitialShown = true;
            AdManager.getInstance().showInterstitial();
        }
    }

    /**
     * cancel(true) interrupts the background work, and AsyncTask then skips onPostExecute, so no
     * task touches views after destruction. Nulling each receiver after unregistering keeps a
     * second call from unregistering it again. Favorites are saved last, because toggleFavorite
     * may have left changes unsaved.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadFullImageTask != null) {
            loadFullImageTask.cancel(true);
            loadFullImageTask = null;
        }
        if (loadBitmapTask != null) {
            loadBitmapTask.cancel(true);
            loadBitmapTask = null;
        }
        if (shareTask != null) {
            shareTask.cancel(true);
            shareTask = null;
        }
        if (downloadTask != null) {
            downloadTask.cancel(true);
            downloadTask = null;
        }
        if (dialogResultReceiver != null) {
            unregisterReceiver(dialogResultReceiver);
            dialogResultReceiver = null;
        }
        if (closeReceiver != null) {
            unregisterReceiver(closeReceiver);
            closeReceiver = null;
        }
        if(confirmReceiver != null) {
            unregisterReceiver(confirmReceiver);
            confirmReceiver = null;
        }

        RingtoneRepository.saveFavorites(getApplicationContext());
    }

    /**
     * Fills the mock clock and date with the current time, swaps the detail layout for the preview
     * container, shows the loaded bitmap and hides the system bars.
     */
    private void showPreview(Bitmap bitmap) {
        previewVisible = true;
        final String timeFormat = AppUtils.TIME_FORMAT.format(Calendar.getInstance().getTime());
        TextView tvTimePreview = findViewById(R.id.txt_time_preview);
        tvTimePreview.setText(timeFormat);
        final String dayFormat = AppUtils.DATE_FORMAT.format(Calendar.getInstance().getTime());
        TextView tvTimeDayPreview = findViewById(R.id.txt_time_day_preview);
        tvTimeDayPreview.setText(dayFormat);
        findViewById(R.id.container_preview).setVisibility(View.VISIBLE);
        findViewById(R.id.layout_container_detail).setVisibility(View.GONE);
        final ImageView imageView = findViewById(R.id.previewImage);
        imageView.setImageBitmap(bitmap);
        hideSystemUi();
    }

    private void setPreviewControls(boolean visible) {
        if (visible) {
            findViewById(R.id.top_layout_preView).setVisibility(View.VISIBLE);
            findViewById(R.id.set_wallpaper_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.top_layout_preView).setVisibility(View.GONE);
            findViewById(R.id.set_wallpaper_layout).setVisibility(View.GONE);
        }
        // The field is written even when the views already match. This keeps the toggle in onClick
        // in step with what is on screen.
        previewControlsVisible = visible;
    }

    final void setFullImageControls(boolean visible) {
        if (visible) {
            findViewById(R.id.full_image_top_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.full_image_buttons_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.full_image_top_layout).setVisibility(View.GONE);
            findViewById(R.id.full_image_buttons_layout).setVisibility(View.GONE);
        }
        fullImageControlsVisible = visible;
    }

    /**
     * Static entry point that lets code holding a reference to the activity open the full-size
     * view without calling the private method.
     */
    static void openFullImage(DetailWallpaperActivity activity, Wallpaper wallpaper) {
        activity.showFullImage(wallpaper);
    }

    /**
     * The full-image controls start hidden, and a tap on the image reveals them. The image itself
     * arrives later, when LoadFullImageTask finishes, and the loading indicator covers the gap.
     */
    private void showFullImage(Wallpaper wallpaper) {
        hideSystemUi();
        fullImageVisible = true;
        findViewById(R.id.container_view_full_image).setVisibility(View.VISIBLE);
        fullImageView.setVisibility(View.VISIBLE);
        findViewById(R.id.full_image_top_layout).setVisibility(View.GONE);
        findViewById(R.id.full_image_buttons_layout).setVisibility(View.GONE);
        findViewById(R.id.layout_container_detail).setVisibility(View.GONE);
        String url = ApiClient2.getInstance().getEndpoints().wallpaperUrl(wallpaper.url()).build();
        loadFullImageTask = new LoadFullImageTask(this);
        loadFullImageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
    }


    /**
     * If the full image is open underneath, hideFullImage also restores the system bars. Otherwise
     * they are restored here. Clearing the ImageView drops its reference to the preview bitmap.
     */
    private void hidePreview() {
        if (fullImageVisible) {
            hideFullImage();
        } else {
            showSystemUi();
        }
        previewVisible = false;
        setPreviewControls(false);
        findViewById(R.id.container_preview).setVisibility(View.GONE);
        findViewById(R.id.layout_container_detail).setVisibility(View.VISIBLE);
        final ImageView imageView = findViewById(R.id.previewImage);
        imageView.setImageBitmap(null);
    }

    private void hideFullImage() {
        showSystemUi();
        fullImageVisible = false;
        setFullImageControls(false);
        findViewById(R.id.container_view_full_image).setVisibility(View.GONE);
        // Resets the zoom before recycle, so the next image opens at its default scale and centre
        // instead of the previous zoom.
        fullImageView.resetScaleAndCenter();
        fullImageView.recycle();
        fullImageView.setVisibility(View.GONE);
        findViewById(R.id.layout_container_detail).setVisibility(View.VISIBLE);
    }

    /**
     * Records that a download is waiting, so that if checkPermission has to ask first,
     * onRequestPermissionsResult can continue it.
     */
    private void startDownload() {
        waitingForPermission = true;
        downloadWallpaper();
    }

    private void downloadWallpaper() {
        // Request code 111 must match the check in onRequestPermissionsResult. When the permission
        // is missing, the flow stops here and resumes from that callback.
        if (!checkPermission(111)) {
            return;
        }
        if (wallpaper != null) {
            // Only online wallpapers are fetched. Once a download succeeds, the wallpaper is
            // marked offline, so a second tap shows the already-downloaded toast.
            if (wallpaper.isOnline()) {
                downloadTask = new DownloadWallpaperTask(this);
                downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, wallpaper);
                Analytics.getInstance().logEvent("DownloadWallpaper", "", "", 1);
            } else {
                showToast(R.string.wallpaper_already_downloaded,0);
            }
        }
    }

    /**
     * The cache file name is the part after the last slash, for example ".../img/123.jpg" becomes
     * "123.jpg". The method returns null when no cached file is found, when BitmapFactory cannot
     * decode the file, or when any exception occurs; exceptions are also logged.
     */
    private static Bitmap loadBitmap(Activity activity, String url, boolean setAsWallpaper) {
        Bitmap bmp = null;
        try {
            String fileName = url.substring(url.lastIndexOf("/") + 1);
            File cachedFile = RingtoneRepository.getCachedFile(activity, url, fileName);
            if (cachedFile == null) {
                return null;
            }
            bmp = BitmapFactory.decodeFile(cachedFile.getPath());
        } catch (Exception e) {
            AppUtils.logError(e, new String[]{"loadBitMap error."});
        }
        return bmp;
    }


    /**
     * Refreshes all three name labels and both favorite icon and label pairs from the current
     * wallpaper. favoriteIcon and favoriteIconFul always resolve to the same drawable. Any
     * exception, such as a missing view, is logged instead of thrown.
     */
    final void bindWallpaperDetails() {
        try {
            final TextView nameTxt = findViewById(R.id.name_detail);
            final TextView previewNameTxt = findViewById(R.id.preview_name);
            final TextView fullImageNameTxt = findViewById(R.id.full_image_name);
            nameTxt.setText(wallpaper.name());
            previewNameTxt.setText(wallpaper.name());
            fullImageNameTxt.setText(wallpaper.name());
            ImageView favoriteButton = findViewById(R.id.favorite_action);
            int favoriteIcon = wallpaper.favorite() ? R.drawable.icon_favorited_status : R.drawable.icon_favorite_status;
            int favoriteIconFul = !wallpaper.favorite() ? R.drawable.icon_favorite_status : R.drawable.icon_favorited_status;
            TextView favoriteTxtButton = findViewById(R.id.txt_favorite_wall_action);
            favoriteTxtButton.setText(favoriteLabelRes(wallpaper.favorite()));
            favoriteButton.setImageResource(favoriteIcon);

            TextView fullimageTxtFavorite = findViewById(R.id.txt_full_favorite_action);
            fullimageTxtFavorite.setText(favoriteLabelRes(wallpaper.favorite()));
            ImageView fullImageFavoriteButton = findViewById(R.id.full_image_favorite);
            fullImageFavoriteButton.setImageResource(favoriteIconFul);
        } catch (Exception e) {
            AppUtils.logError(e, new String[0]);
        }
    }

    /**
     * toggleFavorite updates the detail-screen button. This method then keeps the full-image
     * button in step and shows the matching message.
     */
    private void updateFavorite() {
        TextView txt_full_favorite_action = findViewById(R.id.txt_full_favorite_action);
        final ImageView favoriteBtn1 = findViewById(R.id.full_image_favorite);
        if (toggleFavorite()) {
            showMessage(R.string.add_wallpaper_favorite_success);
            txt_full_favorite_action.setText(R.string.unfavorite);
            favoriteBtn1.setImageResource(R.drawable.icon_favorited_status);
        } else {
            showMessage(R.string.unfavorite_wallpaper_success);
            txt_full_favorite_action.setText(R.string.favorite_action);
            favoriteBtn1.setImageResource(R.drawable.icon_favorite_status);
        }
    }

    /**
     * Whether removal succeeds decides the direction, which relies on Wallpaper equality. Returns
     * true when the wallpaper is now a favorite.
     */
    private boolean toggleFavorite() {
        List<Wallpaper> favorites = RingtoneRepository.getFavorites(getApplicationContext());
        ImageView img_favorite_action = findViewById(R.id.favorite_action);
        TextView txt_favorite_wall_action = findViewById(R.id.txt_favorite_wall_action);
        boolean favorited = true;
        if (favorites.remove(wallpaper)) {
            img_favorite_action.setImageResource(R.drawable.icon_favorite_status);
            txt_favorite_wall_action.setText(R.string.favorite_action);
            favorited = false;
        } else {
            favorites.add(wallpaper.favorite(true));
            img_favorite_action.setImageResource(R.drawable.icon_favorited_status);
            txt_favorite_wall_action.setText(R.string.unfavorite);
        }
        // At a count of 5 or more the favorites are written now. At 4, for example, listeners are
        // only notified, and the write waits for the save in onDestroy.
        if (RingtoneRepository.getFavoriteCount() >= 5) {
            RingtoneRepository.saveFavorites(this);
        } else {
            RingtoneRepository.notifyChanged();
        }
        return favorited;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only request 111 with its first result granted continues the download, and only if
        // download was the last button clicked. Any other outcome shows the denied message.
        if (requestCode == 111 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (waitingForPermission) {
                downloadWallpaper();
                waitingForPermission = false;
            }
        } else {
            showMessage(R.string.permission_denied);
        }
    }


    /**
     * Clearing the flag makes the next LoadBitmapTask run in preview mode, so the bitmap goes to
     * showPreview rather than to WallpaperManager.
     */
    private void applyWallpaper() {
        settingWallpaper = false;
        loadWallpaperTask();
    }

    private void loadWallpaperTask() {
        // The mode is copied into the task when it is built, so changing settingWallpaper later
        // does not affect a load already running.
        loadBitmapTask = new LoadBitmapTask(this, settingWallpaper);
        loadBitmapTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, wallpaper);
        recordRequest(wallpaper.id());
    }

    /**
     * Offset steps of 1 mean the whole wallpaper is a single step, with no scroll positions in
     * between. Clearing downloadSucceeded makes CloseReceiver report the set, not an earlier
     * download. If WallpaperManager throws, the failure message is shown and the result code stays
     * unset.
     */
    private void applyBitmap(Bitmap bitmap) {
        try {
            final WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
            wallpaperManager.setWallpaperOffsetSteps(1F, 1F);
            wallpaperManager.setBitmap(bitmap);
            setResult(RESULT_OK);
            downloadSucceeded = false;
            showInterstitialOnce();
            Analytics.getInstance().logEvent("SetWallpaper", "", "", 1);
        } catch (Exception e) {
            showMessage(R.string.setting_wallpaper_failed);
            AppUtils.logError(e, new String[]{"error: selectWallpaper: "});
        }
    }

    private void allowSetWallpaper() {
        canSetWallpaper = true;
    }

    /**
     * Null or empty ids are ignored. Calling this twice with id "42" starts SaveStreamTask only
     * the first time in the process.
     */
    private void recordRequest(String wallpaperId) {
        if (TextUtils.isEmpty(wallpaperId)) {
            return;
        }
        if (requestedIds.addIfAbsent(wallpaperId)) {
            new SaveStreamTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, wallpaperId);
        }
    }

    /**
     * Static with no activity reference, so it may outlive the screen. A failed save is only
     * logged.
     */
    private static class SaveStreamTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            final String id = params[0];
            try {
                DownloadManager.save(ApiClient2.getInstance().getEndpoints().stream(id), false);
            } catch (Exception e) {
                AppUtils.logError(e, new String[0]);
            }
            return null;
        }
    }

    /**
     * Loads the full-size image for showFullImage. The WeakReference lets the activity be
     * collected while the load runs, and each callback checks it first.
     */
    private static class LoadFullImageTask extends AsyncTask<String, Void, Bitmap> {

        private WeakReference<DetailWallpaperActivity> activityRef;

        private LoadFullImageTask(DetailWallpaperActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public Bitmap doInBackground(String... url) {
            Activity activity = activityRef.get();
            if (activity == null || activity.getApplicationContext() == null) {
                // Cancelling from inside doInBackground makes AsyncTask call onCancelled instead
                // of onPostExecute, so no view updates follow.
                cancel(true);
                return null;
            }
            return DetailWallpaperActivity.loadBitmap(activity, url[0], false);
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            DetailWallpaperActivity activity = activityRef.get();
            if (activity == null || activity.getApplicationContext() == null) {
                cancel(true);
                return;
            }
            // The loading indicator is hidden even when the bitmap is null. In that case the
            // full-image container stays open with nothing set in the view.
            activity.hideLoading();
            activity.hideSystemUi();
            if (bitmap != null && activity.fullImageView != null) {
                activity.fullImageView.setImage(ImageSource.bitmap(bitmap));
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            DetailWallpaperActivity activity = this.activityRef.get();
            if (activity == null) {
                return;
            }
            activity.showLoading();
        }
    }

    /**
     * Loads the chosen wallpaper in one of two modes fixed at construction: show it in the
     * preview, or apply it as the device wallpaper.
     */
    private static class LoadBitmapTask extends AsyncTask<Wallpaper, Void, Bitmap> {

        private WeakReference<DetailWallpaperActivity> activityRef;
        private boolean setAsWallpaper;

        private LoadBitmapTask(DetailWallpaperActivity activity, boolean setWallpaper) {
            this.activityRef = new WeakReference<>(activity);
            this.setAsWallpaper = setWallpaper;
        }

        @Override
        protected Bitmap doInBackground(Wallpaper... wallpaper) {
            final DetailWallpaperActivity activity = activityRef.get();
            // Guards against a null varargs array. An empty array still reaches the wallpaper[0]
            // access.
            if (activity == null || activity.getApplicationContext() == null || wallpaper == null) {
                return null;
            }
            final String url = ApiClient2.getInstance().getEndpoints().wallpaperUrl(wallpaper[0].url()).build();
            return DetailWallpaperActivity.loadBitmap(activity, url, setAsWallpaper);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            DetailWallpaperActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.hideLoading();
            // In set mode, canSetWallpaper is restored whether or not a bitmap arrived, so the
            // next confirmation can start a new load. A null bitmap is reported only in set mode;
            // a failed preview load just hides the loading indicator.
            if (setAsWallpaper) {
                activity.allowSetWallpaper();
                if (bitmap == null) {
                    activity.showMessage(R.string.setting_wallpaper_failed);
                }
            }
            if (bitmap != null) {
                if (setAsWallpaper) {
                    activity.applyBitmap(bitmap);
                    // After the wallpaper is applied from the preview, the preview is closed, and
                    // the user returns to the detail or full-image layout.
                    if (activity.previewVisible) {
                        activity.hidePreview();
                    }
                } else {
                    activity.showPreview(bitmap);
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            DetailWallpaperActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.showLoading();
        }
    }

    /**
     * Shares a thumbnail-sized copy of the wallpaper. The background step saves it to a file, and
     * onPostExecute builds the send intent.
     */
    private static class ShareImageTask extends AsyncTask<Wallpaper, Void, File> {

        private WeakReference<DetailWallpaperActivity> activityRef;

        private ShareImageTask(DetailWallpaperActivity activity) {
            activityRef = new WeakReference<DetailWallpaperActivity>(activity);
        }

        @Override
        public File doInBackground(Wallpaper... wallpapers) {
            Activity activity = activityRef.get();
            if (activity == null || activity.getApplicationContext() == null) {
                cancel(true);
                return null;
            }
            File wallpaper = null;
            try {
                ApiClient2.UrlBuilder urlBuilder = ApiClient2.getInstance().getEndpoints().wallpaperUrl(wallpapers[0].url());
                // Switches the builder to the thumbnail form before build, so the smaller image is
                // what gets saved and shared.
                urlBuilder.useThumbnail();
                wallpaper = RingtoneRepository.saveThumbnail(activity, urlBuilder.build(), ImageSize.THUM);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return wallpaper;
        }

        @Override
        public void onPostExecute(File file) {
            super.onPostExecute(file);
            DetailWallpaperActivity activity = activityRef.get();
            // A null file still hides the loading indicator and reports the error; no share is started.
            if (activity == null || activity.getApplicationContext() == null) {
                cancel(true);
                return;
            }
            activity.hideLoading();
            if (file != null) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, "View/download this image");
                // The thumbnail is in the app's cache, so the app it is sent to reads it through
                // the app's FileProvider, with a read grant.
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setType("image/*");
                activity.startActivity(Intent.createChooser(intent, "Share image to.."));
            } else {
                activity.showMessage(R.string.error);
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            DetailWallpaperActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.showLoading();
        }
    }

    /**
     * Saves the wallpaper and returns it on success or null on failure. onPostExecute branches on
     * that result.
     */
    private static class DownloadWallpaperTask extends AsyncTask<Wallpaper, Void, Wallpaper> {

        private WeakReference<DetailWallpaperActivity> activityRef;

        public DownloadWallpaperTask(DetailWallpaperActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        protected Wallpaper doInBackground(Wallpaper... wallpapers) {
            Activity activity = activityRef.get();
            if (activity == null || activity.getApplicationContext() == null) {
                cancel(true);
                return null;
            }
            if (RingtoneRepository.saveWallpaper(wallpapers[0], activity.getApplicationContext())) {
                return wallpapers[0];
            } else {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Wallpaper wallpaper) {
            super.onPostExecute(wallpaper);
            Activity activity = activityRef.get();
            if (activity == null || activity.getApplicationContext() == null) {
                cancel(true);
                return;
            }
            try {
                // The cast and every UI step below run inside one try. An exception there is
                // logged, and the activity stays as it was.
                DetailWallpaperActivity wallpaperActivity = (DetailWallpaperActivity) activity;
                wallpaperActivity.hideLoading();
                if (wallpaper != null) {
                    // Marks the activity's own wallpaper offline, so downloadWallpaper treats it
                    // as already downloaded from now on.
                    wallpaperActivity.wallpaper.isOnline(false);
                    RingtoneRepository.cachedFile = null;
                    wallpaperActivity.recordRequest(wallpaper.id());
                    wallpaperActivity.downloadSucceeded = true;
                    wallpaperActivity.showInterstitialOnce();
                    // DialogDownloadWallSuccess is started only when the preference allows it. Its
                    // answer comes back through DialogResultReceiver, which finishes this screen.
                    if (AppPrefs.getInstance().shouldShowDownloadDialog()) {
                        Intent intent = new Intent(wallpaperActivity, DialogDownloadWallSuccess.class);
                        wallpaperActivity.startActivity(intent);
                    }
                    Analytics.getInstance().logEvent("download_wallpaper", wallpaper.id(), wallpaper.name(), 1);
                } else {
                    wallpaperActivity.showMessage(R.string.download_wallpaper_error);
                }
            } catch (Exception e) {
                AppUtils.logError(e, new String[]{"DownloadImageTask.onPostExecute()"});
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            DetailWallpaperActivity activity = activityRef.get();
            if (activity == null || activity.getApplicationContext() == null) {
                cancel(true);
                return;
            }
            activity.showLoading();
        }
    }

    /**
     * Broadcasts "ShowDownloaded" before finishing, so whichever receiver handles it can show the
     * downloaded list once this screen closes.
     */
    private void openDownloadedWallpapers() {
        Intent intent = new Intent("ShowDownloaded");
        getApplicationContext().sendBroadcast(intent);
        finish();
    }

    /**
     * Reacts only to broadcasts whose SendFrom equals DialogDownloadWallSuccess's simple class
     * name. Both answers close the screen: approval opens the downloaded list first, refusal just
     * finishes. The don't-show-again choice is saved before either.
     */
    private class DialogResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String pkg = intent.getStringExtra("SendFrom");
            if (DialogDownloadWallSuccess.class.getSimpleName().equals(pkg)) {
                Boolean isDontShow = intent.getBooleanExtra("dontShowAgain", false);
                if (isDontShow) {
                    AppPrefs.getInstance().put("repeat_ask_view_downloaded_wall", false);
                    AppPrefs.getInstance().save();
                }
                Boolean isApproved = intent.getBooleanExtra("isApproved", false);
                if (isApproved) {
                    openDownloadedWallpapers();
                } else {
                    finish();
                }
            }
        }
    }

    /**
     * Reacts only when SendFrom equals MainApplication's simple class name. A successful download
     * wins over a set. If the download dialog is due to show, the receiver leaves the screen open
     * for it. With neither flag set, the broadcast is ignored.
     */
    private class CloseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String pkg = intent.getStringExtra("SendFrom");
            if (MainApplication.class.getSimpleName().equals(pkg)) {
                int msgId;
                if (downloadSucceeded) {
                    if (AppPrefs.getInstance().shouldShowDownloadDialog()) {
                        return;
                    }
                    msgId = R.string.download_wallpaper_success;
                } else if (settingWallpaper) {
                    msgId = R.string.setting_wallpaper_success;
                } else {
                    return;
                }
                showMessage(msgId);
                finish();
            }
        }
    }

    /**
     * isSettingRingtone defaults to true, so a broadcast without that extra is treated as a
     * ringtone answer and does not set the wallpaper.
     */
    private class ConfirmSettingReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Boolean isApproved = intent.getBooleanExtra("isApproved", false);
            Boolean isSetRingTone = intent.getBooleanExtra("isSettingRingtone", true);
            if (isApproved && !isSetRingTone){
                startSetWallpaper();
            }
        }
    }

    /**
     * Guarded by canSetWallpaper so repeated confirm broadcasts start only one set-wallpaper load.
     * The flag is cleared here and restored in LoadBitmapTask.onPostExecute when the
     * set-wallpaper load finishes, whether or not a bitmap arrives.
     */
    private void startSetWallpaper() {
        if (canSetWallpaper) {
            canSetWallpaper = false;
            // Set mode also lets CloseReceiver report the set as a success once applyBitmap has
            // cleared downloadSucceeded.
            settingWallpaper = true;
            loadWallpaperTask();
        }
    }
}
