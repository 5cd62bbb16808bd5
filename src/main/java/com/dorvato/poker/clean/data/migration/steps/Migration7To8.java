/*
 * Upgrade step from version 7 to 8 whose execute body is empty, so running it changes no stored
 * data.
 */
package com.dorvato.poker.clean.data.migration.steps;

import app.migration.MigrationStep;

public final class Migration7To8 implements MigrationStep {
    @Override
    public long getToVersion() { return 8; }

    @Override
    public long getFromVersion() { return 7; }

    @Override
    public void execute() {
        // Nothing to migrate in this step.
    }

}
