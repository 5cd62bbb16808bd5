/*
 * Checks that MigrationRunner chains its steps by fromVersion from the start version to the
 * target, and that it fails when a version has no step.
 */
package app.migration

import org.junit.Assert.assertEquals
import org.junit.Test

class MigrationRunnerTest {
    private val ran = mutableListOf<String>()

    private fun step(from: Long, to: Long) = object : MigrationStep {
        override val fromVersion = from
        override val toVersion = to
        override fun execute() {
            ran += "$from>$to"
        }
    }

    @Test
    fun followsTheStepsFromTheStoredVersionWhicheverOrderTheyAreListed() {
        // Listed out of order, with 2>3 off the path from 0 because 1>3 skips version 2.
        val steps = listOf(step(3, 4), step(0, 1), step(1, 3), step(2, 3))
        MigrationRunner(steps).migrate(0, 4)
        assertEquals(listOf("0>1", "1>3", "3>4"), ran)
        ran.clear()
        MigrationRunner(steps).run(2, 4)
        assertEquals(listOf("2>3", "3>4"), ran)
    }

    @Test(expected = IllegalStateException::class)
    fun aVersionWithoutAStepFails() {
        MigrationRunner(listOf(step(0, 1), step(2, 3))).migrate(0, 3)
    }
}
