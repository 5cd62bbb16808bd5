/*
 * Exposes generated styleable arrays under fixed names. @JvmField makes each entry a plain static
 * field of the object, so Java views read them as StyleableIds fields without a getter call.
 */
package ui.attrs

import com.dorvato.poker.R

/**
 * The attribute lists that views read by position, in their index order (declared in
 * res/values/attrs_*.xml).
 */
object StyleableIds {
    /**
     * Each array's element order matches the generated R.styleable index constants, so a view
     * reads attributes by those indexes and not by counting positions itself.
     */
    @JvmField val TimerButton: IntArray = R.styleable.TimerButton
    @JvmField val settingsButtonWithIconAttrs: IntArray = R.styleable.SettingsButtonWithIcon
    @JvmField val settingsSwitcherWithIconAttrs: IntArray = R.styleable.SettingsSwitcherWithIcon
    @JvmField val SummaryStatisticsItem: IntArray = R.styleable.SummaryStatisticsItem
    @JvmField val anchorView: IntArray = R.styleable.AnchorView
    @JvmField val flipView: IntArray = R.styleable.FlipView
    @JvmField val discreteSeekBar: IntArray = R.styleable.DiscreteSeekBar
    @JvmField val actionPlateView: IntArray = R.styleable.ActionPlateView
    @JvmField val circleInfinitiveTimerView: IntArray = R.styleable.CircleInfinitiveTimerView
}
