/*
 * Migration step from version 7 to 8; its execute body is empty, so the step performs no work
 * itself.
 */
package schedule;

import app.migration.MigrationStep;

public final class MediumStepTask implements MigrationStep {
    @Override // migration.MigrationStep
    public long toVersion() {
        return 8L;
    }

    @Override // migration.MigrationStep
    public long fromVersion() {
        return 7L;
    }

    @Override // migration.MigrationStep
    public void execute() {
    }
}
