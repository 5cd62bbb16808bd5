/*
 * Migration step from version 17 to 18; its execute body is empty, so the step performs no work
 * itself.
 */
package schedule;

import app.migration.MigrationStep;

public final class LongStepTask implements MigrationStep {
    @Override // migration.MigrationStep
    public long toVersion() {
        return 18L;
    }

    @Override // migration.MigrationStep
    public long fromVersion() {
        return 17L;
    }

    @Override // migration.MigrationStep
    public void execute() {
    }
}
