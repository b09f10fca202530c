/*
 * Full-screen dialog fragment that plays a ringtone file and shows a layout chosen by its ring
 * type. Callers set ringtoneData (type and file) and an optional destroy callback through the
 * static setters. The type picks the layout in getLayoutId and drives PreDrawRunnable's view setup
 * after init. onResume starts ExoPlayer playback of the file, onPause stops it, and onDestroyView
 * releases the player and then runs the callback.
 */
package com.raltavo.entertainment.freeringtone.ui.dialog;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.OneShotPreDrawListener;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.raltavo.entertainment.freeringtone.R;
import com.raltavo.entertainment.freeringtone.model.RingSetType;
import com.raltavo.entertainment.freeringtone.ui.base.dialog.BaseDialogFragment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import extensions.DialogClickHandler;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import logging.Logger;

import media.ExoPlayAudio;

public final class TrialRingtoneDialog extends BaseDialogFragment {
    public static final Companion Companion = new Companion(null);
    public static final String TAG_NAME = "TrialRingtoneDialog";
    private static final int TYPE_CONTACT = 3;
    /**
     * Built on first access by AlarmViewsProvider and then kept. If it is first read before the
     * view exists, the empty array it gets is kept for the dialog's life.
     */
    private final Lazy<View[]> alarmViewGroup$delegate;
    /**
     * Run at the end of onDestroyView when not null.
     */
    private Function0<Unit> callbackDestroy;
    /**
     * The type picks the layout and view setup, and the file is played in onResume. When null, the
     * non-alarm layout is used, no type-specific setup happens, and setSource gets null.
     */
    Pair<? extends RingSetType.RingType, ? extends File> ringtoneData;
    private final ExoPlayAudio exoPlayAudio = new ExoPlayAudio();
    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    private final class AlarmViewsProvider extends Lambda<View[]> implements Function0<View[]> {
        public AlarmViewsProvider() {
            super(0);
        }

        @Override
        public final View[] invoke() {
            // getView() is null before the view is created or after it is destroyed; an empty
            // array is returned then.
            View view = TrialRingtoneDialog.this.getView();
            return view == null ? new View[0] : new View[]{
                    (AppCompatImageView) view.findViewById(R.id.lottieClock), (TextView) view.findViewById(R.id.btnAlarm)
            };
        }
    }

    public TrialRingtoneDialog() {
        this.alarmViewGroup$delegate = LazyKt.lazy(new AlarmViewsProvider());
    }

    public static void onViewClicked(TrialRingtoneDialog dialog, View view) {
        dismissDialog(dialog, view);
    }

    public static final void access$setCallbackDestroy$p(TrialRingtoneDialog dialog, Function0<Unit> callbackDestroy) {
        dialog.callbackDestroy = callbackDestroy;
    }

    /**
     * Must be set before the view is created, since getLayoutId and the pre-draw setup read
     * ringtoneData then.
     */
    public static final void access$setRingtoneData$p(TrialRingtoneDialog dialog, Pair<? extends RingSetType.RingType, ? extends File> ringtoneData) {
        dialog.ringtoneData = ringtoneData;
    }

    private static final void dismissDialog(TrialRingtoneDialog this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.dismissAllowingStateLoss();
    }

    @Override
    public int getLayoutId() {
        Pair<? extends RingSetType.RingType, ? extends File> pair = this.ringtoneData;
        RingSetType.RingType ringtoneType = pair == null ? null : pair.getFirst();
        // ALARM and NOTIFICATION share one layout resource; ringtone, contact and a missing type
        // use the other.
        return (ringtoneType == RingSetType.RingType.ALARM || ringtoneType == RingSetType.RingType.NOTIFICATION) ? 2131558489 : 2131558488;
    }

    @Override
    public void onDestroyView() {
        // The player is torn down before super.onDestroyView and the callback: pending handler
        // work is dropped, the player released, and listeners and queue cleared.
        ExoPlayAudio exoPlayAudio = this.exoPlayAudio;
        Objects.requireNonNull(exoPlayAudio);
        exoPlayAudio.handler.removeCallbacksAndMessages(null);
        exoPlayAudio.player.release();
        exoPlayAudio.listeners.clear();
        exoPlayAudio.currentItem = null;
        exoPlayAudio.queue.clear();
        exoPlayAudio.reset();
        super.onDestroyView();
        Function0<Unit> function0 = this.callbackDestroy;
        if (function0 != null) {
            function0.invoke();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ExoPlayAudio exoPlayAudio = this.exoPlayAudio;
        // Stops playback without releasing the player, so onResume can start again.
        // removeCallbacks with exoPlayAudio as the Runnable cancels its queued runs.
        exoPlayAudio.player.setPlayWhenReady(false);
        exoPlayAudio.isPlaying = false;
        exoPlayAudio.isStarted = false;
        exoPlayAudio.handler.removeCallbacks(exoPlayAudio);
    }

    @Override
    public void onResume() {
        super.onResume();
        // -1 equals the platform's MATCH_PARENT value, for both width and height.
        setLayout(-1, -1);
        ExoPlayAudio exoPlayAudio = this.exoPlayAudio;
        Pair<? extends RingSetType.RingType, ? extends File> pair = this.ringtoneData;
        File file = pair == null ? null : pair.getSecond();
        // Locked on the audio object; playback is set up only when setSource accepts the path.
        synchronized (exoPlayAudio) {
            if (exoPlayAudio.setSource(file == null ? null : file.getPath())) {
                try {
                    Iterator<ExoPlayAudio.PlaybackListener> it = exoPlayAudio.listeners.iterator();
                    while (it.hasNext()) {
                        ExoPlayAudio.PlaybackListener next = it.next();
                        Logger logger = Logger.INSTANCE;
                        Logger.log("ExoPlayAudio", "call start on play");
                        // Listeners hear onStart before the media source is prepared.
                        next.onStart();
                    }
                    Uri fromFile = Uri.fromFile(file);
                    // Build a progressive media source for the local file
                    MediaSource mediaSource = new ProgressiveMediaSource.Factory(new FileDataSource.Factory())
                            .createMediaSource(MediaItem.fromUri(fromFile));
                    ExoPlayer player = exoPlayAudio.player;
                    List<MediaSource> mediaSources = Collections.singletonList(mediaSource);
                    // Passing true resets the position, so each resume plays from the default
                    // start.
                    player.setMediaSources(mediaSources, true);
                    player.prepare();
                    exoPlayAudio.player.setPlayWhenReady(true);
                } catch (Exception e) {
                    // Any exception while building or starting playback goes to the audio object's
                    // error handler instead of escaping onResume.
                    exoPlayAudio.onError(e);
                }
            }
        }
    }

    final View[] getAlarmViewGroup() {
        return (View[]) this.alarmViewGroup$delegate.getValue();
    }

    final void setupClockTime(View root) {
        // Both patterns use the device locale: HH:mm gives a 24-hour time such as 09:05, and the
        // second gives an abbreviated weekday, then day and month.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("EE, dd/MM", Locale.getDefault());
        TextView textView = (TextView) root.findViewById(R.id.txtHour);
        String s = simpleDateFormat.format(Calendar.getInstance().getTime());
        textView.setText(s);
        TextView textView2 = (TextView) root.findViewById(R.id.txtDayMonth);
        String s2 = simpleDateFormat2.format(Calendar.getInstance().getTime());
        textView2.setText(s2);
    }

    @Override
    public void init(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.init(view);
        // View setup waits until just before the first draw, when the inflated layout is in place;
        // the listener removes itself after one run.
        OneShotPreDrawListener.add(view, new PreDrawRunnable(view, this, view));
        view.setOnClickListener(new DialogClickHandler(this));
    }
}
