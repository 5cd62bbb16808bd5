/*
 * Upgrade step taking data from version 17 to 18, with an empty execute body, so applying it
 * touches nothing stored.
 */
package com.dorvato.poker.clean.data.migration.steps;

import app.migration.MigrationStep;

public final class Migration17To18 implements MigrationStep {

    @Override
    public long getToVersion() {
        return 18;
    }

    @Override
    public long getFromVersion() {
        return 17;
    }

    @Override
    public void execute() {
        // Nothing to migrate in this step.
    }
}
