/*
 * In SummaryPresenterImpl, onDestroy stops its balance and avatar listening.
 */
package app.summary

/** The summary dialog's actions: refresh is its close (the close and back buttons call it). */
interface SummaryPresenter {
    fun refresh()

    fun onShopClick()

    fun onMoneyBalanceClick()

    fun onDestroy()
}
