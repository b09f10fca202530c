package listeners

/** The earlier app version's player listener under this name is listener.RingtonePlayerListener. */
typealias RingtonePlayerListener = listener.RingtonePlayerListener
