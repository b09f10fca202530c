package app.res;

/**
 * Service-level component type that exposes the playback and messaging service injectors.
 */
public abstract class ServiceComponent implements
        playback.PlaybackServiceInjector,
        messaging.MessagingServiceInjector,
        dagger.hilt.android.components.ServiceComponent,
        dagger.hilt.internal.GeneratedComponent {
}
