package playback;

import com.raltavo.entertainment.freeringtone.service.comingcall.CallScreeningService;

/**
 * Entry point of the service component for the call-screening service (it has no injected
 * fields, so its inject method sets nothing).
 */
public interface PlaybackServiceInjector {
  /**
   * The component implements this; for this service it sets no fields.
   */
  void injectCallScreeningService(CallScreeningService service);
}
