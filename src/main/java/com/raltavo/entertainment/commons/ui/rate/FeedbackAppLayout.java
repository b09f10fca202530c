/*
 * Shows the feedback screen of the rate flow and sends what the user picked. A RecyclerView shows
 * one checkbox row per entry of two parallel string arrays: labels are shown and keys are
 * reported. A separate "others" checkbox reveals a free-text field. `onFinishInflate` wires the
 * views and the adapter, `setRateStatus` supplies the star count and `setCallback` supplies the
 * receiver. On send, the checked keys (with any typed text), the "others" text and device details
 * become one string, which goes to `onPositiveAction(4, ...)` together with the star count and two
 * flags that the adapter's check handler writes on this layout.
 */
package com.raltavo.entertainment.commons.ui.rate;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltavo.entertainment.commons.analytics.AnalyticsTracker;
import com.raltavo.entertainment.commons.events.EventLogger;
import com.raltavo.entertainment.freeringtone.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FeedbackAppLayout extends LinearLayout {
    /**
     * Created in `onFinishInflate`. While it is null, `getFeedbackForm` leaves the selected list
     * empty.
     */
    private FeedbackAdapter adapter;
    private EditText othersEditText;
    private CheckBox othersCheckBox;
    private RateCallback callback;
    /**
     * Holds the value of "StarCountKey" from `setRateStatus`. It stays 0 if that method is never
     * called or the key is missing.
     */
    private int starCount;
    /**
     * Written only by the adapter's check handler for row positions 1 and 3. Submit copies both
     * flags into the bundle and then clears them.
     */
    private boolean hardToUseChecked = false;
    private boolean dontFindChecked = false;

    public FeedbackAppLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * With no callback set, nothing is logged or sent.
     */
    private void onSubmitClicked(View view) {
        if (callback != null) {
            AnalyticsTracker.getInstance().logEvent("e2_rate_popup_feedback_submit");
            EventLogger.getInstance().logEvent("e2_rate_popup_feedback_submit");
            Bundle bundle = new Bundle();
            bundle.putString("FeedbackContentKey", getFeedbackForm());
            bundle.putInt("FeedbackStarKey", starCount);
            bundle.putBoolean("ClickFeedbackHardToUseKey", hardToUseChecked);
            bundle.putBoolean("ClickFeedbackDontFindContentKey", dontFindChecked);
            // Code 4 tells the callback which screen acted. Close reports the same code through
            // `onNegativeAction`.
            callback.onPositiveAction(4, bundle);
            // Reset only after the bundle has copied the values. The adapter's `checkedItems`
            // keeps its checks.
            hardToUseChecked = false;
            dontFindChecked = false;
        }
    }

    private void onCloseClicked(View view) {
        if (callback != null) {
            callback.onNegativeAction(4);
        }
    }

    /**
     * Flips the field between GONE and VISIBLE on each click instead of reading `isChecked`.
     */
    private void onOthersToggled(View view) {
        othersEditText.setVisibility(othersEditText.getVisibility() == GONE ? VISIBLE : GONE);
    }

    /**
     * Builds the report in three parts. Each checked entry is followed by a newline, for example
     * keys "a" and "b" give "a\nb\n". That list and the "others" line are the two format arguments
     * of `R.string.feedback_form`, and the device block is appended last.
     */
    private String getFeedbackForm() {
        List<String> feedbacks;
        StringBuilder feedbackBuilder;
        String selectedList = "";
        String feedbackContent = "";

        if (adapter != null) {
            feedbacks = adapter.collectFeedback();
            feedbackBuilder = new StringBuilder();
            for (String content : feedbacks) {
                feedbackBuilder.append(content + "\n");
            }
            selectedList = feedbackBuilder.toString();
        }

        feedbackBuilder = new StringBuilder();
        // Typed "others" text is included only while the checkbox is checked.
        if (othersCheckBox.isChecked()) {
            feedbackBuilder.append(
                    getContext().getString(R.string.dialog_feedback_app_others) + ":" + othersEditText.getText() + "\n");
        }
        feedbackContent = feedbackBuilder.toString();
        feedbackContent = getContext().getString(R.string.feedback_form, selectedList, feedbackContent);
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int heightPixels = metrics.heightPixels;
        int widthPixels = metrics.widthPixels;
        // Converts the density factor to dots per inch, for example 2.0 × 160 = 320.0.
        float screenDensity = getResources().getDisplayMetrics().density * 160;
        // `SUPPORTED_ABIS[0]` is the device's most preferred ABI.
        String deviceSystemInfo = "\nVERSION.RELEASE : " + Build.VERSION.RELEASE + "\nVERSION.SDK.NUMBER : " +
                Build.VERSION.SDK_INT + "\nCPU : " + Build.SUPPORTED_ABIS[0] + "\n" +
                "Hardware : " + Build.HARDWARE + "\n" +
                "Model : " + Build.MODEL + "\n" +
                "Screen size : " + widthPixels + "x" + heightPixels + "\n" +
                "Screen density : " + screenDensity + "\n" +
                "Manufacturer : " + Build.MANUFACTURER;
        return feedbackContent + deviceSystemInfo;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only once inflation has finished, which is why lookups and listeners are
        // set up here and not in the constructor.
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.list_feedback);
        othersEditText = (EditText) findViewById(R.id.edt_others_feedback);
        othersCheckBox = (CheckBox) findViewById(R.id.cb_others_feedback);
        findViewById(R.id.btn_send).setOnClickListener(view -> onSubmitClicked(view));
        findViewById(R.id.btn_close_feedback).setOnClickListener(view -> onCloseClicked(view));
        othersCheckBox.setOnClickListener(view -> onOthersToggled(view));
        // The adapter keeps the RecyclerView so that `collectFeedback` can look up live row
        // holders.
        adapter = new FeedbackAdapter(recyclerView);
        LinearLayoutManager llManager = new LinearLayoutManager(getContext());
        llManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llManager);
        recyclerView.setAdapter(adapter);
        AnalyticsTracker.getInstance().logEvent("e2_rate_popup_feedback_show");
        EventLogger.getInstance().logEvent("e2_rate_popup_feedback_show");
    }

    public void setCallback(RateCallback callback) {
        this.callback = callback;
    }

    /**
     * A missing "StarCountKey" yields 0 from `getInt`.
     */
    public void setRateStatus(Bundle bundle) {
        bundle.getString("RateStatusKey");
        starCount = bundle.getInt("StarCountKey");
    }

    /**
     * Checked state lives in `checkedItems`, keyed by adapter position, because row views are
     * recycled and cannot hold it themselves.
     */
    private class FeedbackAdapter extends RecyclerView.Adapter<FeedbackAdapter.FeedbackRowHolder> {
        private final List<String> labels;
        private final List<String> keys;
        private final RecyclerView recyclerView;
        private final SparseBooleanArray checkedItems = new SparseBooleanArray();

        FeedbackAdapter(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
            labels = Arrays.asList(getResources().getStringArray(R.array.feedback_list));
            keys = Arrays.asList(getResources().getStringArray(R.array.key_feedback_list));
        }

        /**
         * Besides tracking the checked position, it updates the outer layout's flags and the row's
         * text field. Position 1 drives both the flag and the field, position 3 only a flag, and
         * position 4 only the field.
         */
        private void onItemChecked(int position, FeedbackRowHolder holder, CompoundButton button, boolean isChecked) {
            if (isChecked) {
                checkedItems.put(position, true);
                // Position 1 sets the hard-to-use flag and position 3 sets the don't-find flag.
                // Positions 1 and 4 reveal their text field.
                if (position == 1) {
                    hardToUseChecked = true;
                    holder.editText.setVisibility(VISIBLE);
                } else if (position == 4) {
                    holder.editText.setVisibility(VISIBLE);
                } else if (position == 3) {
                    dontFindChecked = true;
                }
            } else {
                checkedItems.delete(position);
                if (position == 1 || position == 4) {
                    holder.editText.setVisibility(GONE);
                }
                if (position == 1) {
                    hardToUseChecked = false;
                } else if (position == 3) {
                    dontFindChecked = false;
                }
            }
        }

        @Override
        public void onBindViewHolder(FeedbackRowHolder holder, final int position) {
            holder.checkBox.setText(labels.get(position));
            if (position == 1) {
                holder.editText.setHint(R.string.hint_feedback_2);
            } else if (position == 4) {
                holder.editText.setHint(R.string.hint_feedback_5);
            }
            // The listener is removed before restoring the stored state. Otherwise `setChecked` on
            // a recycled holder would fire the previous row's handler and change that position's
            // state.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(checkedItems.get(position));
            holder.checkBox.setOnCheckedChangeListener(
                    (button, bChecked) -> onItemChecked(position, holder, button, bChecked));
        }

        @Override
        public FeedbackRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View feedbackItemView =
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.feedback_row, parent, false);
            return new FeedbackRowHolder(feedbackItemView);
        }

        @Override
        public int getItemCount() {
            return labels.size();
        }

        /**
         * `SparseBooleanArray` keeps keys sorted, so entries come out in ascending row order.
         * "FeedbackDefault_<index>" is logged for every checked row, even one whose index has no
         * key. Typed text is added only for rows that currently have a bound holder. For example,
         * key "ui" with text "slow" gives "ui : slow", and "ui" alone if the row is off screen.
         */
        List<String> collectFeedback() {
            List<String> feedbacks = new ArrayList<>();
            for (int i = 0; i < checkedItems.size(); i++) {
                int index = checkedItems.keyAt(i);
                EventLogger.getInstance().logEvent("FeedbackDefault_" + index, 1);
                if (index < keys.size()) {
                    String key = keys.get(index);
                    String additionalMessage = "";
                    FeedbackRowHolder holder = (FeedbackRowHolder) recyclerView.findViewHolderForAdapterPosition(index);
                    if (holder != null && !holder.editText.getText().toString().isEmpty()) {
                        additionalMessage = key + " : " + holder.editText.getText();
                        key = additionalMessage;
                    }
                    feedbacks.add(key);
                }
            }
            return feedbacks;
        }

        /**
         * Wraps one row of `R.layout.feedback_row`: the checkbox and its optional text field.
         */
        private class FeedbackRowHolder extends RecyclerView.ViewHolder {
            CheckBox checkBox;
            EditText editText;

            FeedbackRowHolder(View itemView) {
                super(itemView);
                checkBox = (CheckBox) itemView.findViewById(R.id.selected_feedback);
                editText = (EditText) itemView.findViewById(R.id.edt_feedback);
            }
        }
    }
}
