/*
 * Autocomplete text field that debounces filtering: each text change cancels any queued filter
 * request and posts a new one to a Handler, which runs at once for one-character text and after a
 * delay otherwise. An optional progress bar is shown when a request is queued and hidden when
 * filtering completes. An optional listener hears each key press along with the current text.
 */
package com.raltavo.entertainment.freeringtone;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import java.lang.ref.WeakReference;

public class SearchAutoCompleteTextView extends AppCompatAutoCompleteTextView 
{
	private int autoCompleteDelay;
    private FilterHandler handler;
    private ProgressBar loadingIndicator;
	private EventListener<KeyEvent> eventListener = null;
	
	public SearchAutoCompleteTextView(Context context, AttributeSet set) 
	{
	  super(context, set);
	  // Default debounce of 750 ms; setAutoCompleteDelay replaces it for later requests.
	  autoCompleteDelay = 750;
	  handler = new FilterHandler(this);
	  setDropDownBackgroundResource(R.color.background_footer);
	}
	
	/**
	 * Runs the superclass filter; FilterHandler calls it once the queued message is handled.
	 */
	private void performFilterNow(CharSequence text, int keyCode) 
	{
        super.performFiltering(text, keyCode);
	}
	
	@Override
    public void onFilterComplete(int count) 
    {
        if (loadingIndicator != null) loadingIndicator.setVisibility(View.GONE);
        super.onFilterComplete(count);
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// The listener sees the text as it stands before the superclass handles this key.
		if (eventListener != null)
		{
			TextKeyEvent e = new TextKeyEvent(getText().toString(), event);
			eventListener.onEvent(e);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void performFiltering(CharSequence text, int keyCode) 
	{
		if(loadingIndicator!=null) loadingIndicator.setVisibility(View.VISIBLE);
	    // Dropping the queued message 100 means a burst of typing filters only the last text, e.g.
	    // three letters typed within 750 ms run one filter.
	    handler.removeMessages(100);
	    if (text == null || text.length() != 1) 
	    	handler.sendMessageDelayed(handler.obtainMessage(100, text), autoCompleteDelay);
	    else handler.sendMessage(handler.obtainMessage(100, text));
	}

	public void setAutoCompleteDelay(int d) 
	{
    	autoCompleteDelay = d;
    }
	
	public void setEventListener(EventListener<KeyEvent> listener)
	{
		eventListener = listener;
	}
	
	public void setLoadingIndicator(ProgressBar b) 
	{
		loadingIndicator = b;
	}
	
	private static class FilterHandler extends Handler 
	{
		  private WeakReference<SearchAutoCompleteTextView> viewRef;
		  private SearchAutoCompleteTextView view;
		
		  FilterHandler(SearchAutoCompleteTextView v) 
		  {
			  viewRef = new WeakReference<SearchAutoCompleteTextView>(v);
			  view = viewRef.get();
		  }

		  @Override
		  public void handleMessage(Message msg) 
		  {
				view.performFilterNow((CharSequence) msg.obj, msg.arg1);
		  }
	}	
}
