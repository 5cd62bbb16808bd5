/*
 * Combines post-flop filters into their union: a hand matches when any member filter matches, so
 * an empty set matches nothing.
 */
package app.poker.bot

data class CompoundPostFlopHandRange(
    private val postFlopHandRanges: Set<PostFlopHandFilter>
) : PostFlopHandFilter {

    override fun matches(postFlopHand: PostFlopHand): Boolean {
        return postFlopHandRanges.any { it.matches(postFlopHand) }
    }

    companion object {

        fun of(vararg postFlopHandRanges: PostFlopHandFilter): CompoundPostFlopHandRange {
            return CompoundPostFlopHandRange(postFlopHandRanges.toSet())
        }
    }
}
