/*
 * Three small interfaces: two are markers with no members, and NicknameHolder exposes one
 * read-only string.
 */
package app.avatar

/** The name a player has until they choose one. */
interface NicknameHolder {
    val valueValue: String
}

/** Loads avatar pictures (implemented over the application context). */
interface AvatarBitmapLoader

/** Converts device pixels (implemented over a context). */
interface PixelConverter
