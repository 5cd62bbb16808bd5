/*
 * Migration step from version 8 to 9; its execute body is empty, so the step performs no work
 * itself.
 */
package schedule;

import app.migration.MigrationStep;

public final class FirstStepTask implements MigrationStep {
    @Override // migration.MigrationStep
    public long toVersion() {
        return 9L;
    }

    @Override // migration.MigrationStep
    public long fromVersion() {
        return 8L;
    }

    @Override // migration.MigrationStep
    public void execute() {
    }
}
