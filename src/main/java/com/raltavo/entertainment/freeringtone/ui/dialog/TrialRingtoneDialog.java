package com.raltavo.entertainment.freeringtone.ui.dialog;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.OneShotPreDrawListener;

import ce.e_2;
import ce.f_2;
import ce.i_2;
import ce.p_2;

import com.applovin.exoplayer2.h.j0_2;
import com.google.android.exoplayer2.f0_2;
import com.google.android.exoplayer2.r_2;
import com.raltavo.entertainment.freeringtone.R;
import com.raltavo.entertainment.freeringtone.ui.base.dialog.BaseDialogFragment;

import j3.t_2;
import j3.u_2;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import k3.e0_2;

import extensions.DialogClickHandler;

import logging.Logger;

import model.Ringtone;

import oe.k_2;

import t2.w_2;

import y1.c_2;

import z1.g_2;

import media.ExoPlayAudio;

/**
 * Full-screen dialog that plays the chosen file and shows an alarm, notification or call screen,
 * picked by the ringtone type in ringtoneData.
 */
public final class TrialRingtoneDialog extends BaseDialogFragment {
    public static final Companion Companion = new Companion(null);
    public static final String TAG_NAME = "TrialRingtoneDialog";
    private static final int TYPE_CONTACT = 3;
    private final e_2 alarmViewGroup$delegate;
    private ne.a_2<p_2> callbackDestroy;
    /**
     * Pair of ringtone type (c) and file (d), read by getLayoutId, onResume and PreDrawRunnable.
     * When null, the default layout is used, type-specific setup is skipped and a null path goes
     * to setSource.
     */
    i_2<? extends Ringtone.RingtoneType, ? extends File> ringtoneData;
    private final ExoPlayAudio exoPlayAudio = new ExoPlayAudio();
    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(oe.e_2 defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Yields the two alarm-only views, or an empty array while the dialog has no view, so callers
     * loop over nothing instead of failing.
     */
    private final class AlarmViewsProvider extends k_2<View[]> implements ne.a_2<View[]> {
        public AlarmViewsProvider() {
            super(0);
        }

        @Override
        public final View[] invoke() {
            View view = TrialRingtoneDialog.this.getMView();
            return view == null ? new View[0] : new View[]{
                    (AppCompatImageView) view.findViewById(R.id.lottieClock), (TextView) view.findViewById(R.id.btnAlarm)
            };
        }
    }

    public TrialRingtoneDialog() {
        this.alarmViewGroup$delegate = f_2.b(new AlarmViewsProvider());
    }

    public static void onViewClicked(TrialRingtoneDialog dialog, View view) {
        dismissDialog(dialog, view);
    }

    public static final void access$setCallbackDestroy$p(TrialRingtoneDialog dialog, ne.a_2 callbackDestroy) {
        dialog.callbackDestroy = callbackDestroy;
    }

    public static final void access$setRingtoneData$p(TrialRingtoneDialog dialog, i_2 ringtoneData) {
        dialog.ringtoneData = ringtoneData;
    }

    /**
     * dismissAllowingStateLoss lets a tap after the state is saved close the dialog without
     * throwing.
     */
    private static final void dismissDialog(TrialRingtoneDialog this$0, View view) {
        o7.c_2.h(this$0, "this$0");
        this$0.dismissAllowingStateLoss();
    }

    @Override
    public int getLayoutId() {
        i_2<? extends Ringtone.RingtoneType, ? extends File> pair = this.ringtoneData;
        Ringtone.RingtoneType ringtoneType = pair == null ? null : (Ringtone.RingtoneType) pair.c;
        // ALARM and NOTIFICATION share one layout; RINGTONE, CONTACT and a missing pair all use
        // the other.
        return (ringtoneType == Ringtone.RingtoneType.ALARM || ringtoneType == Ringtone.RingtoneType.NOTIFICATION) ? 2131558489 : 2131558488;
    }

    @Override
    public void onDestroyView() {
        // Pending handler callbacks are dropped before the player is released, so none runs
        // against a released player. callbackDestroy runs last, and only if it was set.
        ExoPlayAudio exoPlayAudio = this.exoPlayAudio;
        Objects.requireNonNull(exoPlayAudio);
        exoPlayAudio.handler.removeCallbacksAndMessages(null);
        exoPlayAudio.player.release();
        exoPlayAudio.listeners.clear();
        exoPlayAudio.currentItem = null;
        exoPlayAudio.queue.clear();
        exoPlayAudio.reset();
        super.onDestroyView();
        ne.a_2<p_2> function0 = this.callbackDestroy;
        if (function0 != null) {
            function0.invoke();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ExoPlayAudio exoPlayAudio = this.exoPlayAudio;
        // ExoPlayAudio is itself the runnable posted on its handler; removing it cancels any
        // pending run while paused, and the flags are cleared to match.
        exoPlayAudio.player.setPlayWhenReady(false);
        exoPlayAudio.isPlaying = false;
        exoPlayAudio.isStarted = false;
        exoPlayAudio.handler.removeCallbacks(exoPlayAudio);
    }

    @Override
    public void onResume() {
        super.onResume();
        // -1 is MATCH_PARENT for both width and height, so the dialog fills the screen.
        setLayout(-1, -1);
        ExoPlayAudio exoPlayAudio = this.exoPlayAudio;
        i_2<? extends Ringtone.RingtoneType, ? extends File> pair = this.ringtoneData;
        File file = pair == null ? null : (File) pair.d;
        // The whole start sequence holds the player's lock so that source, listeners and media
        // list change together. Each resume builds a fresh source, so playback restarts from the
        // beginning.
        synchronized (exoPlayAudio) {
            // Nothing plays when setSource returns false.
            if (exoPlayAudio.setSource(file == null ? null : file.getPath())) {
                try {
                    // Listeners get onStart before the source is prepared, so they may see a start
                    // that then ends in onError.
                    Iterator<ExoPlayAudio.PlaybackListener> it = exoPlayAudio.listeners.iterator();
                    while (it.hasNext()) {
                        ExoPlayAudio.PlaybackListener next = it.next();
                        Logger logger = Logger.INSTANCE;
                        Logger.log("ExoPlayAudio", "call start on play");
                        next.onStart();
                    }
                    Uri fromFile = Uri.fromFile(file);
                    // Build a progressive media source for the local file
                    u_2.b_2 builder = new u_2.b_2();
                    g_2 extractorsFactory = new g_2();
                    j0_2 factory = new j0_2(extractorsFactory);
                    c_2 drmSessionCache = new c_2();
                    t_2 loadErrorHandlingPolicy = new t_2();
                    r_2 mediaItem = r_2.a(fromFile);
                    Objects.requireNonNull(mediaItem.d);
                    r_2.h_2 localConfiguration = mediaItem.d;
                    Object tag = localConfiguration.g;
                    r_2.f_2 drmConfiguration = localConfiguration.c;
                    y1.i_2 drmSessionManager;
                    // A DRM session manager is built only when the item carries a DRM
                    // configuration and the e0_2.a check passes. It is reused while that
                    // configuration stays equal and rebuilt when it changes.
                    if (drmConfiguration != null && e0_2.a >= 18) {
                        synchronized (drmSessionCache.a) {
                            if (!e0_2.a(drmConfiguration, drmSessionCache.b)) {
                                drmSessionCache.b = drmConfiguration;
                                drmSessionCache.c = drmSessionCache.a(drmConfiguration);
                            }
                            drmSessionManager = drmSessionCache.c;
                            Objects.requireNonNull(drmSessionManager);
                        }
                    } else {
                        drmSessionManager = y1.i_2.a;
                    }
                    w_2 mediaSource = new w_2(mediaItem, builder, factory, drmSessionManager, loadErrorHandlingPolicy, 1048576, null);
                    o7.c_2.g(mediaSource, "Factory(FileDataSource.F\u2026e(MediaItem.fromUri(uri))");
                    f0_2 player = exoPlayAudio.player;
                    player.R();
                    List mediaSources = Collections.singletonList(mediaSource);
                    player.R();
                    player.d.Q(mediaSources, true);
                    player.prepare();
                    // Playback begins as soon as the player is ready.
                    exoPlayAudio.player.setPlayWhenReady(true);
                } catch (Exception e) {
                    exoPlayAudio.onError(e);
                }
            }
        }
    }

    final View[] getAlarmViewGroup() {
        return (View[]) this.alarmViewGroup$delegate.getValue();
    }

    final void setupClockTime(View root) {
        // Both patterns use the default locale, e.g. "07:05" and "Mon, 05/03".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("EE, dd/MM", Locale.getDefault());
        TextView textView = (TextView) root.findViewById(R.id.txtHour);
        // Each line reads the clock separately, so at midnight the hour and the date can come from
        // different days.
        String s = simpleDateFormat.format(Calendar.getInstance().getTime());
        textView.setText(s);
        TextView textView2 = (TextView) root.findViewById(R.id.txtDayMonth);
        String s2 = simpleDateFormat2.format(Calendar.getInstance().getTime());
        textView2.setText(s2);
    }

    @Override
    public void init(View view) {
        o7.c_2.h(view, "view");
        super.init(view);
        // Type-specific setup waits for the first pre-draw, when the inflated views exist, and
        // runs only once.
        OneShotPreDrawListener.add(view, new PreDrawRunnable(view, this, view));
        view.setOnClickListener(new DialogClickHandler(this));
    }
}
