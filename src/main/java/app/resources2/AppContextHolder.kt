/*
 * Keeps only the application context taken from the given context, as an AvatarBitmapLoader.
 */
package app.resources2

import android.content.Context
import app.avatar.AvatarBitmapLoader

class AppContextHolder(
        context: Context) : AvatarBitmapLoader {
    private val appContext = context.applicationContext
}
