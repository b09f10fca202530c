/*
 * Loads the newest ringtones page by page on a background AsyncTask and shows them in a
 * RecyclerView built in code. load() sets the loading flag so only one PageTask runs at a time.
 * The task fetches a page, and show() clears the flag and then creates the adapter, replaces its
 * data (page 1) or appends to it. Scrolling to the bottom asks for currentPage + 1, and a
 * broadcast receiver, registered from onViewCreated until onDestroyView, scrolls back and reloads
 * page 1.
 */
package com.raltavo.entertainment.freeringtone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltavo.entertainment.commons.model.Ringtone;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's ringtone tab: the newest ringtones, page after page as the list is scrolled to
 * its end. A click opens the ringtone's detail; the "key_refresh_tab" broadcast goes back to the
 * first page.
 */
public class RingtoneFragment extends Fragment {
    /**
     * Every constructor call overwrites this, so it holds the most recently created fragment,
     * which may not be the one on screen.
     */
    private static RingtoneFragment instance;

    private RecyclerView list;
    private SearchResultAdapter adapter;
    /**
     * The last page that came back non-empty; it counts from 1 and is 0 before any page has
     * loaded.
     */
    private int currentPage;
    /**
     * True while a PageTask is in flight; load() drops any request made meanwhile.
     */
    private boolean loading;
    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };

    public RingtoneFragment() {
        instance = this;
    }

    public static RingtoneFragment getInstance() {
        if (instance == null) instance = new RingtoneFragment();
        return instance;
    }

    /** The pages loaded beyond the first: 0 while the list shows its start. */
    public int getCurrentPage() {
        // Because currentPage counts from 1, after pages 1 and 2 this returns 2 - 1 = 1, and
        // before any load it returns max(0, -1) = 0.
        return Math.max(0, currentPage - 1);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        list = new RecyclerView(inflater.getContext());
        list.setId(R.id.list_search_ringtone);
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // dy > 0 limits this to downward scrolls, and canScrollVertically(1) is false once
                // the bottom is reached. Repeated events while a page is still loading are dropped
                // by load().
                if (dy > 0 && !view.canScrollVertically(1)) load(currentPage + 1);
            }
        });
        // The adapter outlives the view, so a recreated view gets the rows that were already
        // loaded.
        if (adapter != null) list.setAdapter(adapter);
        return list;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out. This registration is paired
        // with the unregister in onDestroyView.
        ContextCompat.registerReceiver(requireContext(), refreshReceiver, new IntentFilter("key_refresh_tab"),
                ContextCompat.RECEIVER_NOT_EXPORTED);
        // Every new view starts again from page 1.
        load(1);
    }

    @Override
    public void onDestroyView() {
        requireContext().unregisterReceiver(refreshReceiver);
        super.onDestroyView();
    }

    /** Back to the first page. */
    void refresh() {
        // Scrolling first keeps the reloaded first page in view.
        list.scrollToPosition(0);
        load(1);
    }

    void load(int page) {
        if (loading) return;
        loading = true;
        new PageTask(this, page).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    void show(int page, List<Ringtone> ringtones) {
        loading = false;
        // A null page (a failed fetch) is handled like an empty one and leaves currentPage as it
        // was, so the next bottom scroll asks for the same page again. Only an empty first page
        // shows the toast.
        if (ringtones == null || ringtones.isEmpty()) {
            if (page == 1) Toast.makeText(getContext(), R.string.no_record, Toast.LENGTH_SHORT).show();
            return;
        }
        currentPage = page;
        if (adapter == null) {
            // The first non-empty result creates the adapter, whatever its page number.
            adapter = new SearchResultAdapter(requireContext(), ringtones, list);
            adapter.setItemClickListener((position, ringtone) -> openDetail(ringtone));
            list.setAdapter(adapter);
        } else if (page == 1) adapter.setData(ringtones);
        else adapter.addData(ringtones);
    }

    private void openDetail(Ringtone ringtone) {
        // The detail screen reads its list from this static field. It gets a new ArrayList, so
        // later appends here do not change it.
        DetailActivity.ringtoneList = new ArrayList<>(adapter.getData());
        Intent intent = new Intent(getContext(), DetailActivity.class);
        intent.putExtra("key_broadcast_ringtone", ringtone.toString());
        intent.putExtra("key_broadcast_is_play", true);
        startActivity(intent);
    }

    private static class PageTask extends AsyncTask<Void, Void, List<Ringtone>> {
        /**
         * A weak reference, so a pending task does not keep a destroyed fragment alive.
         */
        private final WeakReference<RingtoneFragment> fragmentRef;
        private final int page;

        PageTask(RingtoneFragment fragment, int page) {
            this.fragmentRef = new WeakReference<>(fragment);
            this.page = page;
        }

        @Override
        protected List<Ringtone> doInBackground(Void... voids) {
            try {
                return NotifyRepository.getNewWorldwide(page);
            } catch (RuntimeException e) {
                AppHelper.logException(e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<Ringtone> ringtones) {
            RingtoneFragment fragment = fragmentRef.get();
            // isAdded keeps show(), which calls requireContext, from running for a fragment that
            // is no longer attached.
            if (fragment != null && fragment.isAdded()) fragment.show(page, ringtones);
        }
    }
}
