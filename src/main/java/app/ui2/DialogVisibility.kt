/*
 * Stateless @JvmStatic helpers that Java calls as plain static methods. coordinatesOf and moveTo
 * both work from window positions, so a view can be placed over another even when they have
 * different parents.
 */
package app.ui2

import android.content.Context
import android.util.TypedValue
import android.view.View

/**
 * Small view helpers shared by the table and its dialogs: visibility of in-layout dialogs,
 * positions of views relative to a root, and dp to pixel conversion.
 */
object DialogVisibility {

    /**
     * Shows the view at once, or marks it as going away; callers run the fade themselves and hide
     * it when the fade ends. A view on its way out takes no more clicks.
     */
    @JvmStatic
    fun setVisible(view: View, visible: Boolean) {
        view.isClickable = visible
        if (visible) view.visibility = View.VISIBLE
    }

    /**
     * The centre of [target] in the coordinates of [root], which must be one of its ancestors.
     */
    @JvmStatic
    fun coordinatesOf(target: View, root: View): Pair<Int, Int> {
        val targetLocation = IntArray(2)
        val rootLocation = IntArray(2)
        target.getLocationInWindow(targetLocation)
        root.getLocationInWindow(rootLocation)
        // The offset between the two top-left corners plus half the target's size. A target at
        // 300,500 sized 100x40, with the root at 0,200, gives 350,320.
        return Pair(
            targetLocation[0] - rootLocation[0] + target.width / 2,
            targetLocation[1] - rootLocation[1] + target.height / 2
        )
    }

    /**
     * Puts [view] centred on [target]; both must share a parent coordinate system through the
     * window.
     */
    @JvmStatic
    fun moveTo(view: View?, target: View) {
        if (view == null) return
        // view.x and view.y are in its parent's coordinates, so the centre is taken relative to
        // the parent; a view without a View parent stays where it is.
        val parent = view.parent as? View ?: return
        val (x, y) = coordinatesOf(target, parent)
        // Steps back half the view's own size from the centre: width 60 at centre 350 gives x 320.
        view.x = x - view.width / 2f
        view.y = y - view.height / 2f
    }

    @JvmStatic
    fun dimension(context: Context, dp: Int): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics)

    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int = dimension(context, dp).toInt()

    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
}
