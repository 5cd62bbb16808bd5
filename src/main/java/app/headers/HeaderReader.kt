/*
 * Reads header lines until the first empty line, feeds each one to a builder and returns the built
 * result. All lines share one budget of 256 KiB, and each read passes the remaining amount as the
 * strict line limit.
 */
package app.headers

import db.u_2
import java.io.IOException
import rb.g_2

class HeaderReader(private val source: g_2) {

    @Throws(IOException::class)
    fun readHeaders(): u_2 {
        // Reads header lines into a builder.
        val headersBuilder = u_2.a_2()
        while (true) {
            val line = readLine()
            if (line.isEmpty()) break // Empty line marks end of headers.
            headersBuilder.c(line)
        }
        return headersBuilder.e()
    }

    @Throws(IOException::class)
    fun readLine(): String {
        val line = source.readUtf8LineStrict(headerLimit)
        // The budget is charged per line, so later lines get less room; for example, after a
        // 1000-char line, 261144 remains.
        headerLimit -= line.length.toLong()
        return line
    }

    private var headerLimit = HEADER_LIMIT.toLong()

    companion object {
        const val HEADER_LIMIT = 256 * 1024
    }
}
