/*
 * Debounces autocomplete filtering and reports key presses. `performFiltering` shows the loading
 * indicator and posts message 100 to a handler, which replaces any pending one. The handler later
 * calls `performFilterDirect`, which runs the inherited filtering. `onFilterComplete` hides the
 * indicator again. Key-down events are passed to an optional listener along with the current text
 * before default handling.
 */
package com.raltavo.entertainment.commons.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ProgressBar;

import com.raltavo.entertainment.commons.listener.KeyEventListener;
import com.raltavo.entertainment.commons.listener.TextKeyEvent;
import com.raltavo.entertainment.freeringtone.R;

import java.lang.ref.WeakReference;

/**
 * Handling keyboard event is one thing over autocomplete text view
 */
public class SearchAutoCompleteTextView extends androidx.appcompat.widget.c {

    private static class WeakFilterHandler extends Handler {

        private WeakReference<SearchAutoCompleteTextView> viewRef;
        private SearchAutoCompleteTextView view;

        WeakFilterHandler(SearchAutoCompleteTextView autoCompleteView) {
            viewRef = new WeakReference<>(autoCompleteView);
            view = viewRef.get();
        }

        @Override
        public void handleMessage(Message msg) {
            // `msg.arg1` is always 0 here, because `obtainMessage(what, obj)` leaves it unset, so
            // the original key code is not passed on.
            view.performFilterDirect((CharSequence) msg.obj, msg.arg1);
        }
    }
    private WeakFilterHandler handler = new WeakFilterHandler(this);
    /**
     * Delay in milliseconds before a filter request of any length other than 1 runs.
     */
    private int autoCompleteDelay = 750;
    private ProgressBar loadingIndicator;
    private KeyEventListener<KeyEvent> eventListener = null;
    public SearchAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDropDownBackgroundResource(R.color.transparent);
    }

    /**
     * Calls the superclass directly so that the filtering posted by the handler does not loop back
     * into the debouncing override.
     */
    private void performFilterDirect(CharSequence constraint, int keyCode) {
        super.performFiltering(constraint, keyCode);
    }

    @Override
    public void onFilterComplete(int count) {
        if (loadingIndicator != null) {
            loadingIndicator.setVisibility(GONE);
        }
        super.onFilterComplete(count);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (eventListener != null) {
            // Built before `super.onKeyDown`, so the listener sees the text as it was before this
            // key is applied.
            TextKeyEvent<KeyEvent> textEvent = new TextKeyEvent<>(getText().toString(), event);
            eventListener.onEvent(textEvent);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        if (loadingIndicator != null) {
            loadingIndicator.setVisibility(VISIBLE);
        }
        // Cancelling pending message 100 means that quick typing filters only the latest text. For
        // example, "ab" followed by "abc" within 750 ms filters only "abc".
        handler.removeMessages(100);
        // A single character is filtered right away, anything else after the delay
        if (text != null && text.length() == 1) {
            handler.sendMessage(handler.obtainMessage(100, text));
        } else {
            handler.sendMessageDelayed(handler.obtainMessage(100, text), autoCompleteDelay);
        }
    }

    public void setAutoCompleteDelay(int autoCompleteDelay) {
        this.autoCompleteDelay = autoCompleteDelay;
    }

    public void setEventListener(KeyEventListener<KeyEvent> eventListener) {
        this.eventListener = eventListener;
    }

    public void setLoadingIndicator(ProgressBar progressBar) {
        loadingIndicator = progressBar;
    }
}
