/*
 * Wraps six caller-supplied lambdas as a d_2 subclass, so callbacks can be routed to plain
 * function references instead of an anonymous subclass. Each override forwards its arguments to
 * exactly one lambda and returns its result.
 */
package rewarded

import com.velvovik.sdk.AdContentInfo
import com.velvovik.sdk.AdFormat
import com.velvovik.sdk.screen.d_2
import com.cleversolutions.ads.AdError

internal class BlockAdListener(
    private val onAdShowedBlock: (ad: AdContentInfo) -> Unit,
    private val onAdDismissedBlock: (ad: AdContentInfo) -> Unit,
    private val onAdLoadedBlock: (ad: AdContentInfo) -> Unit,
    private val onAdClickedBlock: (ad: AdContentInfo) -> Unit,
    private val onAdFailedToLoadBlock: (format: AdFormat, error: AdError) -> Unit,
    private val onAdFailedToShowBlock: (format: AdFormat, error: AdError) -> Unit
) : d_2() {

    /**
     * The letter-to-lambda pairing is fixed here: a goes to the click block, b to dismiss, c to
     * load failure, d to show failure, e to loaded and f to shown.
     */
    override fun a(ad: AdContentInfo) = onAdClickedBlock(ad)
    override fun b(ad: AdContentInfo) = onAdDismissedBlock(ad)
    override fun c(format: AdFormat, error: AdError) = onAdFailedToLoadBlock(format, error)
    override fun d(format: AdFormat, error: AdError) = onAdFailedToShowBlock(format, error)
    override fun e(ad: AdContentInfo) = onAdLoadedBlock(ad)
    override fun f(ad: AdContentInfo) = onAdShowedBlock(ad)
}
