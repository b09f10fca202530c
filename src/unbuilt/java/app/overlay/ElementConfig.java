/*
 * Brings the two element spec types into one configuration. Both constructors copy enabled,
 * overlay, layout and image. When the spec leaves the alternate layout or alternate image null,
 * they fill it with the main one, so altLayout is null only if layout is also null, and likewise
 * for altImageKey.
 */
package app.overlay;

import e5.CacheKey;

public final class ElementConfig {
    public final CacheKey altImageKey;
    public final g5.LayoutConfig altLayout;
    public final Boolean enabled;
    public final i5.OverlayConfig overlay;
    public final g5.LayoutConfig layout;
    public final CacheKey imageKey;

    public ElementConfig(i5.ElementSpecA elementSpecA) {
        this.enabled = elementSpecA.enabled;
        this.overlay = elementSpecA.overlay;
        g5.LayoutConfig layoutConfig = elementSpecA.layout;
        this.layout = layoutConfig;
        g5.LayoutConfig layoutConfig2 = elementSpecA.altLayout;
        this.altLayout = layoutConfig2 == null ? layoutConfig : layoutConfig2;
        CacheKey cacheKey = elementSpecA.image;
        this.imageKey = cacheKey;
        CacheKey cacheKey2 = elementSpecA.altImage;
        this.altImageKey = cacheKey2 != null ? cacheKey2 : cacheKey;
    }

    /**
     * Follows the same rules as the ElementSpecA constructor, taking altLayout's fallback from the
     * layout field just assigned.
     */
    public ElementConfig(i5.ElementSpecB elementSpecB) {
        this.enabled = elementSpecB.enabled;
        this.overlay = elementSpecB.overlay;
        this.layout = elementSpecB.layout;
        g5.LayoutConfig layoutConfig = elementSpecB.altLayout;
        this.altLayout = layoutConfig == null ? this.layout : layoutConfig;
        CacheKey cacheKey = elementSpecB.image;
        this.imageKey = cacheKey;
        CacheKey cacheKey2 = elementSpecB.altImage;
        this.altImageKey = cacheKey2 != null ? cacheKey2 : cacheKey;
    }
}
