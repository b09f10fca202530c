package playback

/** The earlier app version's process-wide playback state is control.AppPlaybackControl. */
typealias AppPlaybackControl = control.AppPlaybackControl
