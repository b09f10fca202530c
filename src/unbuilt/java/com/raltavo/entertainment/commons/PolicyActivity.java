/*
 * Shows a titled HTML page whose kind comes from an intent extra. initContent reads the extra and
 * passes the same value to getTitleText, which picks a string resource, and to getPolicyContent,
 * which picks an asset file that loadAsset reads. The body is rendered with Html.fromHtml. Values
 * other than "key_policy" and "key_faq" give an empty title and an empty body.
 */
package com.raltavo.entertainment.commons;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.raltavo.entertainment.freeringtone.R;

import java.io.IOException;
import java.io.InputStream;

public class PolicyActivity extends BaseActivity {

    /**
     * Maps the type to an asset file name: "key_policy" to "policy" and "key_faq" to "faq". Any
     * other value returns "" without opening any asset.
     */
    private String getPolicyContent(String type) {
        String assetFileName = "";
        switch (type) {
            case "key_policy":
                assetFileName = "policy";
                break;
            case "key_faq":
                assetFileName = "faq";
                break;
            default:
                return "";
        }
        return loadAsset(assetFileName);
    }

    /**
     * Opens the named file from the app's assets and reads it through AppUtils.readStream. On
     * IOException the trace is printed and "" is returned, so the page shows a blank body instead
     * of failing.
     */
    private String loadAsset(String assetFileName) {
        String assetText = "";
        try {
            InputStream inputStream = getApplicationContext().getAssets().open(assetFileName);
            assetText = AppUtils.readStream(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return assetText;
    }

    private String getTitleText(String type) {
        if ("key_policy".equals(type)) {
            return getString(R.string.privacy_policy);
        } else if ("key_faq".equals(type)) {
            return getString(R.string.faq);
        } else {
            return "";
        }
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_policy);
        // The extra is stored under the name "key_policy", and its value is itself the type,
        // either "key_policy" or "key_faq".
        String keyName = getIntent().getStringExtra("key_policy");
        findViewById(R.id.layout_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((TextView) findViewById(R.id.name_title)).setText(getTitleText(keyName));
        ((TextView) findViewById(R.id.text_info)).setText(Html.fromHtml(getPolicyContent(keyName)));
    }
}
