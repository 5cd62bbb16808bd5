/*
 * Passes each granted amount straight to MoneyHolder.addMoney.
 */
package app.reward

import app.chips.MoneyHolder

class MoneyGranter(
    private val moneyHolder: MoneyHolder
) {
    fun addMoney(amount: Long) {
        moneyHolder.addMoney(amount)
    }
}
