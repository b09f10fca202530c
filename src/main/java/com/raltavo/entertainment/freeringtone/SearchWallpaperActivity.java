/*
 * Implements a wallpaper search screen. A blank query shows a cloud of keyword tags loaded in the
 * background, and any other query runs a background search whose results fill a three-column grid.
 * Every path goes through search(), which is called at creation, from the top button and on back
 * press. The shared page field counts result pages: a blank search or the button sets it to 0, and
 * each search task increments it before running. Both task types hold the activity only weakly,
 * update its views on the main thread, and are cancelled in onDestroy.
 */
package com.raltavo.entertainment.freeringtone;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltavo.entertainment.commons.model.Wallpaper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchWallpaperActivity extends BaseActivity2 implements View.OnClickListener 
{
	private ImageView searchButton;
	LayoutInflater inflater;
	RecyclerView resultList;
	TagFlowLayout tagLayout;
	/**
	 * Stays 0 until a search task starts; each WallpaperSearchTask pre-increments it, so a fresh
	 * query requests page 1 and the next search without a reset requests page 2.
	 */
	int page = 0; // first load
	SearchAutoCompleteTextView searchInput;
	/**
	 * Number of leading keywords KeywordLoadTask keeps in their given order before it appends
	 * shuffled picks from the rest.
	 */
	private int keywordLimit = 2;
	private EventListener<KeyEvent> eventListener = new SearchKeyListener(this);
    private KeywordLoadTask keywordTask;
    private WallpaperSearchTask searchTask;	
    private WallpaperAdapter adapter;
    private PagingScrollListener pagingListener;
	
	@Override
	protected void onCreateContent(Bundle savedInstanceState) 
	{
		setContentView(R.layout.activity_search);
		
		initViews();
		
		View backButton = findViewById(R.id.btn_back);
		backButton.setOnClickListener(new BackClickListener3(this));
		
        findViewById(R.id.icon_request_ringtone).setVisibility(View.GONE);

		searchButton = (ImageView) findViewById(R.id.button_search_top);
		searchButton.setOnClickListener(this);
		
		searchInput = (SearchAutoCompleteTextView) findViewById(R.id.input_search);
		searchInput.setEventListener(eventListener);
		// Suggestions are requested only once at least two characters are typed.
		searchInput.setThreshold(2);
		searchInput.setAdapter(new SuggestionAdapter(this));
		searchInput.setLoadingIndicator((ProgressBar) findViewById(R.id.pb_loading_indicator));
		searchInput.setOnItemClickListener(new SuggestionClickListener2(this));
		
		inflater = LayoutInflater.from(this);
		tagLayout = (TagFlowLayout) findViewById(R.id.id_flowlayout);
		resultList = findViewById(R.id.list_search_ringtone);

		resultList.setHasFixedSize(false);
		resultList.setItemViewCacheSize(20);
		resultList.setPadding(AppConstants.itemSpacingPx * 2, AppConstants.itemSpacingPx, AppConstants.itemSpacingPx, 0);
		resultList.addItemDecoration(new SpaceItemDecoration(AppConstants.itemSpacingPx));

		GridLayoutManager mgr = new GridLayoutManager(this, 3);
		resultList.setLayoutManager(mgr);
		
		pagingListener = new ScrollLoadListener(this, mgr);
		resultList.addOnScrollListener(pagingListener);

		// With no onSearchKey extra, or an empty one, initSearch stays empty and the screen opens
		// on the keyword cloud; otherwise the keyword seeds the suggestion adapter and the input,
		// then runs at once.
		String initSearch = "";
		String keyword = getIntent().getStringExtra("onSearchKey");
		if (keyword != null && !keyword.isEmpty())
		{
			((SuggestionAdapter)searchInput.getAdapter()).setKeyword(keyword);
			initSearch = keyword;
			searchInput.setText(keyword);
		}
		
		search(initSearch.trim());
	}
	
	
	/**
	 * Runs on a worker thread from KeywordLoadTask. It copies the repository keywords into a new
	 * list and never returns null: a null or empty source, or any exception (which is logged),
	 * yields an empty list.
	 */
	private synchronized List<String> getSearchHistory()
	{
		List<String> data = new ArrayList<>();
		try
		{
			List<String> keywords = NotifyRepository.getKeywords();
			if (keywords != null && !keywords.isEmpty()) data.addAll(keywords);
		}
		catch(Exception ex)
		{
			AppHelper.logException(ex, new String[0]);
		}
		return data;
	}
	
	void search(String keyword)
	{
		//load keyword
		if(AppHelper.isBlank(keyword))
		{
			// Resetting here makes the next non-blank search start again at page 1.
			page = 0;
			keywordTask = new KeywordLoadTask(this);
			keywordTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

			// Detaching the adapter lets WallpaperSearchTask.onPostExecute reattach it when
			// results next arrive, because it checks for a missing WallpaperAdapter.
			resultList.setAdapter(null);
			resultList.setVisibility(View.GONE);
			findViewById(R.id.containerKeyWord).setVisibility(View.VISIBLE);
		}
		else
		{
			if (!AppHelper.checkNetwork(this, true)) return;
			// Only a new query (page 0) cancels a running search; while paging, the earlier task
			// keeps running and the field simply points at the newer one.
			if (page == 0 && searchTask != null) searchTask.cancel(true);
			showLoading();
			hideKeyboard(searchInput, 8);
			searchTask = new WallpaperSearchTask(this);
			searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, keyword);
			
			resultList.setVisibility(View.VISIBLE);
			findViewById(R.id.containerKeyWord).setVisibility(View.GONE);
		}
	}
	
	@Override
	public void finish()
	{
		super.finish();
		// Once the adapter is dropped, a task that finishes later builds a new adapter instead of
		// updating the old one.
		adapter = null;
	}
	
	@Override
	public void onBackPressed()
	{
		// The first back press with a non-empty query only clears it and returns to the keyword
		// cloud; the screen closes only when the input is already empty.
		if (!searchInput.getText().toString().isEmpty())
		{
			searchInput.setText("");
			search("");
		}
		else super.onBackPressed();		
	}
	
	@Override
	public void onClick(View v) 
	{
		if (v == searchButton)
		{
			// Forces a fresh first-page search, which also cancels any search still running.
			page = 0;
			search(searchInput.getText().toString());
            if (resultList != null) new Handler().postDelayed(new DelayedScrollRunnable(this), 200);
		}
	}
		
	@Override
    public void onDestroy()
	{
        // A cancelled AsyncTask calls onCancelled instead of onPostExecute, so neither task
        // touches views after destruction.
        if (keywordTask != null) keywordTask.cancel(true);
        if (searchTask != null) searchTask.cancel(true);
        
		super.onDestroy();
	}
		
	@Override
    public void onPause() 
    {
        super.onPause();
    }
		
    private static class WallpaperSearchTask extends AsyncTask<String, Void, List<Wallpaper>> 
    {
        private WeakReference<SearchWallpaperActivity> activityRef;
        /**
         * Copy of the activity's page taken in onPreExecute, so this task fetches and applies the
         * page it started for even if the field changes meanwhile.
         */
        private int page;
        
        private WallpaperSearchTask(SearchWallpaperActivity activity)
        {
        	activityRef = new WeakReference<>(activity);
        }

        @Override
        protected List<Wallpaper> doInBackground(String... params)
        {
        	List<Wallpaper> wallpapers = Collections.emptyList();
        	SearchWallpaperActivity activity = activityRef.get();
        	if (activity == null) return wallpapers;

    		String keyword = params[0];
            wallpapers = new ArrayList<>();
            
            try 
            {
            	List<Wallpaper> list;
        		// The two special keys return data only on page 1; on page 2 or later the list is
        		// empty, so onPostExecute shows the no-record toast and leaves the grid as it is.
        		if(keyword.equals(AppConstants.KEY_NEW_RINGTONES)) 
        		{
        			list = new ArrayList<>();
        			if(page == 1) list = NotifyRepository.getTopNew();
        		} 
        		else if(keyword.equals(AppConstants.KEY_TOP_DOWNLOADS)) 
        		{
        			list = new ArrayList<>();
        			if(page == 1) list = NotifyRepository.getTopDownloadWallpapers();
        		}
        		else list = NotifyRepository.searchWallpapers(keyword, page);
        		
        		// Each result is swapped for the equal saved wallpaper when indexOf finds one, so
        		// stored local state is kept. Either way it is marked favourite when its id is in
        		// the favourites list.
        		List<String> favs = AppConstants.getFavoriteIds(activity.getApplicationContext());
				List<Wallpaper> saved = AppConstants.getSavedWallpapers(activity.getApplicationContext());
				int i;
				for (Wallpaper w : list)
				{
					i = saved.indexOf(w);
					w = i >= 0 ? saved.get(i) : w;
					if (i >= 0)
					{
						if(favs.contains(w.id())) w.favorite(true);
					}
					else if(favs.contains(w.id())) w.favorite(true);
						
					wallpapers.add(w);
				}
            }
            catch (Exception ex)
            {
                // A failure partway through the loop returns the items merged so far instead of
                // discarding them.
                AppHelper.logException(ex, new String[0]);
            }
            
            return wallpapers;
        }
                
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            SearchWallpaperActivity activity = activityRef.get();
            if (activity != null)
            {
            	activity.showLoading();
            	// Pre-increment: a page of 0 becomes 1, and the task stores that same value.
            	page = ++activity.page;
            }
        }
                
        @Override
        protected void onPostExecute(List<Wallpaper> wallpapers) 
        {
        	SearchWallpaperActivity activity = activityRef.get();
        	if (activity == null) return;
            activity.hideLoading();
            
            // Empty results leave the existing adapter and items unchanged; only the toast is
            // shown.
            if (wallpapers == null || wallpapers.isEmpty())
            {
            	Toast.makeText(activity, R.string.no_record, Toast.LENGTH_SHORT).show();
        		return;
            }
            
    		// The first non-empty result set creates the adapter with those items; later sets
    		// replace or extend its list.
    		if (activity.adapter == null)
    		{
    			activity.adapter = new WallpaperAdapter(activity, wallpapers, -1);
    		}
    		else
    		{
    			activity.searchInput.clearFocus();
    			
    			// Page 1 (or 0) replaces the items and resets the paging listener so
    			// scroll-loading starts over; higher pages append.
    			if(page <= 1) 
    			{
    				activity.adapter.setItems(wallpapers);
    				if (activity.pagingListener != null) activity.pagingListener.reset();
    			}
    			else activity.adapter.addItems(wallpapers);
    		}
    		
    		// The adapter is set only when the grid has none, such as after a blank search, so
    		// appending a page does not reset the grid.
    		if(!(activity.resultList.getAdapter() instanceof  WallpaperAdapter)) 
    			activity.resultList.setAdapter(activity.adapter);
        }
    }
    
    static class KeywordLoadTask extends AsyncTask<Void, Void, List<String>>
    {
        private WeakReference<SearchWallpaperActivity> activityRef;
        
        private KeywordLoadTask(SearchWallpaperActivity activity)
        {
        	activityRef = new WeakReference<>(activity);
        }
        
        @Override
        protected void onPreExecute() 
        {
            SearchWallpaperActivity activity = activityRef.get();
        	if(activity != null) 
        	{
        		activity.showLoading();
        		// When the check on a new empty list passes, the default keywords are shown at
        		// once through a direct onPostExecute call; the background result later replaces
        		// those tags.
        		if(NotifyRepository.isEmpty(new ArrayList<String>())) 
        		{
        			List<String> tmp = new ArrayList<>();
        			tmp.addAll(HotKeywordProvider.getDefaultKeywords(activity.getApplicationContext()));
        			onPostExecute(tmp);
        		}
        	}
        }
        
        @Override
        protected List<String> doInBackground(Void... params)
        {
        	List<String> keys = Collections.emptyList();
        	SearchWallpaperActivity activity = activityRef.get();
        	if (activity == null) return keys;
        	
        	return activity.getSearchHistory();
        }

        @Override
        protected void onPostExecute(List<String> result) 
        {
        	SearchWallpaperActivity activity = activityRef.get();
        	if(activity == null) return;
        	
        	activity.hideLoading();
            List<String> tmpKeys = new ArrayList<>();
            // With keywordLimit 2 and 20 keywords, the first two stay in order and 15 of the
            // remaining 18 are appended in random order, giving 17 tags. With 1 keyword, only that
            // tag shows; with none, the tag list is empty.
            int limit = Math.min(activity.keywordLimit, result.size());
            tmpKeys.addAll(result.subList(0, limit));
            
            if(result.size() > limit) //append a random pick of the remaining keywords
            {
            	List<String> hots = new ArrayList<>();
            	for(int i = limit;i < result.size();i++) hots.add(result.get(i));
            	
            	Collections.shuffle(hots);
            	tmpKeys.addAll(hots.subList(0, Math.min(15, hots.size())));
            }

            // The tag adapter and the click listener get the same tmpKeys list, so both use the
            // keywords in the order shown.
            activity.tagLayout.setAdapter(new TagAdapter2(this, tmpKeys, activity));
            activity.tagLayout.setOnTagClickListener(new TagClickListener2(this, activity, tmpKeys));
        }
    }
}
