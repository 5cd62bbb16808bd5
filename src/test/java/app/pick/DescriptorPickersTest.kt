/*
 * Checks that both pickers return the dearest tier whose cost the balance covers, and null below
 * the cheapest tier.
 */
package app.pick

import app.prize.CashDescriptor
import app.prize.SngDescriptor
import city.City
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class DescriptorPickersTest {

    /**
     * Only fee varies between the three SNG tiers, and the balance is compared with it: 500_000
     * reaches THIRD, while 499_999 stops at SECOND.
     */
    private fun sng(fee: Long, tier: City) = SngDescriptor(fee, fee * 3, fee * 2, 0, 5, fee, 100, 200, tier)

    /**
     * The cheapest cash tier costs 1, so any positive balance finds a table and only 0 finds none.
     */
    private fun cash(cost: Long, tier: City) = CashDescriptor(50, 100, cost, cost, cost / 5, 5, tier)

    private val sngs = listOf(sng(10_000, City.FIRST), sng(75_000, City.SECOND), sng(500_000, City.THIRD))
    private val cashTables = listOf(cash(1, City.FIRST), cash(75_000, City.SECOND), cash(500_000, City.THIRD))

    @Test
    fun picksTheDearestTierTheBalanceAffords() {
        assertEquals(City.SECOND, SngDescriptorPicker.find(sngs, 499_999)!!.tier)
        // A balance equal to the cost is enough.
        assertEquals(City.THIRD, SngDescriptorPicker.find(sngs, 500_000)!!.tier)
        assertEquals(City.THIRD, CashDescriptorPicker.find(cashTables, 10_000_000)!!.tier)
        assertEquals(City.FIRST, CashDescriptorPicker.find(cashTables, 74_999)!!.tier)
    }

    @Test
    fun findsNothingBelowTheCheapestTier() {
        assertNull(SngDescriptorPicker.find(sngs, 9_999))
        assertNull(CashDescriptorPicker.find(cashTables, 0))
    }
}
