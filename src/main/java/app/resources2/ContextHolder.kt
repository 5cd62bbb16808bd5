/*
 * Wraps the given context as a PixelConverter, declaring no members.
 */
package app.resources2

import android.content.Context
import app.avatar.PixelConverter

class ContextHolder(
        private val context : Context) : PixelConverter
