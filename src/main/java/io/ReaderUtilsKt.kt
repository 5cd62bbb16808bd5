package io

import java.io.BufferedReader
import java.io.Reader
import java.io.StringWriter
import java.io.Writer
import java.net.URL

/**
 * Copies this reader to the given [Writer].
 *
 * @returns the number of characters copied.
 *
 * @note [Reader] is not closed even after finishing copying.
 */
public fun Reader.copyTo(out: Writer, bufferSize: Int = DEFAULT_BUFFER_SIZE): Long {
    var charsCopied: Long = 0
    val buffer = CharArray(bufferSize)
    // read returns -1 only at end of stream; each chunk is written out before the next read reuses
    // the buffer.
    var chars = read(buffer)
    while (chars >= 0) {
        out.write(buffer, 0, chars)
        // The total is a Long, so copying more than Int.MAX_VALUE characters does not overflow the
        // count.
        charsCopied += chars
        chars = read(buffer)
    }
    return charsCopied
}

/**
 * Calls [action] for each line of this reader and closes the reader afterwards.
 */
public fun Reader.forEachLine(action: (String) -> Unit): Unit = buffered().useLines { it.forEach(action) }

/**
 * Returns the lines of this reader as a sequence that can be iterated only once.
 */
public fun BufferedReader.lineSequence(): Sequence<String> = LinesSequence(this).constrainOnce()

/**
 * Reads this URL content as a byte array.
 */
public fun URL.readBytes(): ByteArray = openStream().use { it.readBytes() }

/**
 * Reads content of this reader as a String.
 *
 * @note [readText] does not close the reader.
 */
public fun Reader.readText(): String {
    // The text gathers in memory, and the reader stays open for the caller to close.
    val sb = StringWriter()
    copyTo(sb)
    return sb.toString()
}
