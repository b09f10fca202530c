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
        onCreateContent(savedInstanceState);
    }

    /** Finds the views every screen shares, once the content is set. */
    protected void initViews() {
        if (getProgressBarId() != 0) progressBar = findViewById(getProgressBarId());
    }

    public void showLoading() {
        if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        if (progressBar != null) progressBar.setVisibility(View.GONE);
    }
}
