/*
 * Single member-injection hook that takes a CytaZaRewardedVideoDialog instance.
 */
package app.cytaza.di

import cytaza.dialog.CytaZaRewardedVideoDialog

/**
 * Gives a spin-ticket video dialog its presenter.
 */
interface CytaZaComponent {
    fun inject(dialog: CytaZaRewardedVideoDialog)
}
