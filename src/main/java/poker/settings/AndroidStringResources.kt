/*
 * Supplies the settings strings from Android resources through the given Context. The premium
 * title and the price text are both formatted with the literal argument 139.
 */
package poker.settings

import android.content.Context
import com.dorvato.poker.R

class AndroidStringResources(
    private val context: Context
) : StringResources {
    override fun getPremiumTitle(): String {
        // Uses the free_chips_text resource formatted with "139", the same number the price text
        // uses.
        return context.getString(R.string.free_chips_text, 139.toString())
    }

    override fun getPrivacyTitle(): String {
        return context.getString(R.string.privacy_policy)
    }

    override fun getSupportText(): String {
        return context.getString(R.string.report_bug_text)
    }

    override fun getPremiumPriceText(): String {
        return context.getString(R.string.premium_price_text, 139.toString())
    }

    override fun getCloseText(): String {
        return context.getString(R.string.close)
    }
}
