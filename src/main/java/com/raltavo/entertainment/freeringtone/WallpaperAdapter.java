package com.raltavo.entertainment.freeringtone;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raltavo.entertainment.commons.model.Wallpaper;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of wallpapers, one cell each with its name (a favorite is marked). A click opens the
 * wallpaper's detail, paging through the wallpapers of the grid.
 */
public class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.Holder> {
    private final SearchWallpaperActivity activity;
    /**
     * An own copy of the wallpapers; getItems returns this list itself.
     */
    private final List<Wallpaper> items = new ArrayList<>();

    /** The third argument is -1 at the one caller; nothing here reads it. */
    public WallpaperAdapter(SearchWallpaperActivity activity, List<Wallpaper> wallpapers, int unused) {
        this.activity = activity;
        this.items.addAll(wallpapers);
    }

    public void setItems(List<Wallpaper> wallpapers) {
        items.clear();
        items.addAll(wallpapers);
        notifyDataSetChanged();
    }

    public void addItems(List<Wallpaper> wallpapers) {
        int start = items.size();
        items.addAll(wallpapers);
        // Only the appended cells are announced, starting at the old end.
        notifyItemRangeInserted(start, wallpapers.size());
    }

    public List<Wallpaper> getItems() {
        return items;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Wallpaper wallpaper = items.get(position);
        ((TextView) holder.itemView).setText(wallpaper.favorite() ? "\u2665 " + wallpaper.name() : wallpaper.name());
        holder.itemView.setOnClickListener(v -> {
            // Read at click time; -1 means the cell has no position and the click is ignored.
            int at = holder.getAdapterPosition();
            if (at < 0) return;
            // The detail screen gets a copy of the grid, set before it starts, so later paging
            // here does not change it.
            DetailWallpaperActivity.wallpapers = new ArrayList<>(items);
            // The clicked wallpaper is sent as JSON under "key_send_wallpaper".
            activity.startActivity(new Intent(activity, DetailWallpaperActivity.class)
                    .putExtra("key_send_wallpaper", ConfigKeys.getGson().toJson(items.get(at))));
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
