/*
 * Shows the first rate prompt, asking whether the user likes the app. The app name is bolded into
 * the message. Like calls `onPositiveAction(1, null)` and dislike calls `onNegativeAction(1)`, and
 * each is logged to both trackers, but only when a callback is set.
 */
package com.raltavo.entertainment.commons.ui.rate;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltavo.entertainment.commons.analytics.AnalyticsTracker;
import com.raltavo.entertainment.commons.events.EventLogger;
import com.raltavo.entertainment.freeringtone.R;

public class InviteRateAppLayout extends RelativeLayout {
    private RateCallback callback;

    public InviteRateAppLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void onLikeClicked(View view) {
        if (callback != null) {
            AnalyticsTracker.getInstance().logEvent("e2_rate_popup_invite_like");
            EventLogger.getInstance().logEvent("e2_rate_popup_invite_like");
            callback.onPositiveAction(1, null);
        }
    }

    private void onDislikeClicked(View view) {
        if (callback != null) {
            AnalyticsTracker.getInstance().logEvent("e2_rate_popup_invite_dislike");
            EventLogger.getInstance().logEvent("e2_rate_popup_invite_dislike");
            callback.onNegativeAction(1);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        String appName = "<b>" + getResources().getString(R.string.app_name) + "</b>";
        // Newlines become `<br/>` because `Html.fromHtml` collapses raw line breaks. For example,
        // "Like\n<b>App</b>?" renders on two lines only after this replacement.
        String msg =
                getResources().getString(R.string.dialog_invite_rate_title, appName).replace("\n", "<br/>");
        ((TextView) findViewById(R.id.txt_invite_msg)).setText(Html.fromHtml(msg));
        findViewById(R.id.btn_like_invite).setOnClickListener(view -> onLikeClicked(view));
        findViewById(R.id.btn_dislike_invite).setOnClickListener(view -> onDislikeClicked(view));
    }

    public void setCallback(RateCallback callback) {
        this.callback = callback;
    }
}
