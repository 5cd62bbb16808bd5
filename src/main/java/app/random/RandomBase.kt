package app.random

import app.platform.PlatformSupport
import java.io.Serializable

/**
 * A class that represents a pseudo-random number generator.
 */
abstract class RandomBase {
    /**
     * Generates a random value that fits in [bitCount] bits.
     */
    public abstract fun nextBits(bitCount: Int): Int

    public abstract fun nextInt(): Int
    public abstract fun nextLong(): Long
    
    public abstract fun nextIntUntil(until: Int): Int

    /**
     * Returns a random Int that is greater than or equal to [from]
     * and less than [until].
     */
    public open fun nextIntInRange(from: Int, until: Int): Int {
        checkIntRange(from, until)

        val rangeSize = until - from
        // Int.MIN_VALUE means the width is exactly 2^31, which overflowed, so it is treated as a
        // power of two. Other non-positive widths exceed the Int range and go to the loop below.
        if (rangeSize > 0 || rangeSize == Int.MIN_VALUE) {
            val rnd: Int

            // x and -x == x holds only for powers of two. Taking log2(width) raw bits is then
            // uniform with no modulo: width 8 takes 3 bits, giving 0..7.
            if (rangeSize and -rangeSize == rangeSize) { // rangeSize is a power of 2
                rnd = nextBits(fastLog2(rangeSize))
            } else {
                var v = nextInt()
                var bits = v ushr 1

                // The sum goes negative only when bits lies in the last partial block above the
                // largest multiple of rangeSize. Redrawing those values removes modulo bias.
                while (bits + rangeSize - 1 - (bits %  rangeSize) < 0) {
                    v = nextInt()
                    bits = v ushr 1
                }

                rnd = bits % rangeSize
            }

            return from + rnd
        }
        else {
            // The width exceeds Int.MAX_VALUE, so more than half of all Ints fall in range. Each
            // draw succeeds with probability above one half.
            while (true) {
                val rnd = nextInt()
                if (from <= rnd && rnd < until) return rnd
            }
        }
    }

    /**
     * Returns a random Long that is greater than or equal to [from]
     * and less than [until].
     */
    public open fun nextLongInRange(from: Long, until: Long): Long {
        checkLongRange(from, until)

        val rangeSize = until - from
        // Unlike the Int version, there is no MIN_VALUE case: a width of 2^63 or more takes the
        // rejection loop.
        if (rangeSize > 0) {
            val rnd: Long

            if (rangeSize and -rangeSize == rangeSize) { // rangeSize is a power of 2
                // nextBits yields at most an Int, so the power-of-two width is split into 32-bit
                // halves.
                val rangeSizeLow = rangeSize.toInt()
                val rangeSizeHigh = rangeSize.ushr(32).toInt()
                when {
                    rangeSizeLow != 0 -> {
                        val index = fastLog2(rangeSizeLow)
                        // The mask stops sign extension when widening to Long.
                        rnd = nextBits(index).toLong().and(0xFFFF_FFFFL)
                    }
                    // A width of exactly 2^32 is one full nextInt read as unsigned: 0..2^32-1.
                    rangeSizeHigh == 1 -> rnd = nextInt().toLong().and(0xFFFF_FFFFL)
                    else -> {
                        // A width of 2^(32+k) takes k random high bits above 32 random low bits.
                        val highBits = nextBits(fastLog2(rangeSizeHigh)).toLong().shl(32)
                        val lowBits = nextInt().toLong().and(0xFFFF_FFFFL)
                        rnd = highBits + lowBits
                    }
                }
            }
            else {
                var v = nextLong()
                var bits = v ushr 1 // ensure non-negative number at fastest

                while (bits + rangeSize - 1 - (bits %  rangeSize) < 0) {
                    v = nextLong()
                    bits = v ushr 1
                }

                rnd = bits % rangeSize
            }
            return from + rnd
        }
        else {
            while (true) {
                val rnd = nextLong()
                if (from <= rnd && rnd < until) return rnd
            }
        }
    }

    /**
     * The default random number generator; forwards every call
     * to the platform's default generator.
     */
    public companion object Default : RandomBase(), Serializable {
        /**
         * Every call, including the range methods, goes to the platform generator, so the
         * base-class algorithms above are not used here.
         */
        private val defaultImpl = PlatformSupport.instance.defaultRandom()

        override fun nextBits(bitCount: Int): Int = defaultImpl.nextBits(bitCount)

        override fun nextInt(): Int = defaultImpl.nextInt()
        override fun nextLong(): Long = defaultImpl.nextLong()
        override fun nextIntUntil(until: Int): Int = defaultImpl.nextIntUntil(until)
        override fun nextIntInRange(from: Int, until: Int): Int = defaultImpl.nextIntInRange(from, until)
        override fun nextLongInRange(from: Long, until: Long): Long = defaultImpl.nextLongInRange(from, until)

    }
}
