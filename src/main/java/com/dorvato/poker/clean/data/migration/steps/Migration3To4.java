/*
 * Upgrade step from version 3 to 4 whose execute body is empty, so running it changes no stored
 * data.
 */
package com.dorvato.poker.clean.data.migration.steps;

import app.migration.MigrationStep;

public final class Migration3To4 implements MigrationStep {
    @Override
    public long getToVersion() { return 4; }

    @Override
    public long getFromVersion() { return 3; }

    @Override
    public void execute() {
        // Nothing to migrate in this step.
    }
}
