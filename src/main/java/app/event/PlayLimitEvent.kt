package app.event

/** Posted on the EventBus when a play passes the daily play limit; screens subscribe to show the limit. */
class PlayLimitEvent
