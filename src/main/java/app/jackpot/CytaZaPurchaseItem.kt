package app.jackpot

/**
 * The free offer: spinCount tickets for watching a video.
 */
data class CytaZaPurchaseItem(val spinCount: Int)
