/*
 * A PostFlopHandFilter that rejects every PostFlopHand by always returning false.
 */
package app.poker.bot

class NoMatchFilter : PostFlopHandFilter {
    override fun matches(postFlopHand: PostFlopHand): Boolean = false
}
