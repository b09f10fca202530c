/*
 * Bridges the Dorlebex SDK into Google Mobile Ads mediation as an abstract Adapter whose
 * subclasses supply only a log tag. The two version methods split a dotted string into major,
 * minor and micro parts. When fewer than three parts exist they log a warning and fall back to
 * 0.0.0. initialize records the tag and reports success at once, and getDorlebexSDKInitError
 * builds the error object used for Dorlebex startup failures.
 */
package com.dorlebex.mediation.admob.adapters;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.VersionInfo;
import com.dorlebex.mediation.admob.DorlebexSDKInfo;
import com.dorlebex.sdk.api.DorlebexSDK;

import java.util.List;

public abstract class DorlebexAdMobAdapter extends Adapter {

    /**
     * Filled from getTag() in initialize and null until then, so any warning logged earlier uses a
     * null tag.
     */
    private String logTag;

    /**
     * Dorlebex initialization failures are reported as an internal error, with "Dorlebex" as the error
     * domain.
     */
    public static AdError getDorlebexSDKInitError(String dorlebexErrorMessage){
        return new com.google.android.gms.ads.AdError(AdRequest.ERROR_CODE_INTERNAL_ERROR, dorlebexErrorMessage, "Dorlebex");
    }

    // -------------------------------------------- ABSTRACT Methods ------------------------------------------
    @NonNull
    @Override
    public VersionInfo getSDKVersionInfo(){
        String versionString = DorlebexSDK.getSDKVersion();

        String[] splits = versionString.split("\\."); // returns [Strings..]
        if (splits.length >= 3) {
            int major = Integer.parseInt(splits[0]);
            int minor = Integer.parseInt(splits[1]);
            int micro = Integer.parseInt(splits[2]);
            return new VersionInfo(major, minor, micro);
        }else {
            // A version with fewer than three parts, such as "5.1", reports 0.0.0 rather than a
            // partial version.
            String logMessage =
                    String.format(
                            "Unexpected SDK version format: %s." + "Returning 0.0.0 for SDK version.",
                            versionString);
            Log.w(logTag, logMessage);
            return new VersionInfo(0, 0, 0);
        }
    }

    @NonNull
    @Override
    public VersionInfo getVersionInfo(){
        String versionString = DorlebexSDKInfo.getMediationAdapterVersion();

        // Unlike the SDK version above, a null adapter version is mapped to an empty array, which
        // takes the 0.0.0 branch.
        String[] splits = versionString == null ? new String[0] : versionString.split("\\."); // returns [Strings..]
        if (splits.length >= 3) {
            int major = Integer.parseInt(splits[0]);
            int minor = Integer.parseInt(splits[1]);
            int micro = Integer.parseInt(splits[2]);
            return new VersionInfo(major, minor, micro);
        }else {
            String logMessage =
                    String.format(
                            "Unexpected adapter version format: %s." + "Returning 0.0.0 for adapter version.",
                            versionString);
            Log.w(logTag, logMessage);
            return new VersionInfo(0, 0, 0);
        }
    }

    @Override
    public void initialize(@NonNull Context context, @NonNull InitializationCompleteCallback initializationCompleteCallback, @NonNull List<MediationConfiguration> list) {

        logTag = getTag();
        Log.d(logTag, "initialized");

        // Success is reported without reading the context or the configuration list, and this
        // method makes no DorlebexSDK call.
        initializationCompleteCallback.onInitializationSucceeded();
    }

    //ABSTRACT
    public abstract String getTag();
}
