/*
 * Drives WheelController with plain views. setWheelData loads a twelve-sector wheel and a
 * spin-button click only notifies the listener. spin() turns the wheel and reports the drawn prize
 * once the looper has run long enough. Switching from a jackpot wheel to a usual one fades the
 * jackpot background and keeps the button off until the switch ends.
 */
package app.jackpot

import android.os.Looper
import android.view.View
import android.widget.Button
import com.dorvato.poker.anotherclean.luckywheel.presentation.view.WheelPrizesView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import spinwheel.SpinWheelContract.PrizeType
import spinwheel.SpinWheelContract.SpinPrizeInfo
import spinwheel.SpinWheelContract.WheelData

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class WheelControllerTest {
    private val context = RuntimeEnvironment.getApplication()
    private val wheel = View(context)
    private val spinButton = Button(context)
    private val jackpotBackground = View(context)
    /**
     * Only the wheel, the spin button and the jackpot background are read back; the other views
     * just fill the constructor.
     */
    private val controller = WheelController(
        context, wheel, WheelPrizesView(context), View(context), jackpotBackground,
        View(context), View(context), View(context), View(context), spinButton
    )
    private val won = mutableListOf<SpinPrizeInfo>()
    private var spinRequests = 0

    init {
        // The listener counts spin requests and records prizes; setSpinEnabled is ignored, so any
        // button state seen here was set by the controller itself.
        controller.setListener(object : WheelController.SpinListener {
            override fun onSpinRequested() {
                spinRequests++
            }

            override fun onPrizeWon(prize: SpinPrizeInfo) {
                won += prize
            }

            override fun setSpinEnabled(enabled: Boolean) {}
        })
    }

    /**
     * Only sureIndex has weight 1, so the draw always lands there; prizes are 1000 × (index + 1),
     * so index 3 pays 4000.
     */
    private fun wheel(type: PrizeType, sureIndex: Int) =
        WheelData(type, List(12) { SpinPrizeInfo(if (it == sureIndex) 1f else 0f, 1000L * (it + 1)) })

    @Test
    fun spinLandsOnTheDrawnSectorAndReportsItsPrize() {
        controller.setWheelData(wheel(PrizeType.USUAL, sureIndex = 3))
        assertTrue(spinButton.isEnabled)
        // The click only raises spinRequests; the wheel turns only when spin() is called.
        spinButton.performClick()
        assertEquals(1, spinRequests)

        controller.spin()
        // The button stays disabled while the wheel turns, and the four seconds of looper time let
        // the turn finish.
        assertFalse(spinButton.isEnabled)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))

        // Exactly one prize is reported, the 4000 from sector 3.
        assertEquals(listOf(SpinPrizeInfo(1f, 4000L)), won)
        // Sector 3 of 12 is drawn at 90 degrees; the turn brings it under the pointer at 0.
        assertEquals(0f, (wheel.rotation + 90f) % 360f, 0.01f)
        assertTrue(spinButton.isEnabled)
    }

    @Test
    fun aJackpotWheelShowsItsBackgroundAndANewWheelWaitsForItsSwitch() {
        controller.setWheelData(wheel(PrizeType.JACKPOT, sureIndex = 0))
        // The jackpot background is fully shown right after the jackpot data is set.
        assertEquals(1f, jackpotBackground.alpha)

        controller.setWheelData(wheel(PrizeType.USUAL, sureIndex = 0))
        // A new wheel disables the button at once; after three seconds the background has faded to
        // 0 and the button is back on.
        assertFalse(spinButton.isEnabled)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(0f, jackpotBackground.alpha)
        assertTrue(spinButton.isEnabled)
    }
}
