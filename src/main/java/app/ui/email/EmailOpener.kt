/*
 * Callers give the address, subject and body; nothing is returned or reported back.
 */
package app.ui.email

/** Starts an e-mail to the given address in the user's mail app. */
interface EmailOpener {
    fun send(to: String, subject: String, body: String)
}
