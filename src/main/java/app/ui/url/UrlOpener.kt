package app.ui.url

/** Opens a web address outside the app. */
interface UrlOpener {
    fun open(url: String)
}
