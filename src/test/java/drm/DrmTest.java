package drm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.media.NotProvisionedException;
import android.os.Handler;
import android.os.Looper;
import androidx.media3.common.C;
import androidx.media3.common.DrmInitData;
import androidx.media3.common.Format;
import androidx.media3.exoplayer.drm.KeysExpiredException;
import androidx.media3.exoplayer.drm.UnsupportedDrmException;
import androidx.media3.exoplayer.source.MediaSource;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DrmTest {
  @Test
  public void exceptionsMapToCodesByTypeThenByManager() {
    // The exception type picks the code first, whatever the second argument is.
    assertEquals(6002, DrmErrorMapper.getErrorCode(new NotProvisionedException("x"), 1));
    assertEquals(6001, DrmErrorMapper.getErrorCode(new UnsupportedDrmException(1), 1));
    assertEquals(6008, DrmErrorMapper.getErrorCode(new KeysExpiredException(), 1));
    // A plain IOException falls back to the second argument: 1 gives 6006, 2 gives 6004, 3 gives
    // 6002, and any other value throws.
    assertEquals(6006, DrmErrorMapper.getErrorCode(new IOException(), 1));
    assertEquals(6004, DrmErrorMapper.getErrorCode(new IOException(), 2));
    assertEquals(6002, DrmErrorMapper.getErrorCode(new IOException(), 3));
    assertThrows(IllegalArgumentException.class, () -> DrmErrorMapper.getErrorCode(new IOException(), 4));
  }

  @Test
  public void theDummyManagerFailsEveryProtectedFormat() {
    Format clear = new Format.Builder().build();
    Format protectedFormat =
        new Format.Builder()
            .setDrmInitData(
                new DrmInitData(new DrmInitData.SchemeData(C.WIDEVINE_UUID, "video/mp4", new byte[] {1})))
            .build();
    // A format without DrmInitData gets no session and crypto type 0.
    assertNull(DrmSessionManager.DUMMY.acquireSession(null, clear));
    assertEquals(0, DrmSessionManager.DUMMY.getCryptoType(clear));
    assertEquals(1, DrmSessionManager.DUMMY.getCryptoType(protectedFormat));
    // A protected format gets a session that is already in error with code 6001, rather than a
    // null session.
    DrmSession session = DrmSessionManager.DUMMY.acquireSession(null, protectedFormat);
    assertEquals(6001, session.getError().errorCode);
  }

  @Test
  public void dispatchersShareListenersAndReportTheirMediaPeriod() {
    List<Object> periods = new ArrayList<>();
    DrmSessionEventListener.DrmEventDispatcher dispatcher = new DrmSessionEventListener.DrmEventDispatcher();
    dispatcher.addEventListener(
        new Handler(Looper.getMainLooper()),
        new DrmSessionEventListener() {
          @Override
          public void onDrmKeysLoaded(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
            periods.add(windowIndex + ":" + mediaPeriodId.periodUid);
          }
        });
    // withMediaPeriod returns a dispatcher that shares the original listeners but reports window 2
    // and period "p".
    dispatcher.withMediaPeriod(2, new MediaSource.MediaPeriodId("p")).dispatchDrmKeysLoaded();
    // Events are posted to the listener's main-looper handler, so the looper must run before the
    // list is read.
    ShadowLooper.idleMainLooper();
    assertEquals(List.of("2:p"), periods);
  }
}
