/*
 * Holds the fixed catalog of split tests with their allowed variants and checks names and values
 * against it. The catalog is built once in the companion initializer, which throws if a test name
 * repeats or a variant repeats within one test. checkTestName and checkVariant either throw or
 * only report through DebugUtils, depending on the strict flag. findTest returns the entry for a
 * name. Lookups use first, so an unknown name passed to findTest or checkVariant throws
 * NoSuchElementException instead.
 */
package app.abtest

import app.debug.DebugUtils

class SplitTestScheme {

    fun checkTestName(name: String, strict: Boolean) {
        val names = testDefinitions.map { it.name }
        if (!names.contains(name)) {
            if (strict) {
                // In strict mode this throw means the debug report below is never sent.
                throw IllegalStateException("splitTestName = $name")
            }
            DebugUtils.reportDebugException("checkSplitTestName name = $name")
        }
    }

    fun checkVariant(name: String, value: String, strict: Boolean) {
        // An unknown name throws here before the strict flag is consulted.
        val definition = testDefinitions.first { it.name == name }
        // NO_TEST_GROUP is accepted even though no entry lists it; it is the value
        // SplitTestManager stores for sessions below a test's level.
        if (!definition.values.contains(value) && value != "NO_TEST_GROUP") {
            if (strict) {
                throw IllegalStateException("name = $name, value = $value")
            }
            DebugUtils.reportDebugException("name = $name, value = $value")
        }
    }

    fun findTest(testName: String): SplitTestEntry {
        return testDefinitions.first { it.name == testName }
    }

    companion object {
        private val testDefinitions: List<SplitTestEntry>

        init {
            testDefinitions = listOf(
                SplitTestEntry("SUB_GROUP_TEST_NAME", listOf("SUB_GROUP_1", "SUB_GROUP_2", "SUB_GROUP_3", "SUB_GROUP_4", "SUB_GROUP_5", "SUB_GROUP_6", "SUB_GROUP_7", "SUB_GROUP_8", "SUB_GROUP_9", "SUB_GROUP_10")),
                SplitTestEntry("GAME_PLAY_STYLE_2_TEST_NAME", listOf("CLASSIC", "RANDOM", "ROLLER_COASTER", "GOOD_EQUALS_MID", "SOFT_RANDOM")),
                SplitTestEntry("PROFILE_TEST_NAME", listOf("CONTROL", "ENABLED")),
                SplitTestEntry("PLAY_NOW_137_SNG_TEST_NAME", listOf("CONTROL", "ENABLED")),
                SplitTestEntry("FRD_137_TEST_NAME", listOf("CONTROL", "ENABLED")),
                SplitTestEntry("SNG_PRIZE_137_TEST_NAME", listOf("HIGH", "MID", "CONTROL")),
                SplitTestEntry("LEVEL_PRIZE_137_TEST_NAME", listOf("HIGH", "MID", "CONTROL")),
                SplitTestEntry("LEVEL_WIN_EXP_137_TEST_NAME", listOf("ENABLED", "CONTROL")),
                SplitTestEntry("SNG_FREE_LEAVE_137_TEST_NAME", listOf("ENABLED", "CONTROL")),
                SplitTestEntry("FREEROLL_SNG_137_TEST_NAME", listOf("ENABLED", "CONTROL")),
                SplitTestEntry("SNG_LABEL_137_TEST_NAME", listOf("ENABLED", "CONTROL")),
                SplitTestEntry("KNOCKOUT_137_TEST_NAME", listOf("ENABLED", "CONTROL")),
                SplitTestEntry("CHALLENGES_137_TEST_NAME", listOf("ENABLED", "CONTROL")),
                SplitTestEntry("BOT_IMPROVE_137_TEST_NAME", listOf("ENABLED", "CONTROL")),
                SplitTestEntry("ABSTRACT_AVATARS_137_TEST_NAME", listOf("ENABLED", "CONTROL")),
                SplitTestEntry("ROUND_NUMBERS_138_TEST_NAME", listOf("ENABLED", "CONTROL")),
                SplitTestEntry("SINGLE_TABLE_SKIN_138_TEST_NAME", listOf("ENABLED", "CONTROL")),
                SplitTestEntry("PROFILE_BUTTON_138_TEST_NAME", listOf("ENABLED", "CONTROL"))
            )

            // Throwing here makes initialization of SplitTestScheme itself fail.
            if (!hasUniqueValues(testDefinitions)) {
                throw IllegalStateException()
            }
        }

        /**
         * Checks names across the whole list, then variants within each entry only. The same
         * variant may appear in different entries, as CONTROL does in most of them.
         */
        private fun hasUniqueValues(testDefinitions: List<SplitTestEntry>): Boolean {
            val names = testDefinitions.map { it.name }
            if (names.toSet().size != names.size) {
                return false
            }

            for (def in testDefinitions) {
                val variants = def.values
                if (variants.toSet().size != variants.size) {
                    return false
                }
            }

            return true
        }
    }
}
