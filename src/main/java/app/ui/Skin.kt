/*
 * Immutable value combining a skin type, a city number and style.
 */
package app.ui

data class Skin(
    val type: SkinType,
    val city: Int,
    val style: SkinStyle,
)
