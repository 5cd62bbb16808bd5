/*
 * Top-level wrappers that forward bit writing and hex parsing to UuidCodec, so Uuid can call them
 * unqualified.
 */
package app.uuid

fun putBits(value: Long, dst: ByteArray, dstPos: Int, srcPos: Int, count: Int)
{
    UuidCodec.writeBits(value, dst, dstPos, srcPos, count)
}

fun fromHex(hexString: String): Uuid
{
    return UuidCodec.fromHex(hexString)
}

fun fromHexDash(hexDashString: String): Uuid
{
    return UuidCodec.fromHexDash(hexDashString)
}
