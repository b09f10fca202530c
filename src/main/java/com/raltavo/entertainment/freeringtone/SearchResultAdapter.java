package com.raltavo.entertainment.freeringtone;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raltavo.entertainment.commons.model.Ringtone;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of ringtones, one row each with its name (a favorite is marked). A click asks the item
 * listener to open it; a long click hands the ringtone to the ringtone listener.
 */
public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.Holder> {
    public interface ItemClickListener {
        void onItemClick(int position, Ringtone ringtone);
    }

    private final Context context;
    /**
     * An own copy: the lists passed in are not kept, and getData returns this list itself.
     */
    private final List<Ringtone> items = new ArrayList<>();
    private ItemClickListener itemClickListener;
    private EventListener<Ringtone> ringtoneListener;

    public SearchResultAdapter(Context context, List<Ringtone> items, RecyclerView list) {
        this.context = context;
        this.items.addAll(items);
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setRingtoneListener(EventListener<Ringtone> listener) {
        this.ringtoneListener = listener;
    }

    public void setData(List<Ringtone> ringtones) {
        items.clear();
        items.addAll(ringtones);
        notifyDataSetChanged();
    }

    public void addData(List<Ringtone> ringtones) {
        int start = items.size();
        items.addAll(ringtones);
        // Only the new rows are announced, e.g. 20 rows plus 10 give an insert of 10 at position
        // 20.
        notifyItemRangeInserted(start, ringtones.size());
    }

    public List<Ringtone> getData() {
        return items;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final Ringtone ringtone = items.get(position);
        ((TextView) holder.itemView).setText(ringtone.favorite() ? "\u2665 " + ringtone.name() : ringtone.name());
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time because rows can move after binding; -1 means no
            // position and is ignored.
            int at = holder.getAdapterPosition();
            if (itemClickListener != null && at >= 0) itemClickListener.onItemClick(at, items.get(at));
        });
        // Without a listener it returns false, so the long click is not consumed.
        holder.itemView.setOnLongClickListener(v -> {
            if (ringtoneListener == null) return false;
            ringtoneListener.onEvent(ringtone);
            return true;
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
