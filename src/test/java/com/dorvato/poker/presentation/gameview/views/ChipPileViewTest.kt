/*
 * Checks how ChipPileView picks its chip image and amount text from a chip count: the image is the
 * largest chip denomination the amount covers, read back by the drawable's resource id.
 */
package com.dorvato.poker.presentation.gameview.views

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dorvato.poker.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ChipPileViewTest {
    private val pile = ChipPileView(RuntimeEnvironment.getApplication())
    private val image = pile.findViewById<ImageView>(R.id.chip_pile_image)
    private val amount = pile.findViewById<TextView>(R.id.chip_pile_amount_text)

    private fun chipFor(money: Long): Int {
        pile.setMoney(money)
        return shadowOf(image.drawable).createdFromResId
    }

    @Test
    fun aPileShowsTheLargestChipItHolds() {
        // 499 is just under the 500 chip and 1999 still shows it; 3,000,000 shows the 250000 chip
        // and the text "3M".
        assertEquals(R.drawable.ic_chip_single_custom, chipFor(499))
        assertEquals(R.drawable.ic_chip_500, chipFor(500))
        assertEquals(R.drawable.ic_chip_500, chipFor(1999))
        assertEquals(R.drawable.ic_chip_250000, chipFor(3_000_000))
        assertEquals("3M", amount.text.toString())
        assertEquals(View.VISIBLE, image.visibility)

        // Zero hides both image and text, and money reads back 0.
        pile.setMoney(0)
        assertEquals(View.INVISIBLE, image.visibility)
        assertEquals(View.INVISIBLE, amount.visibility)
        assertEquals(0L, pile.money)
    }
}
