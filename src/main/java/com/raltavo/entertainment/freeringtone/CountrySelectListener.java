package com.raltavo.entertainment.freeringtone;

import android.view.View;
import android.widget.AdapterView;

/** Keeps the country picked in the start screen's spinner as that screen's country. */
public class CountrySelectListener implements AdapterView.OnItemSelectedListener {
    private final StartActivity activity;

    public CountrySelectListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // A position outside the list is ignored, so the last country picked stays.
        if (position < 0 || position >= activity.countries.size()) return;
        activity.selectedCountry = activity.countries.get(position);
        // The code is set together with the country, so the two always match.
        activity.countryCode = activity.selectedCountry.getCountryCode();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
