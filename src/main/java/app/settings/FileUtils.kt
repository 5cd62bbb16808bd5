package app.settings

/** The base of FileListing; it holds no members of its own. */
abstract class FileUtils
