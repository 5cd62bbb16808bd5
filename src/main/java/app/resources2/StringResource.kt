/*
 * Reads the default name string once, at construction, and returns that same value from
 * valueValue.
 */
package app.resources2

import android.content.Context
import app.avatar.NicknameHolder
import com.dorvato.poker.R

class StringResource(
        context: Context) : NicknameHolder {
    private val value = context.resources.getString(R.string.default_name)

    override val valueValue: String
        get() = value
}
