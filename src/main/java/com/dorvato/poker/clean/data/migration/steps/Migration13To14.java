/*
 * Upgrade step from version 13 to 14 whose execute body is empty, so running it changes no stored
 * data.
 */
package com.dorvato.poker.clean.data.migration.steps;

import app.migration.MigrationStep;

public final class Migration13To14 implements MigrationStep {
    @Override
    public long getToVersion() { return 14; }

    @Override
    public long getFromVersion() { return 13; }

    @Override
    public void execute() {
        // Nothing to migrate in this step.
    }
}
