/*
 * Upgrade step from version 4 to 5 whose execute body is empty, so running it changes no stored
 * data.
 */
package com.dorvato.poker.clean.data.migration.steps;

import app.migration.MigrationStep;

public final class Migration4To5 implements MigrationStep {
    @Override
    public long getToVersion() { return 5; }

    @Override
    public long getFromVersion() { return 4; }

    @Override
    public void execute() {
        // Nothing to migrate in this step.
    }
}
