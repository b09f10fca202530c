/*
 * Shows a two-step feedback dialog after a sound has been set as a ringtone, alarm or
 * notification. The first confirm reveals a text box, relabels the confirm button as send, swaps
 * in a type-specific prompt and hides the cancel button. The second confirm shows a thank-you
 * toast, sends the text in the background tagged with the setting key and ringtone id, and then
 * passes to the base handling. Declining at either step goes straight to the base handling with
 * false.
 */
package com.raltavo.entertainment.freeringtone;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class DialogSettingRingtoneFeedback extends BaseDialogActivity {

    // First confirm shows the feedback input, the second one sends it
    private boolean feedbackShown = false;
    /**
     * Setting key from the intent extra: "key_save_alarm" and "key_save_notify" pick the alarm and
     * notification texts, and any other value falls back to the ringtone texts.
     */
    private String confirmSetting = "";
    /**
     * Replaced by the intent extra in onDialogCreate and joined to confirmSetting to build the
     * feedback tag.
     */
    private String ringtoneId = "1000000";

    @Override
    protected void onDialogCreate(Bundle savedInstanceState) {
        super.onDialogCreate(savedInstanceState);

        final TextView leftBtn = (TextView) findViewById(R.id.btn_yes);
        leftBtn.setText(R.string.feedback_message);

        // The input stays hidden, and feedbackShown false, so that the first confirm is always the
        // reveal step.
        findViewById(R.id.feedback_input).setVisibility(View.GONE);
        feedbackShown = false;
        confirmSetting = getIntent().getStringExtra("confirmSettingSuccess");
        ringtoneId = getIntent().getStringExtra("ringtoneId");
    }

    @Override
    protected void handleConfirm(boolean isConfirmed) {
        // A decline on either step skips feedback entirely.
        if (isConfirmed) {
            if (!feedbackShown) {
                feedbackShown = true;
                findViewById(R.id.feedback_input).setVisibility(View.VISIBLE);
                ((TextView) (findViewById(R.id.btn_yes))).setText(R.string.send);
                ((TextView) (findViewById(R.id.first_message))).setText(getFeedbackMessageResId());
                findViewById(R.id.btn_no).setVisibility(View.GONE);
            } else {
                // The thank-you toast appears before the text is read, so it shows even when blank
                // text is later dropped by the task.
                Toast.makeText(getApplicationContext(), R.string.msg_feedback_thank_you, Toast.LENGTH_LONG).show();
                try {
                    String userFeedback = String.valueOf(((EditText) findViewById(R.id.feedback_input)).getText());
                    // Runs on the thread pool rather than the serial default executor. The tag is
                    // setting plus underscore plus id; for example "key_save_alarm" and "42" give
                    // "key_save_alarm_42".
                    new SaveFeedbackTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, userFeedback, confirmSetting + "_" + ringtoneId);
                } catch (Exception e) {
                    // A failure here is only logged, and the dialog still closes through the call
                    // below.
                    AppHelper.logException(e);
                }
                super.handleConfirm(true);
            }
        } else
            super.handleConfirm(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_feedback_ringtone;
    }

    @Override
    protected int getTitleResId() {
        // For example, "key_save_notify" selects the new-notification congratulation title.
        if (confirmSetting.equals("key_save_alarm"))
            return R.string.msg_congratulations_new_alarm;
        else if (confirmSetting.equals("key_save_notify"))
            return R.string.msg_congratulations_new_notification;

        return R.string.msg_congratulations_new_ringtone;
    }

    protected int getFeedbackMessageResId() {
        if (confirmSetting.equals("key_save_alarm"))
            return R.string.msg_feedback_new_alarm;
        else if (confirmSetting.equals("key_save_notify"))
            return R.string.msg_feedback_new_notification;
        return R.string.msg_feedback_new_ringtone;
    }

    /**
     * Static, so it holds no reference to the activity while it runs; params[0] is the feedback
     * text and params[1] the tag.
     */
    private static class SaveFeedbackTask extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... params) {
            String feedback = params[0];
            // Text such as "   " trims to empty, and nothing is sent.
            if (feedback != null && feedback.trim().length() > 0) {
                // Fallback tag used only when a single parameter is passed.
                String type = params.length > 1 ? params[1] : "ring_1000000";
                NotifyRepository.sendFeedback(feedback, type);
            }
            return null;
        }
    }
}
