/*
 * Ends at readLine's first null; iterating again continues from the reader's current position.
 */
package io

import java.io.BufferedReader

/** The lines of [reader], read one at a time as the sequence is iterated (see lineSequence). */
internal class LinesSequence(private val reader: BufferedReader) : Sequence<String> {
    override fun iterator(): Iterator<String> = generateSequence { reader.readLine() }.iterator()
}
