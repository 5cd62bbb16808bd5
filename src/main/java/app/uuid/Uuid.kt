package app.uuid

import java.io.Serializable

/**
 * A class that represents an immutable universally unique identifier
 * (UUID). A UUID represents a 128-bit value.
 *
 * Instances of this class are immutable.
 */
class Uuid : Comparable<Uuid>, Serializable
{
    /*
     * The most significant 64 bits of this UUID.
     * @serial
     */
    private val mostSigBits: Long

    /*
     * The least significant 64 bits of this UUID.
     * @serial
     */
    private val leastSigBits: Long

    // Private so that instances are only built through fromLongs and parse, which hand back the
    // shared nil instance for all-zero input.
    private constructor(mostSigBits: Long, leastSigBits: Long)
    {
        this.mostSigBits = mostSigBits
        this.leastSigBits = leastSigBits
    }

    override fun compareTo(other: Uuid): Int {
        // Zero exactly when both halves match, so ordering agrees with equals.
        return compareUuids(other)
    }

    override fun equals(other: Any?): Boolean
    {
        if(this === other)
            return true

        if(other !is Uuid)
            return false

        return (mostSigBits == other.mostSigBits
                && leastSigBits == other.leastSigBits)
    }

    /**
     * Format:
     * ```
     *   32 bits      16 bits      16 bits      16 bits         48 bits
     * |<----->|<---------->|<--------->|<--------->|<------------------------->|
     * xxxxxxxx - xxxx - xxxx - xxxx - xxxxxxxxxxxx
     * ```
     */
    fun toFormattedString(): String
    {
        // 36 = 32 hex digits plus 4 dashes. Dashes sit at 8, 13, 18 and 23, and each group starts
        // right after the previous dash.
        val out = ByteArray(36)
        putBits(mostSigBits, out, 0, 0, 4)
        out[8] = '-'.code.toByte()
        putBits(mostSigBits, out, 9, 4,6)
        out[13] = '-'.code.toByte()
        putBits(mostSigBits, out, 14,6,8)
        out[18] = '-'.code.toByte()
        putBits(leastSigBits, out, 19, 0,2)
        out[23] = '-'.code.toByte()
        putBits(leastSigBits, out, 24,2,8)
        return out.decodeToString()
    }

    override fun hashCode(): Int
    {
        // Folds both halves into one value, so UUIDs that are equal by both halves hash equally.
        return (mostSigBits xor leastSigBits).hashCode()
    }

    override fun toString(): String
    {
        return toFormattedString()
    }

    /**
     * Compares this object with the specified object for order. Returns zero if
     * this object is equal to the specified `other` object, a negative number if it's
     * less than `other`, or a positive number if it's greater than `other`.
     */
    fun compareUuids(other: Uuid): Int
    {
        var comp: Int

        // Compare most significant bits first.
        comp = mostSigBits.toULong().compareTo(other.mostSigBits.toULong())
        // Each half is compared as unsigned, so a half with the top bit set (e.g. -1L) sorts after
        // 0x7FFFFFFFFFFFFFFFL instead of before zero.
        if(comp != 0)
            return comp

        return leastSigBits.toULong().compareTo(other.leastSigBits.toULong())
    }

    companion object
    {
        fun parse(uuidString: String): Uuid
        {
            // The length alone picks the format. Any other length throws, and the message quotes
            // at most 64 chars of the input.
            if(uuidString.length == 36)
            {
                return fromHexDash(uuidString)
            }
            else
                if(uuidString.length == 32)
                {
                    return fromHex(uuidString)
                }
            else
                {
                    throw IllegalArgumentException(
                        "Expected either a 36-char string in the standard hex-and-dash UUID format or a 32-char hexadecimal string, but was \""
                                + UuidCodec.truncate(uuidString, 64) + "\" of length " + uuidString.length)
                }
        }

        /**
         * Returns the shared nil instance when both halves are zero.
         */
        fun fromLongs(mostSig: Long, leastSig: Long): Uuid
        {
            // All-zero input returns the shared instance. Equality still compares bits, so callers
            // need not rely on identity.
            if(0L == mostSig && 0L == leastSig)
                return NIL
            else
                return Uuid(mostSig, leastSig)
        }

        private val NIL = Uuid(0L, 0L)

        /**
         * Nil UUID (the instances of this class are not mutable)
         */
        fun nil(): Uuid
        {
            return NIL
        }
    }
}
