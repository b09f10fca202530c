package com.raltavo.entertainment.freeringtone;

import android.os.Bundle;

/**
 * Base of the start screen: the screen builds its content in onCreateActivity and reaches the
 * application through getMainApplication.
 */
public abstract class BaseActivity extends BaseActivity2 {
    protected abstract void onCreateActivity(Bundle savedInstanceState);

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // Subclasses of BaseActivity build their content here instead of in onCreateContent.
        onCreateActivity(savedInstanceState);
    }

    public MainApplication getMainApplication() {
        // This cast holds only while MainApplication is the application class.
        return (MainApplication) getApplication();
    }
}
