/*
 * The single action this router offers; MasterScreenRouter declares closeApp too.
 */
package navigation

/** Closes the app (MasterScreenActivity). */
interface AppRouter {
    fun closeApp()
}
