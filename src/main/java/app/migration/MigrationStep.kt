/*
 * Describes one versioned migration step: the from and to versions can be read as properties or as
 * functions, and execute performs the step itself.
 */
package app.migration

/**
 * One step of a stored scheme's migration, from [fromVersion] to [toVersion].
 * Steps written in Java declare the versions either as getters or as fromVersion()/toVersion();
 * each form reads the other, so a step overrides one of them.
 */
interface MigrationStep {
    val fromVersion: Long get() = fromVersion()
    val toVersion: Long get() = toVersion()

    fun fromVersion(): Long = fromVersion
    fun toVersion(): Long = toVersion

    fun execute()
}
