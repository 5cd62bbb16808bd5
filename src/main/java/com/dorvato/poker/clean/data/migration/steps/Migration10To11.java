/*
 * Upgrade step from version 10 to 11 whose execute body is empty, so running it changes no stored
 * data.
 */
package com.dorvato.poker.clean.data.migration.steps;

import app.migration.MigrationStep;

public final class Migration10To11 implements MigrationStep {
    @Override
    public long getToVersion() { return 11; }
    @Override
    public long getFromVersion() { return 10; }

    @Override
    public void execute() {
        // Nothing to migrate in this step.
    }
}
