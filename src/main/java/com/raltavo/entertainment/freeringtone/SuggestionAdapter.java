package com.raltavo.entertainment.freeringtone;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The search field's suggestions: the hashtags the server suggests for the typed text, each as
 * "#hashtag". The filter asks the server off the main thread.
 */
public class SuggestionAdapter extends ArrayAdapter<String> {
    private final List<String> suggestions = new ArrayList<>();
    /**
     * The filter sets it to the last non-blank text, trimmed.
     */
    private String keyword = "";

    public SuggestionAdapter(Context context) {
        super(context, android.R.layout.simple_dropdown_item_1line);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Count and items come from suggestions, not from ArrayAdapter's own list.
     */
    @Override
    public int getCount() {
        return suggestions.size();
    }

    @Override
    public String getItem(int position) {
        return suggestions.get(position);
    }

    static List<String> load(String text) {
        List<String> found = new ArrayList<>();
        try {
            // The text is URL-encoded as UTF-8 so spaces and '#' survive in the query.
            String json = AppHelper.getText(AppPrefs.getInstance().getServer() + "suggestion?q=" + URLEncoder.encode(text, "UTF-8"));
            // No answer gives no suggestions.
            if (json == null) return found;
            JsonObject body = ConfigKeys.getGson().fromJson(json, JsonObject.class);
            for (JsonElement e : body.getAsJsonArray("data")) {
                // Each entry's "searchkey" becomes "#" followed by the key.
                found.add("#" + e.getAsJsonObject().get("searchkey").getAsString());
            }
        } catch (Exception e) {
            // Any failure, bad JSON included, returns the suggestions gathered so far.
            AppHelper.logException(e);
        }
        return found;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // Blank text skips the server; the results then carry no values and the list
                // empties.
                if (constraint == null || constraint.toString().trim().isEmpty()) return results;
                // This runs off the main thread, and keyword is written from there.
                keyword = constraint.toString().trim();
                List<String> found = load(keyword);
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                suggestions.clear();
                if (results != null && results.values != null) suggestions.addAll((List<String>) results.values);
                if (suggestions.isEmpty()) notifyDataSetInvalidated();
                else notifyDataSetChanged();
            }
        };
    }
}
