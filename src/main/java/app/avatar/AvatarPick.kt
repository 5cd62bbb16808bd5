/*
 * A sealed avatar choice whose one subtype wraps a drawable id, which both image and avatarResId
 * return.
 */
package app.avatar

import androidx.annotation.DrawableRes

sealed class AvatarPick

data class AvatarItem(
    @DrawableRes val resId: Int,
) : AvatarPick() {
    val image get() = resId
    val avatarResId get() = resId
}
