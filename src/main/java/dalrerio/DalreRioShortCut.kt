/*
 * A labeled money amount. Equality and hashing use both name and money, so two entries with the
 * same amount but different labels stay distinct in a set.
 */
package dalrerio

class DalreRioShortCut(
    val name: String,
    val money: Long
) {
    val label: String get() = name
    val moneyValue: Long get() = money

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is DalreRioShortCut) {
            return false
        }
        if (name != other.name) {
            return false
        }
        return money == other.money
    }

    /**
     * Combines the name and money hashes with the usual 31 multiplier, so equal objects have equal
     * hashes.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + money.hashCode()
        return result
    }

    override fun toString(): String {
        return "DalreRioShortCut(" +
                "name=$name, " +
                "money=$money" +
                ")"
    }
}
