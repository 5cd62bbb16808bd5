package app.ui.widgets

import android.app.Dialog
import android.os.Bundle
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.fragment.app.DialogFragment
import app.ui2.ImmersiveMode

abstract class AnimatedDialogFragment(
    private val dialogAnimationResId: Int = 2132017465 // default window animation style
) : DialogFragment() {

    /**
     * The style is set here, before onCreateDialog runs, so the dialog is built frameless.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Frameless style
        setStyle(STYLE_NO_FRAME, 0)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        // Override physical back key
        object : Dialog(context!!, 2132017444) {
            @Suppress("deprecation")
            override fun onBackPressed() = handleBack()
        }

    /** Override to intercept back press */
    protected open fun handleBack() = Unit

    override fun onStart() {
        super.onStart()

        // Window settings are applied in onStart because the dialog exists by then. Either !!
        // throws if the dialog or its window is missing.
        dialog!!.window!!.apply {
            // Make window occupy the entire screen
            setLayout(MATCH_PARENT, MATCH_PARENT)
            // set custom animations
            setWindowAnimations(dialogAnimationResId)
            ImmersiveMode.enableImmersiveMode(this)
        }
    }
}
