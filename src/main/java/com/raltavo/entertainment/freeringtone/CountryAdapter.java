package com.raltavo.entertainment.freeringtone;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.raltavo.entertainment.commons.model.Country;

import java.util.List;

/** The start screen's country spinner: one row per country, showing its name. */
public class CountryAdapter extends ArrayAdapter<Country> {
    public CountryAdapter(Context context, List<Country> countries) {
        // Rows show each Country's toString; the drop-down list uses the platform's own row
        // layout.
        super(context, android.R.layout.simple_spinner_item, countries);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
