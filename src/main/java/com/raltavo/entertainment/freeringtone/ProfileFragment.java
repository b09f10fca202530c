package com.raltavo.entertainment.freeringtone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltavo.entertainment.commons.model.Ringtone;

import java.util.List;

/**
 * The main screen's profile tab: the ringtones the user downloaded, or, opened with
 * "key_show_download" unset, the favorites.
 */
public class ProfileFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // With no arguments, or with the flag false, the tab shows the favorites.
        boolean downloads = getArguments() != null && getArguments().getBoolean("key_show_download");
        // Read once when the view is made, so the list does not change while the view lives.
        List<Ringtone> items = downloads ? AppConstants.getCachedRingtones() : AppConstants.getFavorites(inflater.getContext());
        list.setAdapter(new SearchResultAdapter(inflater.getContext(), items, list));
        return list;
    }
}
