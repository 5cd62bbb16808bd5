/*
 * Upgrade step taking data from version 18 to 19, with an empty execute body, so applying it
 * touches nothing stored.
 */
package com.dorvato.poker.clean.data.migration.steps;

import app.migration.MigrationStep;

public final class Migration18To19 implements MigrationStep {
    @Override
    public long getToVersion() {
        return 19;
    }

    @Override
    public long getFromVersion() {
        return 18;
    }

    @Override
    public void execute() {
        // Nothing to migrate in this step.
    }
}
