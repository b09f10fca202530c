/*
 * Merges CompanionController, VastControls, PlaybackControls and UiEventListener into one type and
 * adds dismiss, the current AdRenderState and an ad tag. Implementers must provide every inherited
 * member as well.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.dec;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.AdRenderState;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.UiEventListener;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.CompanionController;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.PlaybackControls;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.VastControls;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface VastDecisionContext extends CompanionController, VastControls, PlaybackControls, UiEventListener {
    void dismiss();

    @NotNull
    AdRenderState getRenderState();

    /**
     * Nullable, so callers must handle a missing ad tag.
     */
    @Nullable
    String getAdTag();
}
