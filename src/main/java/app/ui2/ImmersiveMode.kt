package app.ui2

import android.view.View
import android.view.Window

object ImmersiveMode {

    // Sets view to immersive mode in order to display game on entire screen.
    fun enableImmersiveMode(window: Window) {
        with(window.decorView) {
            // Assigning replaces all previous visibility flags. LAYOUT_STABLE keeps content insets
            // fixed while the bars show and hide.
            systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    // Set layout to go under status bar and navigation bar.
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    // Do not collapse immersive mode by tapping within app.
                    or View.SYSTEM_UI_FLAG_IMMERSIVE
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                )
        }
    }
}
