package messaging;

import com.raltavo.entertainment.freeringtone.service.MyFirebaseService;

/**
 * Entry point of the service component for the FCM service; Hilt_MyFirebaseService casts its
 * component to it.
 */
public interface MessagingServiceInjector {
  /**
   * Sets the service's injected fields, so it must run before the service uses them.
   */
  void injectMyFirebaseService(MyFirebaseService service);
}
