package com.raltavo.entertainment.freeringtone;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.raltavo.entertainment.commons.dialog.DialogContactPermissionConfirm;
import com.raltavo.entertainment.commons.dialog.DialogPermissionConfirm;

/**
 * Base of the detail screens: the screen builds its views in initViews; messages; the permissions
 * that setting a ringtone needs (write settings, contacts, storage), each asked through its
 * confirm dialog first; the tutorial hints' animations.
 */
public abstract class CommonActivity extends BaseActivity2 {
    /**
     * Sets the content and finds the views; onCreate calls it through onCreateContent.
     */
    protected abstract void initViews(Bundle savedInstanceState);

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        initViews(savedInstanceState);
    }

    /** Finds the views every screen shares, once the content is set. */
    protected void initCommonViews() {
        // Looks up the screen's progress bar, so it must run after the content is set.
        initViews();
    }

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    /** duration 1 is a long message, 0 a short one. */
    public void showMessage(int resId, int duration) {
        // Any duration other than 1 gives a short message.
        Toast.makeText(this, resId, duration == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public void showMessage(int resId) {
        showMessage(resId, 0);
    }

    /** True when the contacts may be read and written; otherwise, if asked to, the confirm dialog opens. */
    protected boolean checkContactPermission(boolean request) {
        // Read and write must both be granted; one alone counts as not granted.
        boolean granted = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED;
        // Opening the dialog does not ask the system for anything; the caller still gets false.
        if (!granted && request) startActivity(new Intent(this, DialogContactPermissionConfirm.class));
        return granted;
    }

    protected void requestContactPermission(int requestCode) {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}, requestCode);
    }

    /** True when the app must first be allowed to change the system settings (the confirm dialog opens). */
    protected boolean requestWriteSettings() {
        // Before Android 6 the app may change the settings without asking, so nothing is needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(this)) return false;
        startActivity(new Intent(this, DialogPermissionConfirm.class));
        return true;
    }

    /** Opens the system screen where the user lets the app change the settings; the action waits for the return. */
    protected void openWriteSettings() {
        // Marks the detail screen as waiting, so it knows the user left for the settings screen.
        if (this instanceof DetailActivity) ((DetailActivity) this).waitingPermission = true;
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
        try {
            startActivity(intent);
        } catch (Exception e) {
            AppHelper.logException(e, "openWriteSettings");
            showMessage(R.string.permission_reject, 1);
        }
    }

    public static boolean hasStoragePermission(Context context) {
        // From Android 10 on, the storage permission is not checked and counts as held.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /** The interstitial shown before a step closed: the screen closes when that step was leaving it. */
    protected void onInterstitialClosed(boolean finishScreen) {
        if (finishScreen) finish();
    }

    /** The tutorial's hand over a button: it moves up and down. */
    protected void setAnimTutorialHandTop(View view) {
        if (view == null) return;
        // Moves 20 px up from its place and back, 600 ms each way, without end.
        Animation move = new TranslateAnimation(0, 0, 0, -20);
        move.setDuration(600);
        move.setRepeatMode(Animation.REVERSE);
        move.setRepeatCount(Animation.INFINITE);
        view.startAnimation(move);
    }

    /** The tutorial's hint over a button: it grows and shrinks. */
    protected void setAnimTutorialScale(View view) {
        if (view == null) return;
        // Grows to 115% around its centre and back, 600 ms each way, without end.
        Animation scale = new ScaleAnimation(1f, 1.15f, 1f, 1.15f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(600);
        scale.setRepeatMode(Animation.REVERSE);
        scale.setRepeatCount(Animation.INFINITE);
        view.startAnimation(scale);
    }

    /** duration 1 is a long message, 0 a short one. */
    public void showToast(int resId, int duration) {
        showMessage(resId, duration);
    }

    /** True when files may be saved; otherwise the storage permission is asked with that code. */
    protected boolean checkPermission(int requestCode) {
        if (hasStoragePermission(this)) return true;
        // The result comes to onRequestPermissionsResult with requestCode; the method returns
        // false until then.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
        return false;
    }

    /** The picture fills the screen: the status and navigation bars hide. */
    public void hideSystemUi() {
        // With sticky immersive mode, a swipe shows the bars for a moment, and then they hide
        // again.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public void showSystemUi() {
        // Clears every flag, so the bars come back.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }
}
