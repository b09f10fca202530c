package appstate

/** The earlier app version's access to control.AppPlaybackControl's one instance. */
typealias AppPlaybackControlFactory = control.AppPlaybackControl.AppPlaybackControlFactory
