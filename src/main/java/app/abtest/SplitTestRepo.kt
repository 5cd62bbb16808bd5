/*
 * Reads and writes one variant string per test name.
 */
package app.abtest

/** Stored split-test variants (null while a test has none). */
interface SplitTestRepo {
    fun getVariant(testName: String): String?
    fun saveVariant(testName: String, value: String)
}
