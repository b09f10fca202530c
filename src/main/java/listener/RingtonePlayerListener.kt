package listener

/** The earlier app version's ringtone player listener is player.RingtonePlayerListener. */
typealias RingtonePlayerListener = player.RingtonePlayerListener
