/*
 * Immutable value holding a level, a float progress and an XP difference, with equality and
 * hashing over all three fields.
 */
package com.dorvato.poker.presentation.gameview.views;

final class ProgressUpdate {
    private final int level;
    private final float progress;
    private final long diffXp;

    public ProgressUpdate(int level, float progress, long diffXp) {
        this.level = level;
        this.progress = progress;
        this.diffXp = diffXp;
    }

    public final long getDiffXp() {
        return this.diffXp;
    }

    public final int getLevel() {
        return this.level;
    }

    public final float getProgress() {
        return this.progress;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ProgressUpdate)) {
            return false;
        } else {
            ProgressUpdate that = (ProgressUpdate)other;
            if (this.level != that.level) {
                return false;
            } else if (Float.compare(this.progress, that.progress) != 0) {
                return false;
            } else {
                return this.diffXp == that.diffXp;
            }
        }
    }

    @Override
    public int hashCode() {
        // Combines the three field hashes with the usual multiplier of 31, so equal objects give
        // equal hashes.
        return (Integer.hashCode(this.level) * 31 + Float.hashCode(this.progress)) * 31 + Long.hashCode(this.diffXp);
    }

    @Override
    public String toString() {
        return "Update(level=" + this.level + ", progress=" + this.progress + ", diffXp=" + this.diffXp + ")";
    }
}
