/*
 * Maps a split-test name to the variant string assigned to this player.
 */
package app.abtest

/** The player's variant of a split test ("NO_TEST_GROUP" when kept out of it). */
interface SplitTestProvider {
    fun getVariant(splitTestName: String): String
}
