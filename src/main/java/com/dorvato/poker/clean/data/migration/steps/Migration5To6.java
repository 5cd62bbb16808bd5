/*
 * Upgrade step from version 5 to 6 whose execute body is empty, so running it changes no stored
 * data.
 */
package com.dorvato.poker.clean.data.migration.steps;

import app.migration.MigrationStep;

public final class Migration5To6 implements MigrationStep {
    @Override
    public long getToVersion() { return 6; }

    @Override
    public long getFromVersion() { return 5; }

    @Override
    public void execute() {
        // Nothing to migrate in this step.
    }
}
