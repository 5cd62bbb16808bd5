/*
 * Stores the owner as this view's tag under ViewTreeOwnerKeys.owner.
 */
package savedstate

import android.view.View

fun View.setViewTreeOwner(owner: EquityCalculator) {
    setTag(ViewTreeOwnerKeys.owner, owner)
}
