package com.raltavo.entertainment.freeringtone;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The keywords the app bundles, shown by the search before the server's arrive. */
public class HotKeywordProvider {
    public static List<String> getDefaultKeywords(Context context) {
        // Returns a new list that can be changed, so callers may add the server's keywords to it.
        return new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.hot_keywords_g1)));
    }
}
