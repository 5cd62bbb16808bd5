/*
 * RatePromptComponent implements this by starting a VIEW intent.
 */
package app.ui.url

/** Opens a web page. */
interface UrlOpener {
    fun open(url: String)
}
