package c9

/** Posted on the event bus when the set-success screen closes. */
class CongratulationClosedEvent
