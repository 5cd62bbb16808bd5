/*
 * Migration step from version 4 to 5; its execute body is empty, so the step performs no work
 * itself.
 */
package schedule;

import app.migration.MigrationStep;

public final class ShortStepTask implements MigrationStep {
    @Override // migration.MigrationStep
    public long toVersion() {
        return 5L;
    }

    @Override // migration.MigrationStep
    public long fromVersion() {
        return 4L;
    }

    @Override // migration.MigrationStep
    public void execute() {
    }
}
