/*
 * Walks the real start path once and prints each screen's visible view tree, for reading rather
 * than asserting. It starts and stops WorkManager inside the test itself, finds the consent dialog
 * by its tag and clicks its button_rate. It then builds MasterScreenActivity from the intent the
 * splash started. show prints a header and hands the root to print, which walks the tree depth
 * first.
 */
package com.dorvato.poker.app

import testsupport.startWorkManager
import testsupport.stopWorkManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dorvato.poker.R
import com.dorvato.poker.anotherclean.masterscreen.presentation.view.MasterScreenActivity
import com.dorvato.poker.anotherclean.splash.presentation.view.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import org.robolectric.shadows.ShadowLooper

/**
 * The app with Robolectric as its host (README): launches the launcher activity, accepts the
 * consent, follows the hand-over to the master screen and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class StartExample {
    @Test
    fun run() {
        startWorkManager(RuntimeEnvironment.getApplication())

        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val consent = splash.supportFragmentManager.findFragmentByTag("CONSENT_ASKER_DIALOG_TAG")!!.requireView()
        show("SplashActivity with the consent dialog", consent)
        consent.findViewById<View>(R.id.button_rate).performClick()
        ShadowLooper.idleMainLooper()

        val master = Robolectric.buildActivity(MasterScreenActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        ShadowLooper.idleMainLooper()
        show("MasterScreenActivity", master.findViewById(R.id.fragment_container))
        stopWorkManager()
    }

    private fun show(screen: String, root: View) {
        println("== $screen")
        print(root, "")
    }

    private fun print(view: View, indent: String) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (view.visibility != View.VISIBLE) return
        val id = if (view.id != View.NO_ID) view.resources.getResourceEntryName(view.id) else null
        val text = (view as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() }
        // Only views with an id or non-blank text get a line: the class's simple name, then " #"
        // and the id's entry name, then the text in quotes, each part left out when absent;
        // unprinted views still pass a deeper indent to their children.
        if (id != null || text != null) println("$indent${view.javaClass.simpleName}${id?.let { " #$it" } ?: ""}${text?.let { " \"$it\"" } ?: ""}")
        if (view is ViewGroup) (0 until view.childCount).forEach { print(view.getChildAt(it), "$indent  ") }
    }
}
