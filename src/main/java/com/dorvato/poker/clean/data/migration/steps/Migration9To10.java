/*
 * Upgrade step from version 9 to 10 whose execute body is empty, so running it changes no stored
 * data.
 */
package com.dorvato.poker.clean.data.migration.steps;

import app.migration.MigrationStep;

public final class Migration9To10 implements MigrationStep {
    @Override
    public long getToVersion() { return 10; }
    @Override
    public long getFromVersion() { return 9; }

    @Override
    public void execute() {
        // Nothing to migrate in this step.
    }
}
