package com.raltavo.entertainment.freeringtone;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens: the screen builds its content in onCreateContent and may name a
 * progress bar that showLoading and hideLoading switch on and off.
 */
public abstract class BaseActivity2 extends AppCompatActivity {
    private View progressBar;

    protected abstract void onCreateContent(Bundle savedInstanceState);

    /** The id of the screen's progress bar, 0 when it has none. */
    protected int getProgressBarId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content is set before toolbarLayout is looked up, since findViewById finds nothing
        // before that.
        onCreateContent(savedInstanceState);
        // Stays null when the layout has no R.id.toolbarLayout.
        toolbarLayout = findViewById(R.id.toolbarLayout);
    }

    /** Finds the views every screen shares, once the content is set. */
    protected void initViews() {
        if (getProgressBarId() != 0) progressBar = findViewById(getProgressBarId());
    }

    public void showLoading() {
        // The bar is looked up here too, so showLoading works even when initViews was never
        // called.
        if (progressBar == null && getProgressBarId() != 0) progressBar = findViewById(getProgressBarId());
        // Once the loading helper is turned off, the bar is only ever hidden, never shown.
        if (progressBar != null && loadingHelper.enabled) progressBar.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        if (progressBar == null && getProgressBarId() != 0) progressBar = findViewById(getProgressBarId());
        if (progressBar != null) progressBar.setVisibility(View.GONE);
    }

    /** The screen's top bar, when its layout has one (R.id.toolbarLayout). */
    protected View toolbarLayout;
    /** Run when the content the screen shows was changed elsewhere. */
    protected Runnable updateCallback;
    /**
     * An inner class, so turning it off hides this screen's own bar.
     */
    private final LoadingHelper loadingHelper = new LoadingHelper();

    /** Whether the screen still shows its waiting indicator; a closing screen turns it off. */
    public class LoadingHelper {
        boolean enabled = true;

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
            // Turning it off also hides a bar that shows now.
            if (!enabled) hideLoading();
        }
    }

    public LoadingHelper getLoadingHelper() {
        return loadingHelper;
    }

    /** Opens the profile with its downloads; screens with a profile tab override it. */
    public void openProfileWithDownload() {
    }

    /** Back closes the waiting indicator first, when it shows. */
    protected boolean handleBackPressed() {
        // A bar never looked up counts as not shown, so back goes on as usual.
        if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
            closeWaitDialog();
            return true;
        }
        return false;
    }

    public void closeWaitDialog() {
        hideLoading();
    }

    /** The first open of the app: the notify job is scheduled. */
    protected void onFirstOpen() {
        NotifyHelper.startServiceJob(getApplicationContext());
    }

    /** Loads again, off the main thread, the lists the screens keep (the more apps). */
    public void refreshContent() {
        // A new thread on each call; nothing reports back to this screen when it ends.
        new Thread(() -> com.raltavo.entertainment.commons.data.MoreAppRepository.getMoreApps(true)).start();
    }

    /** Hides the soft keyboard that the view opened (flags as InputMethodManager takes them). */
    protected void hideKeyboard(View view, int flags) {
        android.view.inputmethod.InputMethodManager imm =
                (android.view.inputmethod.InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // With no input service or no view, nothing is hidden.
        if (imm != null && view != null) imm.hideSoftInputFromWindow(view.getWindowToken(), flags);
    }

    /** Opens the form where the user asks for a ringtone the app lacks. */
    protected void requestNew() {
        startActivity(new android.content.Intent(this, RequestNewRingActivity.class));
    }
}
