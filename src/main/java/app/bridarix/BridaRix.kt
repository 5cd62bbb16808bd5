/*
 * Adapts a getter-and-setter store to the property-style BridaRixRepository. Each property reads
 * and writes one stored value with no conversion, so code can use either form on the same
 * instance.
 */
package app.bridarix

/**
 * The stored hand count and win rates (BridaRixStore), read as the [BridaRixRepository] values:
 * the expected rates are the targets, the actual rates the averages.
 */
interface BridaRix : BridaRixRepository {
    fun getTotalHandCount(): Long
    fun setTotalHandCount(value: Long)
    fun getExpectedHandWinRate(): Float
    fun setExpectedHandWinRate(value: Float)
    fun getExpectedHandMoneyWinRate(): Float
    fun setExpectedHandMoneyWinRate(expectedHandMoneyWinRate: Float)
    fun getActualHandWinRate(): Float
    fun setActualHandWinRate(value: Float)
    fun getActualHandMoneyWinRate(): Float
    fun setActualHandMoneyWinRate(actualHandMoneyWinRate: Float)

    override var handCount: Long
        get() = getTotalHandCount()
        set(value) = setTotalHandCount(value)
    /**
     * The cash pair maps to the hand win rates and the sng pair below to the hand money win rates.
     * A write through one name is read back through the other.
     */
    override var cashTarget: Float
        get() = getExpectedHandWinRate()
        set(value) = setExpectedHandWinRate(value)
    override var cashAverage: Float
        get() = getActualHandWinRate()
        set(value) = setActualHandWinRate(value)
    override var sngTarget: Float
        get() = getExpectedHandMoneyWinRate()
        set(value) = setExpectedHandMoneyWinRate(value)
    override var sngAverage: Float
        get() = getActualHandMoneyWinRate()
        set(value) = setActualHandMoneyWinRate(value)
}
