/*
 * Shows either the privacy policy or the FAQ, chosen by the "key_policy" intent extra, whose value
 * must be "key_policy" or "key_faq". The title comes from a string resource and the body from the
 * asset named by policyKey or faqKey, rendered as HTML. Any other value leaves both the title and
 * the body empty.
 */
package com.raltavo.entertainment.freeringtone;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

public class PolicyActivity extends BaseActivity2 {
    private final String faqKey = "faq";
    private final String policyKey = "policy";

    //<editor-fold desc="UTILS">
    private String loadContentForKey(String key) {
        String s = "";
        if (key.equals("key_policy")) s = readAssetText(policyKey);
        else if (key.equals("key_faq")) s = readAssetText(faqKey);
        return s;
    }

    private String readAssetText(String name) {
        String s = "";
        try {
            AssetManager assetManager = getApplicationContext().getAssets();
            // A missing or unreadable asset only prints its stack trace, so the body shows empty
            // text.
            InputStream is = assetManager.open(name);
            s = AppHelper.readStream(is);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return s;
    }

    private String getTitleForKey(String key) {
        String s = "";
        if (key.equals("key_policy")) s = getString(R.string.privacy_policy);
        else if (key.equals("key_faq")) s = getString(R.string.faq);
        return s;
    }
    //</editor-fold>

    //<editor-fold desc="OVERRIDES">
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_policy);

        // The extra must be present, since each lookup calls equals on the key.
        String key = getIntent().getStringExtra("key_policy");
        findViewById(R.id.btn_back).setOnClickListener(new BackClickListener3(this));
        ((TextView) findViewById(R.id.name_title)).setText(getTitleForKey(key));
        ((TextView) findViewById(R.id.text_info)).setText(Html.fromHtml(loadContentForKey(key)));
    }
    //</editor-fold>
}
