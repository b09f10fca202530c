package drm;

import androidx.media3.common.util.Util;

import android.os.Handler;

import androidx.annotation.CheckResult;
import androidx.annotation.Nullable;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A listener of drm session events.
 */
@Deprecated
public interface DrmSessionEventListener {

  /**
   * Still called by dispatchDrmSessionAcquired, right before onDrmSessionAcquiredWithState, so
   * overriding either one works.
   */
  @Deprecated
  default void onDrmSessionAcquired(int windowIndex, @Nullable androidx.media3.exoplayer.source.MediaSource.MediaPeriodId mediaPeriodId) {}

  default void onDrmSessionAcquiredWithState(int windowIndex, @Nullable androidx.media3.exoplayer.source.MediaSource.MediaPeriodId mediaPeriodId, int state) {}

  default void onDrmKeysLoaded(int windowIndex, @Nullable androidx.media3.exoplayer.source.MediaSource.MediaPeriodId mediaPeriodId) {}

  default void onDrmSessionManagerError(
          int windowIndex, @Nullable androidx.media3.exoplayer.source.MediaSource.MediaPeriodId mediaPeriodId, Exception error) {}

  default void onDrmKeysRestored(int windowIndex, @Nullable androidx.media3.exoplayer.source.MediaSource.MediaPeriodId mediaPeriodId) {}

  default void onDrmKeysRemoved(int windowIndex, @Nullable androidx.media3.exoplayer.source.MediaSource.MediaPeriodId mediaPeriodId) {}

  default void onDrmSessionReleased(int windowIndex, @Nullable androidx.media3.exoplayer.source.MediaSource.MediaPeriodId mediaPeriodId) {}

  /** Dispatches events to the registered listeners on their handlers. */
  class DrmEventDispatcher {

    /**
     * Pairs a listener with the handler given when it was added. Adding the same listener twice
     * makes two holders and two calls per event.
     */
    private static final class ListenerHolder {

      public Handler handler;
      public DrmSessionEventListener listener;

      public ListenerHolder(Handler handler, DrmSessionEventListener eventListener) {
        this.handler = handler;
        this.listener = eventListener;
      }
    }

    /** The media period id associated with the events. */
    @Nullable public final androidx.media3.exoplayer.source.MediaSource.MediaPeriodId mediaPeriodId;

    /** The window index reported with the events. */
    public final int windowIndex;

    /**
     * This list object is shared with every dispatcher made by withMediaPeriod, so listeners added
     * or removed through one are seen by all. Iteration runs over a snapshot.
     */
    private final CopyOnWriteArrayList<ListenerHolder> listeners;

    /** Creates an event dispatcher. */
    public DrmEventDispatcher() {
      // Starts with no listeners, window index 0 and no media period id.
      this(new CopyOnWriteArrayList<>(), 0, /* mediaPeriodId= */ null);
    }

    private DrmEventDispatcher(
        CopyOnWriteArrayList<ListenerHolder> listeners,
        int windowIndex,
        @Nullable androidx.media3.exoplayer.source.MediaSource.MediaPeriodId mediaPeriodId) {
      this.listeners = listeners;
      this.windowIndex = windowIndex;
      this.mediaPeriodId = mediaPeriodId;
    }

    /**
     * Adds a listener to the event dispatcher.
     *
     * @param handler A handler for the listener.
     * @param eventListener The listener to be added.
     */
    public void addEventListener(Handler handler, DrmSessionEventListener eventListener) {
      androidx.media3.common.util.Assertions.checkNotNull(handler);
      androidx.media3.common.util.Assertions.checkNotNull(eventListener);
      listeners.add(new ListenerHolder(handler, eventListener));
    }

    /** Dispatches {@link DrmSessionEventListener#onDrmKeysLoaded}. */
    public void dispatchDrmKeysLoaded() {
      for (ListenerHolder listenerHolder : listeners) {
        // The listener is read into a local before the lambda is built, so the call uses the
        // listener held at dispatch time.
        DrmSessionEventListener listener = listenerHolder.listener;
        Util.postOrRun(listenerHolder.handler, () -> listener.onDrmKeysLoaded(windowIndex, mediaPeriodId));
      }
    }

    /**
     * Dispatches {@link DrmSessionEventListener#onDrmSessionAcquired} and {@link
     * DrmSessionEventListener#onDrmSessionAcquiredWithState}.
     */
    public void dispatchDrmSessionAcquired(int state) {
      for (ListenerHolder listenerHolder : listeners) {
        DrmSessionEventListener listener = listenerHolder.listener;
        Util.postOrRun(
            listenerHolder.handler,
            () -> {
              // Both callbacks run in one task, the deprecated one first.
              listener.onDrmSessionAcquired(windowIndex, mediaPeriodId);
              listener.onDrmSessionAcquiredWithState(windowIndex, mediaPeriodId, state);
            });
      }
    }

    /**
     * Dispatches {@link DrmSessionEventListener#onDrmSessionManagerError}.
     */
    public void dispatchDrmSessionManagerError(Exception error) {
      for (ListenerHolder listenerHolder : listeners) {
        DrmSessionEventListener listener = listenerHolder.listener;
        Util.postOrRun(
            listenerHolder.handler,
            () -> listener.onDrmSessionManagerError(windowIndex, mediaPeriodId, error));
      }
    }

    /**
     * Dispatches {@link
     * DrmSessionEventListener#onDrmKeysRestored}.
     */
    public void dispatchDrmKeysRestored() {
      for (final ListenerHolder listenerHolder : listeners) {
        DrmSessionEventListener listener = listenerHolder.listener;
        Util.postOrRun(listenerHolder.handler, () -> listener.onDrmKeysRestored(windowIndex, mediaPeriodId));
      }
    }

    /**
     * Dispatches {@link
     * DrmSessionEventListener#onDrmKeysRemoved}.
     */
    public void dispatchDrmKeysRemoved() {
      for (final ListenerHolder listenerHolder : listeners) {
        DrmSessionEventListener listener = listenerHolder.listener;
        Util.postOrRun(listenerHolder.handler, () -> listener.onDrmKeysRemoved(windowIndex, mediaPeriodId));
      }
    }

    /** Dispatches {@link DrmSessionEventListener#onDrmSessionReleased}. */
    public void dispatchDrmSessionReleased() {
      for (final ListenerHolder listenerHolder : listeners) {
        DrmSessionEventListener listener = listenerHolder.listener;
        Util.postOrRun(listenerHolder.handler, () -> listener.onDrmSessionReleased(windowIndex, mediaPeriodId));
      }
    }

    /**
     * Removes a listener from the event dispatcher.
     *
     * @param eventListener The listener to be removed.
     */
    public void removeEventListener(DrmSessionEventListener eventListener) {
      // The loop walks a snapshot, so removing inside it does not throw. Every holder whose
      // listener is this exact instance is removed, not just the first.
      for (ListenerHolder listenerHolder : listeners) {
        if (listenerHolder.listener == eventListener) {
          listeners.remove(listenerHolder);
        }
      }
    }

    /**
     * Returns a new {@link DrmEventDispatcher} using the current listeners with the given window
     * index and media period id.
     *
     * @param windowIndex The window index reported with the events.
     * @param mediaPeriodId The media period id to be reported with the events, or null.
     */
    @CheckResult
    public DrmEventDispatcher withMediaPeriod(int windowIndex, @Nullable androidx.media3.exoplayer.source.MediaSource.MediaPeriodId mediaPeriodId) {
      // The listeners list is passed, not copied. Only the window index and media period id
      // differ.
      return new DrmEventDispatcher(listeners, windowIndex, mediaPeriodId);
    }
  }
}
