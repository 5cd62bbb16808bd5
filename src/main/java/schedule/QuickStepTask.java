/*
 * Migration step from version 2 to 3; its execute body is empty, so the step performs no work
 * itself.
 */
package schedule;

import app.migration.MigrationStep;

public final class QuickStepTask implements MigrationStep {
    @Override // migration.MigrationStep
    public long toVersion() {
        return 3L;
    }

    @Override // migration.MigrationStep
    public long fromVersion() {
        return 2L;
    }

    @Override // migration.MigrationStep
    public void execute() {
    }
}
