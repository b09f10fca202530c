/*
 * Shows a second feedback screen with a checkbox list built from two parallel string arrays,
 * labels and keys. Send formats the checked labels into `R.string.feedback_form_hard_to_use` and
 * passes the result under "FeedbackHardToUseContentKey" to `onPositiveAction(5, ...)`. Close calls
 * `onNegativeAction(5)`. Gathering the text also logs each checked key to the event and analytics
 * trackers.
 */
package com.raltavo.entertainment.commons.ui.rate;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltavo.entertainment.commons.analytics.AnalyticsTracker;
import com.raltavo.entertainment.commons.events.EventLogger;
import com.raltavo.entertainment.freeringtone.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FeedbackHardToUseLayout extends LinearLayout {
    private HardToUseAdapter adapter;
    private RateCallback callback;

    public FeedbackHardToUseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * With no callback set, nothing is sent and nothing is logged, because logging happens inside
     * `collectFeedback`.
     */
    private void onSendClicked(View view) {
        if (callback != null) {
            Bundle bundle = new Bundle();
            bundle.putString("FeedbackHardToUseContentKey", getFeedbackForm());
            callback.onPositiveAction(5, bundle);
        }
    }

    private void onCloseClicked(View view) {
        if (callback != null) {
            callback.onNegativeAction(5);
        }
    }

    /**
     * Joins the checked labels, each followed by a newline, into the single format argument. With
     * nothing checked the argument is an empty string.
     */
    private String getFeedbackForm() {
        List<String> feedbacks;
        StringBuilder feedbackBuilder;
        String feedbackContent = "";

        if (adapter != null) {
            feedbacks = adapter.collectFeedback();
            feedbackBuilder = new StringBuilder();
            for (String content : feedbacks) {
                feedbackBuilder.append(content + "\n");
            }
            feedbackContent = feedbackBuilder.toString();
        }

        feedbackContent = getContext().getString(R.string.feedback_form_hard_to_use, feedbackContent);
        return feedbackContent;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.list_feedback_hard_to_use);
        findViewById(R.id.btn_send).setOnClickListener(view -> onSendClicked(view));
        findViewById(R.id.btn_close_feedback).setOnClickListener(view -> onCloseClicked(view));
        // Created after the RecyclerView lookup, so `getFeedbackForm` sees a null adapter only if
        // it is called before inflation finishes.
        adapter = new HardToUseAdapter();
        LinearLayoutManager llManager = new LinearLayoutManager(getContext());
        llManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llManager);
        recyclerView.setAdapter(adapter);
    }

    public void setCallback(RateCallback callback) {
        this.callback = callback;
    }

    /**
     * Checked positions are kept in `checkedItems`, not in the recycled row views.
     */
    private class HardToUseAdapter extends RecyclerView.Adapter<HardToUseAdapter.HardToUseRowHolder> {
        private final List<String> labels;
        private final List<String> keys;
        private final SparseBooleanArray checkedItems = new SparseBooleanArray();

        HardToUseAdapter() {
            String[] arrays = getResources().getStringArray(R.array.feedback_hard_to_use_list);
            String[] keysArray = getResources().getStringArray(R.array.feedback_hard_to_use_list_key);
            labels = Arrays.asList(arrays);
            keys = Arrays.asList(keysArray);
        }

        @Override
        public void onBindViewHolder(HardToUseRowHolder holder, final int position) {
            holder.checkBox.setText(labels.get(position));
            // The listener is cleared before `setChecked` so that restoring state on a recycled
            // holder does not fire the handler bound to its earlier position.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(checkedItems.get(position));
            // The listener captures `position` at bind time, so each check toggles that position's
            // entry in `checkedItems`.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        checkedItems.put(position, true);
                    } else {
                        checkedItems.delete(position);
                    }
                }
            });
        }

        @Override
        public HardToUseRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View feedbackItemView =
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.feedback_row, parent, false);
            return new HardToUseRowHolder(feedbackItemView);
        }

        @Override
        public int getItemCount() {
            return labels.size();
        }

        /**
         * Returns labels in ascending position order. Because `keys.get` runs under a check
         * against `labels.size()`, the key array needs an entry for every label index. Each call
         * logs every checked key again, for example key "menu" logs "e2_feedback_hard_menu".
         */
        List<String> collectFeedback() {
            List<String> feedbacks = new ArrayList<>();
            for (int i = 0; i < checkedItems.size(); i++) {
                int index = checkedItems.keyAt(i);
                if (index < labels.size()) {
                    String key = keys.get(index);
                    EventLogger.getInstance().logEvent("e2_feedback_hard_" + key);
                    AnalyticsTracker.getInstance().logHardToUseFeedback(key);
                    feedbacks.add(labels.get(index));
                }
            }
            return feedbacks;
        }

        /**
         * Holds only the row checkbox. The row layout's text field is not used on this screen.
         */
        private class HardToUseRowHolder extends RecyclerView.ViewHolder {
            CheckBox checkBox;

            public HardToUseRowHolder(View itemView) {
                super(itemView);
                checkBox = (CheckBox) itemView.findViewById(R.id.selected_feedback);
            }
        }
    }
}
