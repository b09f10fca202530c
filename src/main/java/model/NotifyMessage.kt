package model

/** One reminder text: its title, its text and the code that tracking reports for it. */
data class NotifyMessage(val title: String, val text: String, val code: String)
