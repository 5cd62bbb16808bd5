package app.settings;

/**
 * Adds no members, so all behaviour comes from FileListing.
 */
public abstract class Settings extends FileListing {
}
