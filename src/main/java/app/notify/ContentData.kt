/*
 * Immutable pair holding a notification's title and message text.
 */
package app.notify

data class ContentData(val title: String, val msg: String)
