/*
 * Contract for an MRAID creative. handleMessage takes a string message and may throw
 * JSONException, while show, pause, resume, remove and updateState drive the creative with a
 * visibility flag and an MraidState.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.creative.mraid;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidMessage;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidState;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

import vf.O_2;

public interface MraidCreativeRenderer {
    @NotNull
    O_2<MraidMessage.Event> getEvents();

    void handleMessage(@NotNull String message) throws JSONException;

    void show();

    void pause();

    void remove();

    void resume();

    void updateState(boolean isVisible, @NotNull MraidState state);
}
