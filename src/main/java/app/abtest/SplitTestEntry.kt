/*
 * Holds one split test's name and the variant values it can assign.
 */
package app.abtest

data class SplitTestEntry(
    val name: String,
    val values: List<String>
)
