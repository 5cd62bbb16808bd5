/*
 * Checks MoveChooserView, the hero's move buttons and raise pane, with states built from a
 * MoveOptions builder. Only the allowed moves get buttons, and each button sends its Action to the
 * listener. The raise pane turns shortcuts, plus and minus, and the raise bar into a raise amount.
 * moves records the actions in order, so each test ends with one comparison; the chooser is built
 * on a themed plain activity and never attached to a window.
 */
package com.dorvato.poker.presentation.gameview.views.movechooser

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.abtest.SplitTestManager
import app.abtest.SplitTestScheme
import app.session.SessionTrackerImpl
import app.session2.SessionTimeStorage
import app.storage.SharedPrefsStore
import com.dorvato.poker.R
import com.dorvato.poker.presentation.gameview.views.movechooser.raisebar.RaiseBarView
import moves.MoveOptions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import poker.Action
import poker.Street
import poker.table.GameState

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MoveChooserViewTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get().apply { setTheme(R.style.AppTheme) }
    private val chooser = MoveChooserView(activity)
    private val moves = mutableListOf<Action>()

    init {
        // the split tests the app starts with; the raise rounding test has no group for this player
        fun store(name: String) = SharedPrefsStore(activity.getSharedPreferences(name, Context.MODE_PRIVATE))
        val scheme = SplitTestScheme()
        SplitTestManager(renvitro.SplitTestManager(store("SPLIT_TEST_MANAGER_PREFS_NAME"), scheme), scheme,
            SessionTrackerImpl(SessionTimeStorage(store("SESSION_TRACKER_PREFS_NAME")), 137))
        chooser.setListener(object : MoveChooserView.Listener {
            override fun onAction(action: Action) {
                moves += action
            }
        })
    }

    /** Preflop, big blind 100: the hero may fold, call 100 or raise 200 to 1000. */
    private fun heroToAct(options: MoveOptions) = GameState(
        50, 100, GameState.GameStatus.RUNNING, Street.PREFLOP, 150, 0, options,
        emptyList(), 0, 0, 0, 0, emptyList()
    )

    private fun click(id: Int) = chooser.findViewById<View>(id).performClick()

    /**
     * Returns the raw View visibility constant, so tests compare against VISIBLE and INVISIBLE;
     * GONE would fail these checks.
     */
    private fun visibility(id: Int) = chooser.findViewById<View>(id).visibility

    @Test
    fun eachButtonSendsItsMove() {
        chooser.updateState(heroToAct(MoveOptions.Builder().allowFold().allowCall(100).allowRaise(200, 1000).build()))
        assertEquals(View.VISIBLE, visibility(R.id.foldButton))
        assertEquals(View.VISIBLE, visibility(R.id.callButton))
        assertEquals(View.INVISIBLE, visibility(R.id.checkButton))
        click(R.id.foldButton)
        click(R.id.callButton)
        // Clicks reach the listener at once and in click order; updateState alone sends nothing.
        assertEquals(listOf(Action.fold(), Action.call()), moves)
    }

    @Test
    fun theRaisePaneSendsTheChosenAmount() {
        chooser.updateState(heroToAct(MoveOptions.Builder().allowFold().allowCall(100).allowRaise(200, 1000).build()))
        // openButton swaps itself for the raise bar; dismissButton below swaps them back.
        click(R.id.openButton)
        assertEquals(View.VISIBLE, visibility(R.id.raiseBar))
        assertEquals(View.INVISIBLE, visibility(R.id.openButton))

        // the shortcuts fill the pane from its last button: 2X, 3X and 4X the big blind
        val shortcuts = chooser.findViewById<ViewGroup>(R.id.shortcutsContainer)
        val labels = (0 until shortcuts.childCount).map {
            shortcuts.getChildAt(it).findViewById<TextView>(R.id.dalreRioShortcutLabel).text.toString()
        }
        // The pane lists shortcuts from its last button, so child 0 holds the largest, 4X.
        assertEquals(listOf("4X", "3X", "2X"), labels)
        // Child 1 is "3X": three times the big blind of 100, so the first raise sent is 300.
        shortcuts.getChildAt(1).performClick()
        click(R.id.raiseButton)

        // plus and minus step by a quarter of the big blind from there
        click(R.id.increaseButton)
        // Each step is 25, a quarter of the big blind of 100: two up and one down from 300 give
        // 325.
        click(R.id.increaseButton)
        click(R.id.decreaseButton)
        click(R.id.raiseButton)

        // below the minimum and above the maximum the bar stops at its ends
        val bar = chooser.findViewById<RaiseBarView>(R.id.raiseBar)
        // Jumping the bar to its last point selects the maximum, and an increase there does not
        // pass it, so the raise is 1000.
        bar.currentPointIndex = bar.pointsNumber - 1
        click(R.id.increaseButton)
        click(R.id.raiseButton)
        assertEquals(listOf(Action.raise(300), Action.raise(325), Action.raise(1000)), moves)

        click(R.id.dismissButton)
        assertEquals(View.INVISIBLE, visibility(R.id.raiseBar))
        assertEquals(View.VISIBLE, visibility(R.id.openButton))
    }

    @Test
    fun withoutARaiseThereIsNoPaneAndResetHidesAll() {
        // Only a check is allowed, so no raise pane can open and its button stays invisible.
        chooser.updateState(heroToAct(MoveOptions.Builder().allowCheck().build()))
        assertEquals(View.VISIBLE, visibility(R.id.checkButton))
        assertEquals(View.INVISIBLE, visibility(R.id.openButton))
        click(R.id.checkButton)
        assertEquals(listOf(Action.check()), moves)

        // After reset the check button is disabled as well as hidden.
        chooser.reset()
        assertEquals(View.INVISIBLE, visibility(R.id.checkButton))
        assertFalse(chooser.findViewById<View>(R.id.checkButton).isEnabled)
    }
}
