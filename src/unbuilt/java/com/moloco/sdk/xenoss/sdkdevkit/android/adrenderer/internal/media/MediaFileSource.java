/*
 * Supplies a cache directory and a storage directory, each as a Result that holds either a File or
 * an SdkError.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media;

import com.moloco.sdk.internal.Result;
import com.moloco.sdk.internal.SdkError;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public interface MediaFileSource {
    @NotNull
    Result<File, SdkError> getCacheDirectory();

    @NotNull
    Result<File, SdkError> getStorageDirectory();
}
