package app.settings;

/**
 * Adds no members, so all behaviour comes from FileListingBase.
 */
public abstract class Settings extends FileListingBase {
}
