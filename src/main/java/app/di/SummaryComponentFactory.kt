/*
 * Declares one abstract builder that makes a SummaryComponent from a SummaryView; createComponent
 * only forwards to it.
 */
package app.di

import app.di4.SummaryComponent
import statistics.SummaryView

/** The summary dialog's host (the menu or a table screen) builds the dialog's component. */
interface SummaryComponentFactory {
    fun createBoostPresenter(view: SummaryView): SummaryComponent

    fun createComponent(view: SummaryView) = createBoostPresenter(view)
}
