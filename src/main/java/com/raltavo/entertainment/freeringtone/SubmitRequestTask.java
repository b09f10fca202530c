package com.raltavo.entertainment.freeringtone;

import android.os.AsyncTask;
import android.widget.Toast;

import java.lang.ref.WeakReference;

/**
 * Posts a ringtone request (JSON) to the ringtone server's "requirering" endpoint, then tells the
 * user and closes the form, or says the request could not be sent.
 */
public class SubmitRequestTask extends AsyncTask<String, Void, Boolean> {
    /**
     * Held weakly so a task outliving the form does not keep it; a collected activity is skipped.
     */
    private final WeakReference<BaseActivity2> activityRef;

    public SubmitRequestTask(BaseActivity2 activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    protected void onPreExecute() {
        BaseActivity2 activity = activityRef.get();
        if (activity != null) activity.showLoading();
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // params[0] is the request JSON; "requirering" is appended directly to the server base
        // from the settings.
        return AppHelper.postJson(AppPrefs.getInstance().getServer() + "requirering", params[0]);
    }

    @Override
    protected void onPostExecute(Boolean sent) {
        BaseActivity2 activity = activityRef.get();
        // An activity collected meanwhile gets no message.
        if (activity == null) return;
        activity.hideLoading();
        if (sent) {
            Toast.makeText(activity, R.string.msg_after_request, Toast.LENGTH_LONG).show();
            // The form closes only after a sent request; on failure it stays open to try again.
            activity.finish();
        } else {
            Toast.makeText(activity, R.string.msg_toast_connect_network, Toast.LENGTH_LONG).show();
        }
    }
}
