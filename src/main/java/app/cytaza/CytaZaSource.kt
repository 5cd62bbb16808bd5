/*
 * Three launch origins; each constant carries no data of its own.
 */
package app.cytaza

/**
 * What opened the spin-ticket video dialog.
 */
enum class CytaZaSource {
    SPIN_BUTTON,
    AUTO,
    FREE_BUTTON
}
