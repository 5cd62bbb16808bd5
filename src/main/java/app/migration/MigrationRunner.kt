/*
 * Version-chaining migration driver; migrate does the work and run is an alias for it.
 */
package app.migration

/**
 * Runs the steps that lead from one scheme version to another: each time the step whose
 * fromVersion is the current version, until the target is reached.
 */
class MigrationRunner(private val steps: List<MigrationStep>) {

    fun migrate(fromVersion: Long, toVersion: Long) {
        var version = fromVersion
        while (version != toVersion) {
            // The first match wins when steps share a fromVersion. With steps 1 to 2 and 2 to 4,
            // migrate(1, 4) runs both, while migrate(1, 3) runs both and then throws at version 4.
            // Equal versions run nothing.
            val step = steps.firstOrNull { it.fromVersion == version }
                ?: throw IllegalStateException("No migration step from version $version to $toVersion")
            step.execute()
            version = step.toVersion
        }
    }

    fun run(fromVersion: Long, toVersion: Long) = migrate(fromVersion, toVersion)
}
