package com.raltavo.entertainment.freeringtone.audio

/** The player service's helper, made once per service when a client first binds to it. */
class PlaybackHelper(val service: PlayerService)
