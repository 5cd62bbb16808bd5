/*
 * Checks ChallengesManager's daily hand goals. Hands are counted in ChallengesRepo, and when a
 * goal is met, the reward, raised by the level bonus, is paid into ChipWallet through MoneyGranter
 * and reported to listeners. Moving the stored day back shows that counts start over on a new day.
 */
package app.challenges

import android.content.Context
import app.abtest.SplitTestManager
import app.abtest.SplitTestScheme
import app.chips.ChipWallet
import app.level.LevelStore
import app.reward.MoneyGranter
import app.session.SessionTrackerImpl
import app.session2.SessionTimeStorage
import app.storage.SharedPrefsStore
import com.dorvato.poker.anotherclean.common.repository.moneyholder.MoneyHolderRepoImpl
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ChallengesManagerTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    private fun store(name: String) = SharedPrefsStore(context.getSharedPreferences(name, Context.MODE_PRIVATE))

    private val wallet = ChipWallet(MoneyHolderRepoImpl(store("MONEY")))
    private val granter = MoneyGranter(wallet)
    private val repo = ChallengesRepo(store("CHALLENGES"))
    private val completed = mutableListOf<Pair<ChallengesManager.Challenge, Long>>()

    /** The player is in the challenges test's ENABLED group, at level 1 (a 1% bonus). */
    private fun manager(): ChallengesManager {
        val scheme = SplitTestScheme()
        val splitRepo = renvitro.SplitTestManager(store("SPLIT"), scheme)
        // Saved before SplitTestManager is built, so the ENABLED group is already in place when it
        // reads the store.
        splitRepo.saveVariant("CHALLENGES_137_TEST_NAME", "ENABLED")
        SplitTestManager(splitRepo, scheme, SessionTrackerImpl(SessionTimeStorage(store("SESSION")), 140))
        return ChallengesManager(repo, LevelStore(store("LEVEL"), granter), granter).apply {
            addListener(object : ChallengesManager.ChallengeListener {
                override fun onChallengeCompleted(challenge: ChallengesManager.Challenge, amount: Long) {
                    completed += challenge to amount
                }
            })
        }
    }

    @Test
    fun dailyHandGoalsPayTheirRewardsWithTheLevelBonus() {
        val challenges = manager()
        val start = wallet.money
        // Hands with 0 count toward the total only; hands with 100 also count as wins.
        repeat(5) { challenges.onHandPlayed(0) }
        repeat(4) { challenges.onHandPlayed(100) }
        assertEquals(emptyList<Any>(), completed)

        // The tenth hand is also the fifth win, so both goals are met at once.
        challenges.onHandPlayed(100)

        // 7000 + 1% is 7070, kept to two leading digits; 5000 + 1% is 5050, a tie that rounds to even.
        assertEquals(
            listOf(ChallengesManager.WinHandsChallenge(5) to 7100L, ChallengesManager.TotalHandsChallenge(10) to 5000L),
            completed
        )
        // The wallet grows by both rewards: 7,100 + 5,000 = 12,100.
        assertEquals(start + 12_100, wallet.money)
    }

    @Test
    fun aNewDayStartsTheCountsAgain() {
        val challenges = manager()
        repeat(4) { challenges.onHandPlayed(100) }
        // Moving the stored day back by one makes the next hand fall on a new day.
        repo.day = repo.day - 1

        challenges.onHandPlayed(100)

        // The old counts of four are dropped, and the new hand starts both counts at 1.
        assertEquals(1, repo.totalHands)
        assertEquals(1, repo.winHands)
        // One hand and one win reach no goal.
        assertEquals(emptyList<Any>(), completed)
    }
}
