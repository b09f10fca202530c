package state

/** A list screen closed; the screen below reloads what it shows. */
class ReloadEvent
