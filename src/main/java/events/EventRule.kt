package events

/**
 * No members: only the type is used.
 */
class EventRule
