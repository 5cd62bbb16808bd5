/*
 * Upgrade step from version 8 to 9 whose execute body is empty, so running it changes no stored
 * data.
 */
package com.dorvato.poker.clean.data.migration.steps;

import app.migration.MigrationStep;

public final class Migration8To9 implements MigrationStep {
    @Override
    public long getToVersion() { return 9; }

    @Override
    public long getFromVersion() { return 8; }

    @Override
    public void execute() {
        // Nothing to migrate in this step.
    }
}
