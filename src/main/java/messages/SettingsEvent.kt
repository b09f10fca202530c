package messages

/** Posted on the event bus when the settings screen is opened from the personalization screen. */
class SettingsEvent
