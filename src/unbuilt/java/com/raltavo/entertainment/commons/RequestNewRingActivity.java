/*
 * Form for asking the server for a ringtone, with a two-way toggle between a "new" and an "update"
 * request held in updateSelected and painted by updateTabState. initContent inflates the layout,
 * then init wires the listeners and prefills the last saved email. clickSubmit can be reached from
 * the submit button or from the keyboard's Done action on any field. It checks the network,
 * requires a name and a valid email, saves the email, and posts a JSON RequestRing. It then clears
 * the inputs and logs analytics at once, while the server's reply later shows a toast and closes
 * the screen.
 */
package com.raltavo.entertainment.commons;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.raltavo.entertainment.commons.config.ConfigManager;
import com.raltavo.entertainment.commons.events.AnalyticsTracker;
import com.raltavo.entertainment.commons.model.RequestRing;
import com.raltavo.entertainment.commons.settings.SettingsStore;
import com.raltavo.entertainment.commons.stats.StatsTracker;
import com.raltavo.entertainment.freeringtone.MainApplication;
import com.raltavo.entertainment.freeringtone.R;

import net.client.callback.ResponseCallback;
import net.client.request.HttpRequester;

public class RequestNewRingActivity extends BaseActivity implements View.OnClickListener {

    private EditText nameInput;
    private EditText singerInput;
    private EditText emailInput;
    /**
     * false means the "new" option is selected, which is the default on open.
     */
    private boolean updateSelected = false;
    /**
     * Shared by all three fields. The Done key submits as if the button had been tapped, and other
     * actions return false so the default editor handling still runs.
     */
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                clickSubmit(findViewById(R.id.btn_submit));
                return true;
            }
            return false;
        }
    };

    /**
     * Moves the checked background, the radio icon and the white text to the selected option. The
     * other option gets the plain background, no icon and the user-button text colour.
     */
    private void updateTabState() {
        if (updateSelected) {
            findViewById(R.id.layout_img_request_new).setBackgroundResource(R.drawable.bg_img_request);
            ((ImageView) findViewById(R.id.img_request_new)).setImageDrawable(null);
            ((TextView) findViewById(R.id.txt_request_new)).setTextColor(getColorCompat(R.color.colorTextButtonUser));
            findViewById(R.id.layout_img_request_update).setBackgroundResource(R.drawable.bg_img_request_checked);
            ((ImageView) findViewById(R.id.img_request_update)).setImageResource(R.drawable.icon_radio_checked);
            ((TextView) findViewById(R.id.txt_request_update)).setTextColor(getColorCompat(R.color.white));
        } else {
            findViewById(R.id.layout_img_request_new).setBackgroundResource(R.drawable.bg_img_request_checked);
            ((ImageView) findViewById(R.id.img_request_new)).setImageResource(R.drawable.icon_radio_checked);
            ((TextView) findViewById(R.id.txt_request_new)).setTextColor(getColorCompat(R.color.white));
            findViewById(R.id.layout_img_request_update).setBackgroundResource(R.drawable.bg_img_request);
            ((ImageView) findViewById(R.id.img_request_update)).setImageDrawable(null);
            ((TextView) findViewById(R.id.txt_request_update)).setTextColor(getColorCompat(R.color.colorTextButtonUser));
        }
    }

    /**
     * Context.getColor(int) exists only from API 23 (M), so older devices fall back to the
     * deprecated Resources.getColor.
     */
    @SuppressWarnings("deprecation")
    private int getColorCompat(int colorId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return getResources().getColor(colorId);
        }
        return getColor(colorId);
    }

    /**
     * Becomes the request's type field: "update" when the update option is selected, "new"
     * otherwise.
     */
    private String getRequestType() {
        if (updateSelected) {
            return "update";
        } else {
            return "new";
        }
    }

    /**
     * Clears only the name and singer. The email stays because it was just persisted and is likely
     * reused for the next request.
     */
    private void clearInputs() {
        nameInput.setText("");
        singerInput.setText("");
        nameInput.requestFocus();
    }

    /**
     * Must run after setContentView, since every view is looked up by id.
     */
    private void init() {
        findViewById(R.id.layout_img_request_new).setOnClickListener(this);
        findViewById(R.id.txt_request_new).setOnClickListener(this);
        findViewById(R.id.layout_img_request_update).setOnClickListener(this);
        findViewById(R.id.txt_request_update).setOnClickListener(this);
        // Paints the initial state, with "new" checked because updateSelected starts false.
        updateTabState();
        nameInput = (EditText) findViewById(R.id.edt_name);
        nameInput.setOnEditorActionListener(editorActionListener);
        singerInput = (EditText) findViewById(R.id.edt_siger);
        singerInput.setOnEditorActionListener(editorActionListener);
        emailInput = (EditText) findViewById(R.id.edt_mail);
        emailInput.setOnEditorActionListener(editorActionListener);
        nameInput.setOnClickListener(this);
        singerInput.setOnClickListener(this);
        emailInput.setOnClickListener(this);
        // Restores the email saved by the last successful submit, if there is one.
        String email = SettingsStore.getInstance().getEmail();
        if (!TextUtils.isEmpty(email)) {
            emailInput.setText(email);
        }
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_request_new_ring);
        initBaseViews();
        init();
    }

    @Override
    protected int getProgressBarId() {
        return R.id.progress_bar_loading;
    }

    public void clickBack(View v) {
        super.onBackPressed();
    }

    /**
     * Checks run in a fixed order: network first, then a non-empty name, then a valid email. Only
     * the first failure is reported, and focus moves to the offending field. The singer may be
     * empty.
     */
    public void clickSubmit(View v) {
        if (AppUtils.checkNetworkConnection(this, true)) {
            if (AppUtils.isEmpty(nameInput.getText().toString())) {
                Toast.makeText(getApplicationContext(), getString(R.string.msg_name_empty), Toast.LENGTH_SHORT).show();
                nameInput.requestFocus();
            } else if (AppUtils.isValidEmail(emailInput.getText().toString())) {
                // The email is stored before sending, so it is kept even if the request never gets
                // a reply.
                SettingsStore.getInstance().setEmail(emailInput.getText().toString());
                // May be null or empty if no token was saved under "FcmToken". It is sent as is.
                String fcmToken = SettingsStore.getInstance().getString("FcmToken");
                // Null checks on getText turn a missing value into "", so the JSON never carries
                // null for these fields.
                String ringName = nameInput.getText() == null ? "" : nameInput.getText().toString();
                String singerName = singerInput.getText() == null ? "" : singerInput.getText().toString();
                String userEmail = emailInput.getText() == null ? "" : emailInput.getText().toString();
                RequestRing requestRing = new RequestRing();
                requestRing.setAppId(AppInfo.appId).setLang(ConfigManager.getInstance().getLanguage()).setMobileId(AppInfo.mobileId).setFCMToken(fcmToken)
                        .setTitle(ringName).setSinger(singerName).setEmail(userEmail).setType(getRequestType());
                // Posts the request as Gson JSON to the configured request URL. The reply handler
                // shows the thank-you toast and finishes the activity.
                HttpRequester.post(ConfigManager.getInstance().getServerConfig().getRequestUrl(), new Gson().toJson(requestRing), new ResponseCallback() {
                    private void showResult(String result) {
                        AppUtils.log("TP\u00a0Monitoring", "Result post status:\n" + result);
                        Toast.makeText(RequestNewRingActivity.this, getString(R.string.msg_after_request), Toast.LENGTH_LONG).show();
                        RequestNewRingActivity.this.finish();
                    }

                    @Override
                    public void onResponse(final String result) {
                        // The toast and finish must run on the main thread, so the reply is handed
                        // over with runOnUiThread.
                        RequestNewRingActivity.this.runOnUiThread(() -> showResult(result));
                    }
                });
                // Runs as soon as post returns, without waiting for the reply, so the inputs are
                // cleared and the events are logged whether or not a reply arrives.
                clearInputs();
                // Static flag on AdEligibleActivity, set here once a request has been sent.
                AdEligibleActivity.requestSent = true;
                String uid = AppUtils.toJsonString(MainApplication.getInstance().getUserInfo());
                AnalyticsTracker.getInstance().logEvent("e2_request_new_ringtone");
                StatsTracker.getInstance().logRingRequest(uid);
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.msg_email_invalid), Toast.LENGTH_SHORT).show();
                emailInput.requestFocus();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Taps on a text field only give it focus. A tap on the "new" icon or label selects new,
        // and a tap on the "update" icon or label selects update. Any other id leaves the choice
        // unchanged, though the tabs are still repainted.
        int id = v.getId();
        if (id == R.id.edt_name) {
            nameInput.requestFocus();
        } else if (id == R.id.edt_siger) {
            singerInput.requestFocus();
        } else if (id == R.id.edt_mail) {
            emailInput.requestFocus();
        } else {
            if (id != R.id.layout_img_request_new && id != R.id.txt_request_new) {
                if ((id == R.id.layout_img_request_update || id == R.id.txt_request_update)) {
                    updateSelected = true;
                }
            } else {
                updateSelected = false;
            }
            updateTabState();
        }
    }
}
