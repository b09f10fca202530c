/*
 * Draws a layout described in design units onto a backdrop frame, scaling each item's position,
 * size and text size by the backdrop's current pixel size. Each entry's view is built once, cached
 * per entry and click-tracked, then shown or detached according to the current ViewportState and
 * kept in sorted order among the backdrop's children. The layer registers with a
 * ViewportBroadcaster, whose changes replace its viewport and trigger a new layout pass, while
 * setLayout swaps the layout and drops the cache. Taps resolve to the highest-priority visible
 * item and dispatch playback, session or link actions.
 */
package app.overlay;

import M5.ContentView;
import M5.CustomLayoutView;
import M5.ImageElementView;
import M5.MediaView2;
import M5.TouchCallback;
import M5.TouchListener;
import M5.ViewUtils;
import M5.WebViewBinder;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import c5.ElementPresenter;
import c5.EnumIndex;

import e5.CacheKey;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import y5.Session;

public final class InAppLayer implements ViewportAware {
    public final Context context;
    public final OverlayActions actions;
    public final ContentView contentView;
    public final ads.load.LoadedAd2 environment;
    public final N5.ClickTracker clickTracker;
    public g5.LayoutConfig layoutConfig;
    /**
     * Maps each ItemEntry to the view built for it. Views stay cached while hidden, so they can be
     * re-attached without rebuilding, until setLayout clears the map.
     */
    public final HashMap viewCache;
    public int pendingCount;
    /**
     * The viewport used for visibility checks; ViewportBroadcaster.setViewport overwrites it.
     */
    public ViewportState viewport;
    /**
     * Parent frame for all item views and the target for taps.
     */
    public final OverlayFrame backdrop;
    public final Handler mainHandler;
    public final Session session;
    public int pendingFlags;

    public InAppLayer(CustomLayoutView customLayoutView, Context context, Session session, ContentView contentView, OverlayActions overlayActions, ads.load.LoadedAd2 el, String str, N5.ClickTracker clickTracker, g5.LayoutConfig layoutConfig, ViewportBroadcaster viewportBroadcaster) {
        this.viewCache = new HashMap();
        this.backdrop = new OverlayFrame(this, context);
        this.context = context;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.session = session;
        this.contentView = contentView;
        this.actions = overlayActions;
        this.environment = el;
        this.clickTracker = clickTracker;
        this.layoutConfig = layoutConfig;
        // Registration goes through a WeakReference, so the broadcaster's list does not keep this
        // layer alive. The starting viewport is copied from the broadcaster so visibility checks
        // work before any change arrives.
        viewportBroadcaster.listeners.observers.add(new WeakReference(this));
        this.viewport = viewportBroadcaster.viewport;
        customLayoutView.addView(this.backdrop);
        BitmapDrawable bitmapDrawableA = BackgroundLoader.load(str, context.getResources(), session);
        if (bitmapDrawableA != null) {
            View view = new FrameLayout(this.context);
            view.setClickable(false);
            view.setFocusable(false);
            view.setBackground(bitmapDrawableA);
            // Index 0 keeps the background beneath the backdrop, which draws the overlay elements.
            customLayoutView.addView(view, 0);
        }
    }

    /**
     * Decides whether an item shows for a viewport through three gates that must all pass: the
     * condition kind, then the priority requirement, then the lock requirement. A null visibility
     * always shows.
     */
    public static boolean isVisible(ViewportState viewportState, g5.ItemVisibility itemVisibility) {
        if (itemVisibility == null) {
            return true;
        }
        g5.ItemCondition itemCondition = itemVisibility.condition;
        // Kind 0 always shows. Kind 1 shows only in full screen, kind 2 only outside full screen,
        // kind 3 checks a visible-count range and kind 4 a minimum outside full screen. Any other
        // kind hides the item.
        int kind = EnumIndex.ordinal(itemCondition.type);
        boolean z;
        if (kind == 0) {
            z = true;
        } else if (kind == 1) {
            z = viewportState.fullyVisible;
        } else if (kind == 2) {
            z = !viewportState.fullyVisible;
        } else if (kind == 3) {
            // With both bounds, min is inclusive, max is exclusive and full screen hides the item,
            // so min 5, max 10 shows at visible 5 to 9 and hides at 10. With only a minimum, full
            // screen also shows it. A missing minimum always hides.
            Integer num = itemCondition.min;
            if (num == null) {
                z = false;
            } else if (itemCondition.max != null) {
                int visible = viewportState.visible;
                z = num.intValue() <= visible && visible < itemCondition.max.intValue() && !viewportState.fullyVisible;
            } else {
                z = num.intValue() <= viewportState.visible || viewportState.fullyVisible;
            }
        } else if (kind == 4) {
            Integer num3 = itemCondition.min;
            z = num3 != null && num3.intValue() <= viewportState.visible && !viewportState.fullyVisible;
        } else {
            z = false;
        }
        if (z) {
            // For priority and lock, ordinal 0 ignores the flag, 1 requires it set, 2 requires it
            // clear, and any other value hides the item.
            int priority = EnumIndex.ordinal(itemVisibility.priorityCondition);
            if (priority != 0 ? priority != 1 ? priority != 2 ? false : !viewportState.hasPriority : viewportState.hasPriority : true) {
                int lock = EnumIndex.ordinal(itemVisibility.lockCondition);
                if (lock != 0 ? lock != 1 ? lock != 2 ? false : !viewportState.isLocked : viewportState.isLocked : true) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the item under a tap given in backdrop pixels, or null. The scale factors convert
     * design units to pixels: a 1080-px backdrop over a 360-unit design gives 3.0, so an item at x
     * 10 with width 50 covers 30 to 180 px. Edges count as inside. Among overlapping visible items
     * the highest priority wins, and on a tie the earlier item in the list is kept.
     */
    public final g5.LayoutItem findItemAt(float x, float y) {
        double width = (double) this.backdrop.getWidth() / this.layoutConfig.designWidth;
        double height = (double) this.backdrop.getHeight() / this.layoutConfig.designHeight;
        g5.LayoutItem layoutItem = null;
        for (g5.LayoutItem layoutItem2 : this.layoutConfig.items) {
            if (isVisible(this.viewport, layoutItem2.visibility)) {
                if (layoutItem2.x * width <= x && x <= (layoutItem2.x + layoutItem2.width) * width) {
                    if (layoutItem2.y * height <= y && y <= (layoutItem2.y + layoutItem2.height) * height) {
                        if (layoutItem == null || layoutItem.priority < layoutItem2.priority) {
                            layoutItem = layoutItem2;
                        }
                    }
                }
            }
        }
        return layoutItem;
    }

    /**
     * Makes the backdrop the touch target with taps routed to onTap, and makes its background
     * transparent. It also moves the shared content view into the backdrop if the view sits
     * elsewhere. Layout runs only after such a move; with a zero size, layoutViews returns at once
     * and waits for a later call.
     */
    public final void attach() {
        this.backdrop.getParent();
        this.backdrop.setClickable(true);
        TouchCallback touchCallback = this::onTap;
        this.backdrop.setOnTouchListener(new TouchListener(this.context, touchCallback, this.session));
        this.backdrop.setBackgroundColor(0);
        if (this.contentView.getParent() != this.backdrop) {
            ViewUtils.removeFromParent(this.contentView);
            this.backdrop.addView(this.contentView);
            layoutViews(this.backdrop.getWidth(), this.backdrop.getHeight());
        }
    }

    /**
     * Lays out the entries for a backdrop of width × height pixels. A zero dimension means the
     * backdrop is not measured yet, and scaling would only produce empty views.
     */
    public final void layoutViews(int width, int height) {
        if (width == 0 || height == 0) {
            return;
        }
        g5.LayoutConfig config = this.layoutConfig;
        // Sorts the config's own entry list in place, so the order persists in the shared
        // LayoutConfig. The counter i then tracks the views placed so far, which is the child
        // index each view should have.
        Collections.sort(config.entries, new ItemOrderComparator());
        int i = 0;
        boolean zReorderChildren = false;
        for (g5.ItemEntry itemEntry : config.entries) {
            View view2 = (View) this.viewCache.get(itemEntry);
            // Hidden entries are detached but stay in viewCache, so showing them again reuses the
            // same view.
            if (!isVisible(this.viewport, itemEntry.visibility)) {
                ViewUtils.removeFromParent(view2);
                continue;
            }
            if (view2 == null) {
                // Builds the view once, chosen by content type ordinal. A branch whose content is
                // missing leaves view2 null, so the entry is skipped this pass and tried again on
                // the next.
                switch (EnumIndex.ordinal(itemEntry.content.type)) {
                    case 0: {
                        g5.TextSpec textSpec = itemEntry.content.text;
                        if (textSpec == null) {
                            break;
                        }
                        // <br> tags in the text become line breaks.
                        String text = textSpec.text.replace("<br>", "\n");
                        int gravity;
                        // Alignment ordinals 0, 1 and 2 give centre, start and end gravity.
                        // Anything else throws, naming the raw alignment value.
                        switch (EnumIndex.ordinal(textSpec.alignment)) {
                            case 0:
                                gravity = 17;
                                break;
                            case 1:
                                gravity = 8388611;
                                break;
                            case 2:
                                gravity = 8388613;
                                break;
                            default:
                                int i2 = textSpec.alignment;
                                throw new RuntimeException("Unsupported gravity ".concat(i2 != 1 ? i2 != 2 ? i2 != 3 ? "null" : "END" : "START" : "CENTER"));
                        }
                        String str = textSpec.textColor;
                        String str2 = textSpec.backgroundColor;
                        boolean z = textSpec.border;
                        boolean z2 = textSpec.bold;
                        TextView textView = new TextView(this.context);
                        textView.setText(text);
                        textView.setTextColor(ViewUtils.parseColor(str));
                        if (z2) {
                            textView.setTypeface(Typeface.DEFAULT_BOLD);
                        }
                        // The background is rounded and filled with the background colour; the
                        // optional 1-px border reuses the text colour.
                        GradientDrawable gradientDrawable = new GradientDrawable();
                        gradientDrawable.setColor(ViewUtils.parseColor(str2));
                        gradientDrawable.setCornerRadius(5.0f);
                        if (z) {
                            gradientDrawable.setStroke(1, ViewUtils.parseColor(str));
                        }
                        ViewUtils.applyBackground(textView, gradientDrawable);
                        textView.setGravity(gravity);
                        view2 = textView;
                        break;
                    }
                    case 1: {
                        CacheKey cacheKey = itemEntry.content.image;
                        if (cacheKey == null) {
                            break;
                        }
                        p5.ImageLoaderView imageLoaderViewA = this.environment.impressionHelper.createView(this.context, cacheKey);
                        view2 = imageLoaderViewA;
                        imageLoaderViewA.setScaleType(ImageView.ScaleType.FIT_XY);
                        break;
                    }
                    case 2:
                        // The shared content view is used only once attach has moved it into the
                        // backdrop.
                        if (this.contentView.getParent() == this.backdrop) {
                            view2 = this.contentView;
                        }
                        break;
                    case 3: {
                        h5.HtmlContent htmlContent = itemEntry.content.html;
                        if (htmlContent == null) {
                            break;
                        }
                        WebView webView = new WebView(this.context);
                        view2 = webView;
                        // Binds the HTML content to the web view together with the impression
                        // tracker and this layer. The view is then made transparent with its
                        // scrollbars hidden.
                        WebViewBinder.bind(webView, this.environment.impressionTracker, htmlContent, this);
                        view2.setVerticalScrollBarEnabled(false);
                        view2.setHorizontalScrollBarEnabled(false);
                        webView.setBackgroundColor(0);
                        view2.setVisibility(0);
                        break;
                    }
                    case 4: {
                        g5.ImageList imageList = itemEntry.content.imageList;
                        if (imageList == null) {
                            break;
                        }
                        // An empty image list produces no view; otherwise ContainerLayouter fills
                        // the frame.
                        if (imageList.images.size() == 0) {
                            view2 = null;
                            break;
                        }
                        FrameLayout frameLayout = new FrameLayout(this.context);
                        view2 = frameLayout;
                        new ContainerLayouter(this, imageList, frameLayout).run();
                        break;
                    }
                    case 5:
                        if (itemEntry.content.imageContainer == null) {
                            break;
                        }
                        view2 = new ImageElementView(this.context, this.environment.impressionHelper, itemEntry.content.imageContainer);
                        break;
                    case 6:
                        if (itemEntry.content.video == null) {
                            break;
                        }
                        view2 = new MediaView2(this.context, itemEntry.content.video, this.environment.request.mediaConfig, this.session);
                        break;
                    case 7: {
                        g5.ItemList itemList = itemEntry.content.itemList;
                        if (itemList == null) {
                            break;
                        }
                        HorizontalScrollView horizontalScrollView = new HorizontalScrollView(this.context);
                        view2 = horizontalScrollView;
                        String str3 = itemList.backgroundColor;
                        if (str3 != null) {
                            horizontalScrollView.setBackgroundColor(ViewUtils.parseColor(str3));
                        }
                        // The images sit in one horizontal row that matches the scroll view's
                        // height and scrolls sideways, and each image after the first gets a 16-px
                        // left gap.
                        LinearLayout linearLayout = new LinearLayout(this.context);
                        linearLayout.setOrientation(0);
                        horizontalScrollView.addView(linearLayout, new ViewGroup.LayoutParams(-2, -1));
                        boolean z3 = true;
                        for (CacheKey cacheKey2 : itemList.images) {
                            ImageView imageViewA = this.environment.impressionHelper.createView(this.context, cacheKey2);
                            imageViewA.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            imageViewA.setAdjustViewBounds(true);
                            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-2, -1);
                            if (z3) {
                                z3 = false;
                            } else {
                                layoutParams2.leftMargin = 16;
                            }
                            linearLayout.addView(imageViewA, layoutParams2);
                        }
                        break;
                    }
                    case 8: {
                        ads.load.LoadedAd2 el = this.environment;
                        // Uses the request's progress image rather than anything from the entry's
                        // content.
                        CacheKey cacheKey3 = el.request.progressImage;
                        if (cacheKey3 == null) {
                            break;
                        }
                        view2 = el.impressionHelper.createView(this.context, cacheKey3);
                        break;
                    }
                    default:
                        break;
                }
                // Content type 3 is the shared content view; it is neither cached nor tracked.
                if (view2 != null && itemEntry.content.type != 3) {
                    this.viewCache.put(itemEntry, view2);
                    this.clickTracker.track(view2, itemEntry.tracking);
                }
            }
            View view = view2;
            if (view != null) {
                // Design units scale linearly with integer division. On a 360-unit design in a
                // 1080-px backdrop, width 100 becomes 300 px and x 10 becomes a 30-px margin.
                int i3 = (itemEntry.width * width) / config.designWidth;
                g5.ItemContent itemContent = itemEntry.content;
                // Raw type 1 is cast to TextView, and its text size is rescaled on every pass:
                // size 14 on 360 units at 1080 px becomes 42, set in pixels (unit 0). If there is
                // no text spec, the entry is skipped without counting toward i.
                if (itemContent.type == 1) {
                    TextView textView2 = (TextView) view;
                    g5.TextSpec textSpec2 = itemContent.text;
                    if (textSpec2 == null) {
                        continue;
                    }
                    Integer textSize = textSpec2.textSize;
                    Float fValueOf2;
                    if (textSize != null) {
                        fValueOf2 = (float) textSize.intValue() * width / config.designWidth;
                    } else {
                        fValueOf2 = null;
                    }
                    if (fValueOf2 != null) {
                        textView2.setTextSize(0, fValueOf2.floatValue());
                    }
                }
                FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(i3, (itemEntry.height * height) / config.designHeight);
                layoutParams3.leftMargin = (itemEntry.x * width) / config.designWidth;
                layoutParams3.topMargin = (itemEntry.y * height) / config.designHeight;
                // New views are appended with their params. The content view and views already in
                // the backdrop get new params only when a value differs, which avoids needless
                // layout requests. From the first such view found at the wrong index, every later
                // one is brought to the front, which re-appends them one by one in sorted order.
                if (itemEntry.content.type != 3 && view.getParent() != this.backdrop) {
                    this.backdrop.addView(view, layoutParams3);
                } else {
                    FrameLayout.LayoutParams layoutParams4 = (FrameLayout.LayoutParams) view.getLayoutParams();
                    if (layoutParams3.width != layoutParams4.width || layoutParams3.height != layoutParams4.height || layoutParams3.leftMargin != layoutParams4.leftMargin || layoutParams3.topMargin != layoutParams4.topMargin) {
                        view.setLayoutParams(layoutParams3);
                    }
                    if (!zReorderChildren && this.backdrop.indexOfChild(view) != i) {
                        zReorderChildren = true;
                    }
                    if (zReorderChildren) {
                        this.backdrop.bringChildToFront(view);
                    }
                }
                i++;
            }
        }
    }

    /**
     * Replaces the layout, then detaches and forgets every cached view so the next layoutViews
     * call rebuilds from the new entries. It does not lay out by itself, and the shared content
     * view is not cached, so it stays attached.
     */
    public final void setLayout(g5.LayoutConfig layoutConfig) {
        this.backdrop.isInLayout();
        this.layoutConfig = layoutConfig;
        Iterator it = this.viewCache.entrySet().iterator();
        while (it.hasNext()) {
            ViewUtils.removeFromParent((View) ((Map.Entry) it.next()).getValue());
        }
        this.viewCache.clear();
    }

    /**
     * Dispatches a tap to the action of the item at that point. If there is no item or the action
     * is unknown, nothing happens.
     */
    public final void onTap(float x, float y) {
        g5.LayoutItem layoutItemFindItemAt = findItemAt(x, y);
        if (layoutItemFindItemAt != null) {
            // Action 1 opens the click-through on every presenter listening for clicks, and 2
            // restarts playback. Action 3 requests fullscreen, 4 toggles pause and 5 stops
            // playback. Action 6 closes the session, 7 opens the item's link if it has one, and 8
            // closes the overlay.
            switch (EnumIndex.ordinal(layoutItemFindItemAt.action)) {
                case 1: {
                    Iterator it = this.session.clickListeners.snapshot().iterator();
                    while (it.hasNext()) {
                        ((ElementPresenter) it.next()).videoView.openClickThrough();
                    }
                    break;
                }
                case 2:
                    this.actions.restartPlayback();
                    return;
                case 3:
                    this.actions.onFullscreenRequest();
                    return;
                case 4: {
                    // For each pause listener, the state is replaced under the holder's lock, with
                    // mode 2 if the status is inactive or 3 if active, and the other fields are
                    // kept. Observers are collected inside the lock but notified after it is
                    // released, so callbacks never run while it is held.
                    Iterator it2 = this.session.pauseListeners.snapshot().iterator();
                    while (it2.hasNext()) {
                        G5.StateHolder stateHolder = ((ElementPresenter) it2.next()).stateHolder;
                        boolean active = stateHolder.getStatus().isActive();
                        G5.PlaybackState newState;
                        ArrayList list;
                        synchronized (stateHolder.lock) {
                            G5.PlaybackState current = stateHolder.state;
                            int mode = !active ? 2 : 3;
                            newState = stateHolder.state = new G5.PlaybackState(mode, current.source, current.details, current.extras);
                            list = new ArrayList();
                            stateHolder.observers.collect(list);
                        }
                        Iterator listeners = list.iterator();
                        while (listeners.hasNext()) {
                            ((ElementPresenter) listeners.next()).onStateChanged(newState);
                        }
                    }
                    break;
                }
                case 5:
                    this.actions.stopPlayback();
                    return;
                case 6:
                    this.session.close();
                    return;
                case 7: {
                    String str = layoutItemFindItemAt.link;
                    if (str != null) {
                        this.session.openLink(str);
                        return;
                    }
                    break;
                }
                case 8:
                    this.actions.closeOverlay();
                    return;
                default:
                    break;
            }
        }
    }
}
