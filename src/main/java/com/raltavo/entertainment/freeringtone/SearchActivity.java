/*
 * Runs a ringtone search screen that switches between two modes: a blank query shows a tag cloud
 * of keywords loaded in the background, and any other query runs a background search whose results
 * fill a RecyclerView. onCreateContent wires the views, reads an optional "onSearchKey" extra and
 * calls search(), which starts either LoadKeywordsTask or, through startSearch,
 * SearchRingtoneTask. The shared pageIndex is incremented by each search task before it loads, and
 * showResults reads it to decide whether to replace or append results. Both tasks hold the
 * activity only weakly, and onDestroy cancels them and unregisters the "UpdateListView" receiver
 * registered at the end of creation.
 */
package com.raltavo.entertainment.freeringtone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltavo.entertainment.commons.model.Collection;
import com.raltavo.entertainment.commons.model.Ringtone;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SearchActivity extends BaseActivity2 implements View.OnClickListener {
    private ImageView searchButton;
    private LayoutInflater inflater;
    private LoadKeywordsTask keywordTask;
    private SearchRingtoneTask searchTask;
    private TagFlowLayout tagLayout;
    /**
     * Zero means no page has been fetched yet. Each SearchRingtoneTask run increments it before
     * loading, so the first fetch uses page 1. It is reset to 0 by the search button and by a
     * blank search, so the next result replaces the list instead of being appended.
     */
    int pageIndex = 0;
    /**
     * Caps how many shuffled extra keywords follow the three fixed tags. The default of 11 is
     * overwritten in onCreateContent from the config key "fixed_keyword_number", which also falls
     * back to 11.
     */
    private int keywordCount = 11;
    private String query = "";

    /**
     * Created lazily on the first non-empty result in showResults and dropped in finish.
     */
    SearchResultAdapter resultAdapter;
    SearchAutoCompleteTextView searchInput;
    RecyclerView resultList;


    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search);


        findViewById(R.id.btn_back).setOnClickListener(new BackClickListener3(this));

        searchButton = findViewById(R.id.button_search_top);
        searchButton.setOnClickListener(this);

        searchInput = findViewById(R.id.input_search);
        searchInput.setEventListener(keyEventListener);
        // A threshold of 1 makes suggestions appear after the first typed character.
        searchInput.setThreshold(1);
        searchInput.setAdapter(new SuggestionAdapter(this));
        searchInput.setLoadingIndicator(findViewById(R.id.pb_loading_indicator));
        searchInput.setOnItemClickListener(new SuggestionClickListener(this));

        inflater = LayoutInflater.from(this);
        tagLayout = findViewById(R.id.id_flowlayout);

        resultList = findViewById(R.id.list_search_ringtone);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        resultList.setLayoutManager(linearLayoutManager);
        resultList.setItemAnimator(new DefaultItemAnimator());

        this.keywordCount = AppConfig.getInstance().getInt("fixed_keyword_number", 11);

        // The update callback is set before the first search below starts any task.
        initContentCallback();

        String key = "";
        String onSearchKey = getIntent().getStringExtra("onSearchKey");
        // A non-empty "onSearchKey" extra seeds both the suggestion adapter and the input. The
        // trimmed key is then searched; without the extra, search("") shows the keyword tags
        // instead.
        if (onSearchKey != null && !onSearchKey.isEmpty()) {
            key = onSearchKey;
            ((SuggestionAdapter) this.searchInput.getAdapter()).setKeyword(key);
            this.searchInput.setText(key);
        }
        search(key.trim());

        // RECEIVER_NOT_EXPORTED stops other apps from delivering "UpdateListView" to this
        // receiver. It is unregistered once in onDestroy.
        androidx.core.content.ContextCompat.registerReceiver(this, this.updateReceiver, new IntentFilter("UpdateListView"), androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    public void clickRequestNew(View v) {
        requestNew();
    }

    public void finish() {
        super.finish();
        this.resultAdapter = null;
    }

    /**
     * With text in the input, back clears it and returns to the keyword tag view instead of
     * leaving the screen; only an empty input lets the activity close.
     */
    public void onBackPressed() {
        Analytics2.getInstance().handleBackPressed();
        if (this.searchInput.getText().toString().isEmpty()) {
            super.onBackPressed();
            return;
        }
        this.searchInput.setText("");
        search("");
    }

    public void onClick(View view) {
        if (view == this.searchButton) {
            pageIndex = 0;
            search(this.searchInput.getText().toString());
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling stops a finished task from delivering results through onPostExecute to a
        // destroyed screen. The receiver is nulled after unregistering so it is never unregistered
        // twice.
        if (this.keywordTask != null) {
            this.keywordTask.cancel(true);
        }
        if (this.searchTask != null) {
            this.searchTask.cancel(true);
        }
        if (this.updateReceiver != null) {
            unregisterReceiver(this.updateReceiver);
            this.updateReceiver = null;
        }
        super.onDestroy();
    }

    public void onPause() {
        super.onPause();
        Analytics2.getInstance().handlePause();
    }


    private void initContentCallback() {
        this.updateCallback = new ContentUpdateCallback(this);
    }

    /**
     * Called on a background thread by LoadKeywordsTask. The result is never null: a null or empty
     * repository list, or any exception, yields an empty list.
     */
    private synchronized List<String> loadKeywords() {
        List<String> keywords = new ArrayList<>();
        try {
            List<String> tmpKeyWords = NotifyRepository.getKeywords();
            if (tmpKeyWords != null && !tmpKeyWords.isEmpty()) {
                keywords.addAll(tmpKeyWords);
            }
        } catch (Exception e) {
            AppHelper.logError(e);
        }
        return keywords;
    }

    /**
     * Rows 0 to 2 ignore the keyword and show a localized label prefixed with '#', in the same
     * order as the three fixed keys LoadKeywordsTask puts first; for example rowIndex 1 shows "#"
     * plus the top_downloads string. For later rows an empty keyword leaves the label at its
     * layout default.
     */
    View buildKeywordRow(int rowIndex, String keyword) {
        RelativeLayout tagView = (RelativeLayout) this.inflater.inflate(R.layout.sigle_search_row, this.tagLayout, false);
        TextView keywordLabel = tagView.findViewById(R.id.search_name_keyword);

        switch (rowIndex) {
            case 0:
                keywordLabel.setText("#" + getString(R.string.new_ringtone));
                break;
            case 1:
                keywordLabel.setText("#" + getString(R.string.top_downloads));
                break;
            case 2:
                keywordLabel.setText("#" + getString(R.string.top_down_in_world));
                break;
            default:
                if (!TextUtils.isEmpty(keyword)) {
                    keywordLabel.setText(keyword);
                }
                break;
        }
        return tagView;
    }

    /**
     * A null or empty result only shows the no_record toast and leaves the list as it was. The
     * first non-empty result builds the adapter with a fall-down layout animation. After that,
     * pageIndex 1 or lower replaces the data and replays the animation, and page 2 or higher
     * appends. The adapter is reattached only when the list lacks one, for example after a blank
     * search set it to null.
     */
    private void showResults(List<Ringtone> ringtones) {
        if (ringtones != null && !ringtones.isEmpty()) {
            this.searchInput.clearFocus();
            if (this.resultAdapter == null) {
                LayoutAnimationController controller =
                        AnimationUtils.loadLayoutAnimation(getApplicationContext(), R.anim.layout_animation_fall_down);
                this.resultList.setLayoutAnimation(controller);
                this.resultAdapter = new SearchResultAdapter(this, ringtones, resultList);
                this.resultAdapter.setItemClickListener(this.itemClickListener);
                this.resultAdapter.setRingtoneListener(this.ringtoneListener);
            } else if (this.pageIndex <= 1) {
                this.resultAdapter.setData(ringtones);
                this.resultList.scheduleLayoutAnimation();
            } else {
                this.resultAdapter.addData(ringtones);
            }
            if (!(resultList.getAdapter() instanceof SearchResultAdapter)) {
                this.resultList.setAdapter(this.resultAdapter);
            }
            return;
        }
        Toast.makeText(this, R.string.no_record, Toast.LENGTH_SHORT).show();
    }

    /**
     * A blank query resets paging, reloads keywords, detaches and hides the result list and shows
     * the keyword container. Any other string goes to startSearch untrimmed.
     */
    private void search(@NonNull String keystring) {
        if (AppHelper.isBlank(keystring)) {
            this.pageIndex = 0;
            this.keywordTask = new LoadKeywordsTask(this);
            this.keywordTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            this.resultList.setAdapter(null);
            this.resultList.setVisibility(View.GONE);
            findViewById(R.id.containerKeyWord).setVisibility(View.VISIBLE);
            return;
        }
        startSearch(keystring);
    }

    /**
     * Removes every '#', then returns the first collection whose id, name or hashtag equals the
     * rest, ignoring case; for example "#Rock" is compared as "Rock". It returns null when nothing
     * matches or when any exception is raised.
     */
    @Nullable
    private Collection findCollection(String searchString) {
        try {
            searchString = searchString.replace("#", "");
            List<Collection> collections = NotifyRepository.getCollections(false);
            if (collections.size() == 0) {
                NotifyRepository.loadCollections();
            }
            for (Collection item : collections) {
                if ((item.getId().equalsIgnoreCase(searchString) ||
                        item.getName().equalsIgnoreCase(searchString)) ||
                        item.getHashtag().equalsIgnoreCase(searchString)) {
                    return item;
                }
            }
        } catch (Exception e) {
            AppHelper.logError(e);
        }
        return null;
    }

    private void startSearch(String keystring) {
        // Nothing happens unless AppHelper.checkNetwork returns true. Only then are loading, the
        // search task and the list/keyword visibility switch started.
        if (AppHelper.checkNetwork(this, true)) {
            showLoading();
            hideKeyboard(this.searchInput, 8);
            this.searchTask = new SearchRingtoneTask(this);
            this.searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, keystring);
            this.resultList.setVisibility(View.VISIBLE);
            findViewById(R.id.containerKeyWord).setVisibility(View.GONE);
        }
    }

    /**
     * These listeners are created with the activity, before onCreateContent, so they already exist
     * when showResults builds the adapter.
     */
    private EventListener<Ringtone> ringtoneListener = new RingtoneSelectHandler(this);
    private SearchResultAdapter.ItemClickListener itemClickListener = new ItemClickHandler(this);
    private EventListener<KeyEvent> keyEventListener = new KeyEventHandler(this);
    /**
     * When set, the next '#' search looks up a collection by this ringtone's id instead of by the
     * typed string, and it is cleared after that lookup.
     */
    Ringtone pendingRingtone;
    private BroadcastReceiver updateReceiver = new UpdateReceiver(this);


    /**
     * The weak reference keeps a pending task from holding a closed activity. If the activity is
     * gone, doInBackground returns an empty list and onPostExecute does nothing.
     */
    private static class SearchRingtoneTask extends AsyncTask<String, Void, List<Ringtone>> {
        private WeakReference<SearchActivity> activityRef;

        private SearchRingtoneTask(SearchActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        /**
         * Results are resolved in three steps: special keys through loadByType; then, for '#'
         * queries, a matching collection loaded by its hashtag, or by its id on page 1; then a
         * plain repository search at the current page. For example, "#rock" on page 1 with a
         * matching collection whose hashtag is not a special key returns
         * getCollectionRingtones("", id). A collection hit past page 1 returns null, which shows
         * the no_record toast, and so does any exception.
         */
        protected List<Ringtone> doInBackground(String... params) {
            SearchActivity activity = this.activityRef.get();
            if (activity == null) {
                return Collections.emptyList();
            }
            List<Ringtone> ringtones = null;
            String keystring = params[0];
            // Incremented before loading, so the first request of a new search asks for page 1.
            activity.pageIndex++;
            try {
                ringtones = loadByType(activity, keystring);
                // A length above 2 requires at least two characters after the '#', so "#a" skips
                // the collection lookup.
                if (ringtones == null && keystring.startsWith("#") && keystring.length() > 2) {
                    Collection collection;
                    Ringtone ringtone = activity.pendingRingtone;
                    if (ringtone != null) {
                        collection = activity.findCollection(ringtone.id());
                    } else {
                        collection = activity.findCollection(keystring);
                    }
                    if (collection != null) {
                        ringtones = loadByType(activity, collection.getHashtag());
                        if (ringtones == null) {
                            if (activity.pageIndex != 1) {
                                return null;
                            }
                            ringtones = NotifyRepository.getCollectionRingtones("", collection.getId());
                        }
                    }
                    // Cleared after every '#' lookup, whether or not a collection was found.
                    activity.pendingRingtone = null;
                }
                if (ringtones == null) {
                    ringtones = NotifyRepository.search(keystring, activity.pageIndex);
                }
                return markFavorites(activity.getApplicationContext(), ringtones);
            } catch (Exception e) {
                AppHelper.logError(e);
                return null;
            }
        }

        /**
         * Builds a new list of the same order and size. Each item is replaced by the equal
         * instance from the cached list when indexOf finds one, then flagged favorite if the
         * favorites list contains it.
         */
        private List<Ringtone> markFavorites(Context context, List<Ringtone> items) {
            List<Ringtone> markedRingtone = new ArrayList<>();
            List<Ringtone> favoriteRingtone = AppConstants.getFavorites(context);
            List<Ringtone> cachedRingTone = AppConstants.getCachedRingtones();
            for (Ringtone item : items) {
                int index = cachedRingTone.indexOf(item);
                if (index >= 0) {
                    markedRingtone.add(cachedRingTone.get(index).favorite(favoriteRingtone.contains(item)));
                } else {
                    markedRingtone.add(item.favorite(favoriteRingtone.contains(item)));
                }
            }
            return markedRingtone;
        }

        /**
         * Top downloads and new ringtones load only on page 1, while top worldwide and
         * "newworldwide" are paged by pageIndex. Any other keyword, or those first two past page
         * 1, returns null, so doInBackground falls through to its later steps.
         */
        private List<Ringtone> loadByType(SearchActivity activity, String keyword) {
            List<Ringtone> items = null;
            if (keyword.equals(AppConstants.KEY_TOP_DOWNLOADS)) {
                if (activity.pageIndex == 1) {
                    items = NotifyRepository.getTopDownloads();
                }
            } else if (keyword.equals(AppConstants.KEY_NEW_RINGTONES)) {
                if (activity.pageIndex == 1) {
                    items = NotifyRepository.getNewRingtones();
                }
            } else if (keyword.equals(AppConstants.KEY_TOP_WORLDWIDE)) {
                items = NotifyRepository.getTopWorldwide(activity.pageIndex);
            } else if (keyword.equals("newworldwide")) {
                items = NotifyRepository.getNewWorldwide(activity.pageIndex);
            }
            return items;
        }

        /**
         * Runs on the main thread and passes the result to showResults, null included.
         */
        protected void onPostExecute(List<Ringtone> ringtones) {
            SearchActivity activity = this.activityRef.get();
            if (activity != null) {
                activity.hideLoading();
                activity.showResults(ringtones);
            }
        }
    }

    static class LoadKeywordsTask extends AsyncTask<Void, Void, List<String>> {
        private WeakReference<SearchActivity> activityRef;

        private LoadKeywordsTask(SearchActivity activity) {
            this.activityRef = new WeakReference(activity);
        }

        protected List<String> doInBackground(Void... voids) {
            SearchActivity activity = (SearchActivity) this.activityRef.get();
            if (activity == null) {
                return Collections.emptyList();
            }
            return activity.loadKeywords();
        }

        /**
         * When the isEmpty check passes, the default keywords are shown through onPostExecute
         * before the background load runs. The real result later replaces that tag adapter.
         */
        protected void onPreExecute() {
            SearchActivity activity = (SearchActivity) this.activityRef.get();
            if (activity == null) {
                return;
            }
            // Show the bundled default keywords right away
            if (NotifyRepository.isEmpty(new ArrayList())) {
                List<String> item = new ArrayList();
                item.addAll(HotKeywordProvider.getDefaultKeywords(activity.getApplicationContext()));
                onPostExecute(item);
            }
        }

        /**
         * The three fixed keys always come first, in the order that matches buildKeywordRow's
         * labels. The first three fetched keywords are skipped, and the rest are shuffled and
         * capped at keywordCount. For example, 20 keywords with keywordCount 11 leaves 17,
         * shuffled, of which 11 are kept, giving 14 tags. With three or fewer keywords, only the
         * fixed tags show.
         */
        protected void onPostExecute(List<String> keywords) {
            SearchActivity activity = (SearchActivity) this.activityRef.get();
            if (activity == null) {
                return;
            }
            activity.hideLoading();
            List<String> displayedKeywords = new ArrayList();
            displayedKeywords.addAll(Arrays.asList(new String[]{AppConstants.KEY_NEW_RINGTONES, AppConstants.KEY_TOP_DOWNLOADS, AppConstants.KEY_TOP_WORLDWIDE}));
            if (keywords.size() > 3) {
                List<String> tmpKeywords = keywords.subList(3, keywords.size());
                // Shuffling picks a different subset of extra keywords on each load.
                Collections.shuffle(tmpKeywords);
                displayedKeywords.addAll(tmpKeywords.subList(0, Math.min(activity.keywordCount, tmpKeywords.size())));
            }
            activity.tagLayout.setAdapter(new TagAdapter(this, displayedKeywords, activity));
            activity.tagLayout.setOnTagClickListener(new TagClickListener(this, activity, displayedKeywords));
        }
    }

}
