package com.raltavo.entertainment.freeringtone.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raltavo.entertainment.commons.model.MoreApp;

import exitdialog.lib.core.ExitDialogs;

import java.util.List;

/** The maker's other apps, one row each with its title; a click opens the app's link. */
public class MoreAppAdapter extends RecyclerView.Adapter<MoreAppAdapter.Holder> {
    private final Context context;
    private final List<MoreApp> apps;
    private final Activity activity;

    public MoreAppAdapter(Context context, List<MoreApp> apps, RecyclerView list, Activity activity) {
        this.context = context;
        this.apps = apps;
        this.activity = activity;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The root of simple_list_item_1 is a TextView, which is why binding casts itemView to
        // one.
        return new Holder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final MoreApp app = apps.get(position);
        ((TextView) holder.itemView).setText(app.getmTilte());
        // The listener is set again on every bind because holders are reused for other rows; each
        // listener captures its own row's app.
        holder.itemView.setOnClickListener(v -> {
            // An app with no link is still listed, but clicking its row does nothing.
            if (app.getmLink() != null) ExitDialogs.openLink(activity, app.getmLink());
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
