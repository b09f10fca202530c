/*
 * Shows popup 7, which suggests searching. The second half of its message is colored and
 * underlined. Tapping that text opens SearchActivity, sets the application content status to
 * NOCONTENT, logs a search-open event with that status name as the keyword, and reports
 * `onNegativeAction(7)` to the inherited callback.
 */
package com.raltavo.entertainment.commons.ui.rate;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.raltavo.entertainment.commons.AppUtils;
import com.raltavo.entertainment.commons.analytics.AnalyticsTracker;
import com.raltavo.entertainment.commons.events.ContentStatus;
import com.raltavo.entertainment.commons.events.EventLogger;
import com.raltavo.entertainment.freeringtone.MainApplication;
import com.raltavo.entertainment.freeringtone.R;
import com.raltavo.entertainment.freeringtone.SearchActivity;

public class PopupToRequestOrSearch extends BasePopupLayout {
    public PopupToRequestOrSearch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * `Context.getColor` exists only from API 23 (M), so older versions use `Resources.getColor`.
     */
    private int getColorCompat(int color) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return getResources().getColor(color);
        } else {
            return getContext().getColor(color);
        }
    }

    private void onSearchClicked(View v) {
        Intent intent = new Intent(getContext(), SearchActivity.class);
        getContext().startActivity(intent);
        // Set before the name is read, so the logged keyword is always the name of NOCONTENT.
        MainApplication.getInstance().setContentStatus(ContentStatus.NOCONTENT);
        String keyword = AppUtils.getContentStatusName(MainApplication.getInstance().getContentStatus());
        EventLogger.getInstance().logEvent("e2_search_open");
        AnalyticsTracker.getInstance().logSearchOpen(keyword);
        if (callback != null) {
            callback.onNegativeAction(7);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        TextView textRequest = (TextView) findViewById(R.id.txt_go_to_search);
        String boldPart = getContext().getString(R.string.suggest_search_ring_txt_2);
        String txtGoToSearch = boldPart + " " + getContext().getString(R.string.suggest_search_ring_txt_3);
        Spannable suggestMsgSp = new SpannableString(txtGoToSearch);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        // The `+ 1` skips the joining space. For example, "Try" plus " " plus "search" styles
        // characters 4 to 10, which is "search".
        suggestMsgSp.setSpan(new ForegroundColorSpan(getColorCompat(R.color.color_text_go_to_search)),
                boldPart.length() + 1, txtGoToSearch.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        suggestMsgSp.setSpan(underlineSpan, boldPart.length() + 1, txtGoToSearch.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textRequest.setText(suggestMsgSp, TextView.BufferType.SPANNABLE);
        textRequest.setOnClickListener(v -> onSearchClicked(v));
        // Both inherited calls use the same id 7 that `onSearchClicked` reports to the callback.
        initPopup(7);
        trackPopupShown(7);
    }
}
