/*
 * Maps a chip type and skin style to a ChipStyle built from a fixed pair of resource ids, and
 * draws a random chip drawable id from a constant list. Both functions are plain lookups with no
 * state of their own.
 */
package app.ui.widgets

import app.ui.SkinStyle
import kotlin.random.Random

object ChipStyles {
    /**
     * Returns a random chip drawable resource id from a fixed list of twelve.
     */
    fun pickRandomChipResId(): Int {
        // The array is rebuilt on every call, and its order does not change the odds, since each
        // of the twelve ids is equally likely.
        val stylePresets = intArrayOf(
            2131231356,
            2131231357,
            2131231358,
            2131231359,
            2131231360,
            2131231361,
            2131231353,
            2131231354,
            2131231355,
            2131231377,
            2131231378,
            2131231379
        )
        // toList lets the Kotlin Collection.random extension run with the default Random. The list
        // is never empty, so the NoSuchElementException that random throws on empty input cannot
        // occur here.
        return stylePresets.toList().random(Random)
    }

    /**
     * Returns the chip resources for the given chip type (1 to 5) and skin style.
     *
     * @throws IllegalArgumentException for any other chip type
     */
    fun chipStyleFor(chipType: Long, style: SkinStyle): ChipStyle {
        // The outer when matches the Long exactly, so 0L, 6L or any negative type falls through to
        // the throwing else. The inner whens have no else, so they compile only while they cover
        // every SkinStyle value, and a new style needs a row in each of types 2 to 5.
        return when (chipType) {

            // Type 1 ignores the style and returns the same pair for every skin.
            1L -> ChipStyle(2131231376, 2131952277)

            2L ->
                when (style) {
                    SkinStyle.FIRST -> ChipStyle(2131231364, 2131952263)
                    SkinStyle.SECOND -> ChipStyle(2131231369, 2131952269)
                    SkinStyle.THIRD -> ChipStyle(2131231371, 2131952270)
                    SkinStyle.FOURTH -> ChipStyle(2131231373, 2131952271)
                    SkinStyle.FIFTH -> ChipStyle(2131231375, 2131952272)
                    SkinStyle.SIXTH -> ChipStyle(2131231362, 2131952273)
                    SkinStyle.SEVENTH -> ChipStyle(2131231366, 2131952274)
                }
            // For example, chipStyleFor(3L, SkinStyle.SIXTH) takes this branch and returns the
            // SIXTH row's pair, which differs from the SIXTH pair under type 2.
            3L ->
                when (style) {
                    SkinStyle.FIRST -> ChipStyle(2131231382, 2131952281)
                    SkinStyle.SECOND -> ChipStyle(2131231387, 2131952287)
                    SkinStyle.THIRD -> ChipStyle(2131231389, 2131952288)
                    SkinStyle.FOURTH -> ChipStyle(2131231391, 2131952289)
                    SkinStyle.FIFTH -> ChipStyle(2131231393, 2131952290)
                    SkinStyle.SIXTH -> ChipStyle(2131231380, 2131952291)
                    SkinStyle.SEVENTH -> ChipStyle(2131231384, 2131952292)
                }
            4L ->
                when (style) {
                    SkinStyle.FIRST -> ChipStyle(2131231365, 2131952275)
                    SkinStyle.SECOND -> ChipStyle(2131231370, 2131952276)
                    SkinStyle.THIRD -> ChipStyle(2131231372, 2131952264)
                    SkinStyle.FOURTH -> ChipStyle(2131231374, 2131952265)
                    SkinStyle.FIFTH -> ChipStyle(2131231363, 2131952266)
                    SkinStyle.SIXTH -> ChipStyle(2131231368, 2131952267)
                    SkinStyle.SEVENTH -> ChipStyle(2131231367, 2131952268)
                }
            5L ->
                when (style) {
                    SkinStyle.FIRST -> ChipStyle(2131231383, 2131952293)
                    SkinStyle.SECOND -> ChipStyle(2131231388, 2131952294)
                    SkinStyle.THIRD -> ChipStyle(2131231390, 2131952282)
                    SkinStyle.FOURTH -> ChipStyle(2131231392, 2131952283)
                    SkinStyle.FIFTH -> ChipStyle(2131231381, 2131952284)
                    SkinStyle.SIXTH -> ChipStyle(2131231386, 2131952285)
                    SkinStyle.SEVENTH -> ChipStyle(2131231385, 2131952286)
                }

            else -> throw IllegalArgumentException()
        }
    }
}
