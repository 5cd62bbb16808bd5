/*
 * Immutable value pairing a hero's chosen avatar with its nickname.
 */
package app.ui

import app.avatar.AvatarPick

data class HeroProfileInfo(
    val avatar: AvatarPick,
    val nickname: String,
)
