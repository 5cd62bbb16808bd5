/*
 * Chooses the deck-rule weights for a room type and city, either from a fixed per-city difficulty
 * table or, when the active flag is set, from running statistics kept in the repository. The
 * factory turns a style and an adjustment in [0, 1] into a description whose deck tree gets the
 * weights (adjustment, 1 - adjustment) twice. computeAdjustment maps a difficulty value to that
 * adjustment through a curve picked by room type and style. updateStatistics and tick feed timing
 * data into applyStatistics, which updates the repository's targets, averages and hand count, and
 * getGamePlayDescription reads them back. Outside adaptive mode the last description is cached by
 * its build parameters.
 */
package gameplay

import city.City
import app.purchase.PurchaseProcessing
import app.debug.DebugUtils
import app.debug.Smoothing
import app.bridarix.BridaRixRepository
import app.media.Playback
import deck.ClassicRule
import deck.GoodEqualsMidRule
import deck.RandomRule
import deck.RollerCoasterRule
import room.RoomType

class GamePlayDescriptionManager(
    private val repo: BridaRixRepository,
    private val purchaseProcessing: PurchaseProcessing,
    private val statisticsManager: Playback) : GamePlayDescriptionProvider {

    companion object {
        /**
         * The factory has no fields, so one instance is shared by every manager.
         */
        private val FACTORY = DescriptionFactory()
    }

    // Curve that maps each city to a target difficulty
    private val deckRule = DifficultyCurve.DECREASE_FROM_P12_TO_M4

    // Style chosen by the A/B test group
    private val gameStyle = DebugUtils.getValueForTestGroup(
        "GAME_PLAY_STYLE_2_TEST_NAME",
        mapOf(
            "CLASSIC" to GameStyle.CLASSIC,
            "RANDOM" to GameStyle.RANDOM,
            "ROLLER_COASTER" to GameStyle.ROLLER_COASTER,
            "GOOD_EQUALS_MID" to GameStyle.GOOD_EQUALS_MID,
            "SOFT_RANDOM" to GameStyle.SOFT_RANDOM
        ),
        GameStyle.RANDOM
    )

    /**
     * Built once with adjustment 0, so its weights start as (0, 1, 0, 1); the adaptive branch
     * overwrites this tree's weights in place and returns this same instance to every caller.
     */
    private val defaultDescription = FACTORY.create(gameStyle, 0f)

    /**
     * Selects adaptive mode in getGamePlayDescription; while it is false, applyStatistics returns
     * at once and leaves the repository untouched.
     */
    private var active = false

    /**
     * Cache for the non-adaptive path; both fields are written together, so a non-null params
     * value means a non-null description.
     */
    private var cachedDescription: GamePlayDescription? = null
    private var cachedBuildParams: GamePlayDescriptionBuildParams? = null

    private enum class GameStyle {
        CLASSIC, RANDOM, ROLLER_COASTER, GOOD_EQUALS_MID, SOFT_RANDOM
    }

    private enum class BoostLevel {
        FIRST_15_HANDS_HIGH, FIRST_15_HANDS_MID, FIRST_50_HANDS_HIGH, FIRST_50_HANDS_MID, NO_BOOST
    }

    private enum class DifficultyCurve {
        DECREASE_FROM_P12_TO_M4
    }

    /**
     * Cache key compared by data-class equality; in the shown calls boost is always NO_BOOST and
     * isPurchaseBoost is false, so only room type and city change it.
     */
    private data class GamePlayDescriptionBuildParams(
        val roomType: RoomType,
        val cityId: City,
        val boost: BoostLevel,
        val isPurchaseBoost: Boolean
    )

    private class DescriptionFactory {
        fun create(gameStyle: GameStyle, adjustment: Float): GamePlayDescription =
            buildDescription(gameStyle, adjustment)

        fun difficultyFor(curve: DifficultyCurve, cityId: City): Float =
            positionOffset(curve, cityId)

        /**
         * Example: adjustment 0.3 gives weights (0.3, 0.7, 0.3, 0.7). SOFT_RANDOM builds the same
         * RandomRule as RANDOM here, so the two styles differ only in the curves chosen by
         * computeAdjustment. The remaining description fields are zero, with the model name
         * "DUMMY".
         */
        private fun buildDescription(gameStyle: GameStyle, adjustment: Float): GamePlayDescription {
            val weight1 = adjustment
            val weight2 = 1.0f - adjustment

            val deckTree = when (gameStyle) {
                GameStyle.CLASSIC -> ClassicRule(weight1, weight2, weight1, weight2)
                GameStyle.RANDOM -> RandomRule(weight1, weight2, weight1, weight2)
                GameStyle.ROLLER_COASTER -> RollerCoasterRule(weight1, weight2, weight1, weight2)
                GameStyle.GOOD_EQUALS_MID -> GoodEqualsMidRule(weight1, weight2, weight1, weight2)
                GameStyle.SOFT_RANDOM -> RandomRule(weight1, weight2, weight1, weight2)
            }

            return GamePlayDescription(deckTree, 0f, 0f, 0f, "DUMMY")
        }

        /**
         * Falls by about 2.67 per city, from 12 at FIRST to -4 at SEVENTH, a drop of 16 over six
         * steps.
         */
        private fun positionOffset(curve: DifficultyCurve, cityId: City): Float =
            when (curve) {
                DifficultyCurve.DECREASE_FROM_P12_TO_M4 -> when (cityId) {
                    City.FIRST -> 12.0f
                    City.SECOND -> 9.33f
                    City.THIRD -> 6.67f
                    City.FOURTH -> 4.0f
                    City.FIFTH -> 1.33f
                    City.SIXTH -> -1.33f
                    City.SEVENTH -> -4.0f
                }
                else -> throw IllegalStateException("")
            }
    }

    /**
     * Picks a slope and offset by room type and style, evaluates the curve at delta, then clamps
     * the result to [0, 1] so it can be used directly as a weight; a value such as 1.3 becomes 1.
     */
    private fun computeAdjustment(roomType: RoomType, delta: Float): Float {
        val curve = when (roomType) {
            RoomType.CASH -> when (gameStyle) {
                GameStyle.SOFT_RANDOM -> AdjustmentCurve(slope = 0.0522f, offset = 0.5697f)
                GameStyle.RANDOM -> AdjustmentCurve(slope = 0.0206f, offset = 0.3963f)
                GameStyle.CLASSIC -> AdjustmentCurve(slope = 0.0187f, offset = 0.4156f)
                GameStyle.GOOD_EQUALS_MID -> AdjustmentCurve(slope = 0.0180f, offset = 0.4247f)
                GameStyle.ROLLER_COASTER -> AdjustmentCurve(slope = 0.0163f, offset = 0.4194f)
            }
            RoomType.SNG -> when (gameStyle) {
                GameStyle.SOFT_RANDOM -> AdjustmentCurve(slope = 0.0699f, offset = 0.6798f)
                GameStyle.RANDOM -> AdjustmentCurve(slope = 0.0328f, offset = 0.5048f)
                GameStyle.CLASSIC -> AdjustmentCurve(slope = 0.0293f, offset = 0.5173f)
                GameStyle.GOOD_EQUALS_MID -> AdjustmentCurve(slope = 0.0288f, offset = 0.5237f)
                GameStyle.ROLLER_COASTER -> AdjustmentCurve(slope = 0.0265f, offset = 0.5185f)
            }
        }
        return curve.evaluate(delta).coerceIn(0f, 1f)
    }

    private fun applyStatistics(delta: Float, elapsedMs: Long, progress: Float, cityId: City, steps: Int) {
        if (!active) return
        val stepCount = steps.toFloat()
        // Splits the delta and the elapsed time evenly over the steps; for example, delta 400 over
        // 4 steps feeds 100 into each step.
        val deltaPerStep = delta / stepCount
        val timePerStep = elapsedMs / stepCount
        for (i in 0 until steps) {
            // Each step smooths the four repository values with the current hand count before
            // incrementing it, so the count seen by the smoothing grows by one per step.
            repo.cashTarget = Smoothing.smooth(repo.cashTarget, repo.handCount, FACTORY.difficultyFor(deckRule, cityId))
            repo.cashAverage = Smoothing.smooth(repo.cashAverage, repo.handCount, deltaPerStep)
            repo.sngTarget = Smoothing.smooth(repo.sngTarget, repo.handCount, progress * FACTORY.difficultyFor(deckRule, cityId))
            repo.sngAverage = Smoothing.smooth(repo.sngAverage, repo.handCount, timePerStep)
            repo.handCount++
            // Start over when cash and SNG averages sit on opposite sides of their targets
            val reset = (repo.cashAverage < repo.cashTarget && repo.sngAverage > repo.sngTarget) ||
                    (repo.cashAverage > repo.cashTarget && repo.sngAverage < repo.sngTarget)
            // The comparisons are strict, so equality on either side never triggers a reset; after
            // a reset, the remaining loop steps start again from zero.
            if (reset) {
                repo.cashAverage = 0.0f
                repo.cashTarget = 0.0f
                repo.sngAverage = 0.0f
                repo.sngTarget = 0.0f
                repo.handCount = 0
            }
        }
    }

    override fun updateStatistics(steps: Int, totalTime: Long, windowTime: Long, cityId: City) {
        // Example: windowTime 200 and totalTime 1000 give progress 2.0 and elapsed 800, so a delta
        // of 400 is passed on.
        val progress = windowTime / 100.0f
        val elapsed = totalTime - windowTime
        applyStatistics(elapsed / progress, elapsed, progress, cityId, steps)
    }

    override fun getGamePlayDescription(roomType: RoomType, cityId: City): GamePlayDescription {
        // Adaptive mode: weights follow the smoothed difficulty target
        if (active) {
            val target = FACTORY.difficultyFor(deckRule, cityId)
            val smoothedTarget = Smoothing.smooth(repo.cashTarget, repo.handCount, target)
            // The adjustment is evaluated at a fixed -4 when the cash average is above the
            // smoothed target and at +4 otherwise, so each room type allows only two weight
            // settings.
            val weight1 = if (repo.cashAverage > smoothedTarget)
                computeAdjustment(roomType, -4.0f)
            else computeAdjustment(roomType, 4.0f)
            val weight2 = (1.0f - weight1)

            // Mutates the shared default description, so any earlier caller that holds it sees the
            // new weights too.
            defaultDescription.postFlopDeckRuleTree.setWeights(weight1, weight2, weight1, weight2)

            return defaultDescription
        }

        // Reuse the last description while the build params stay the same
        val params = GamePlayDescriptionBuildParams(roomType, cityId, BoostLevel.NO_BOOST, isPurchaseBoost = false)

        return if (params == cachedBuildParams) {
            // Non-null because cachedBuildParams only becomes non-null in the same branch that
            // sets it.
            cachedDescription!!
        } else {
            val adjustment = computeAdjustment(params.roomType, FACTORY.difficultyFor(deckRule, params.cityId))
            val description = FACTORY.create(gameStyle, adjustment)
            cachedDescription = description
            cachedBuildParams = params
            description
        }
    }

    override fun tick(totalTime: Long, windowTime: Long, cityId: City) {
        // Runs a single step with delta totalTime / windowTime and with progress equal to
        // windowTime itself, whereas updateStatistics divides windowTime by 100.
        applyStatistics(totalTime / windowTime.toFloat(), totalTime, windowTime.toFloat(), cityId, 1)
    }
}
