package app.enums

/** The entries of an enum class, in declaration order, as an immutable list. */
interface EnumEntries<E : Enum<E>> : List<E>
