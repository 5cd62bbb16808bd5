package bot.engine

/** A seat's place relative to the blinds, as the bot strategy reads it. */
enum class Position { SB, BB, BTN, CO, MP }
