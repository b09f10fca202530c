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

import com.raltavo.entertainment.commons.data.MoreAppRepository;
import com.raltavo.entertainment.freeringtone.adapters.MoreAppAdapter;

/** The main screen's "more apps" tab: the maker's other apps last loaded. */
public class MoreAppFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The list is the tab's whole view; there is no layout around it.
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // false: the apps last loaded are shown as they are, with no new call to the server.
        list.setAdapter(new MoreAppAdapter(inflater.getContext(), MoreAppRepository.getMoreApps(false), list, requireActivity()));
        return list;
    }
}
