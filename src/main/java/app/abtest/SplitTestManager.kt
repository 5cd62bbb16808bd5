/*
 * Assigns each registered split test a variant when the manager is built, then serves those stored
 * variants. The constructor reads the session level once. In the init block, each test whose
 * threshold level is reached gets a random value from the scheme's list if the repo has none yet.
 * Each test below its threshold is overwritten with NO_TEST_GROUP. getVariant checks the name
 * against the scheme and reads the repo. The last constructed manager is published for
 * getInstance, which throws if called before any construction.
 */
package app.abtest

import app.session.SessionTracker
import java.util.Random

class SplitTestManager(
    private val repo: SplitTestRepo,
    splitTestScheme: SplitTestScheme,
    sessionTracker: SessionTracker
) : SplitTestProvider {

    private val scheme: SplitTestScheme = splitTestScheme
    private val random: Random = Random()
    private val sessionLevel: Int = sessionTracker.getSessionLevel()

    init {
        registerTest("SUB_GROUP_TEST_NAME", 1)
        registerTest("GAME_PLAY_STYLE_2_TEST_NAME", 111)
        registerTest("PROFILE_TEST_NAME", 114)
        registerTest("PLAY_NOW_137_SNG_TEST_NAME", 137)
        registerTest("FRD_137_TEST_NAME", 137)
        registerTest("SNG_PRIZE_137_TEST_NAME", 137)
        registerTest("LEVEL_PRIZE_137_TEST_NAME", 137)
        registerTest("LEVEL_WIN_EXP_137_TEST_NAME", 137)
        registerTest("SNG_FREE_LEAVE_137_TEST_NAME", 137)
        registerTest("FREEROLL_SNG_137_TEST_NAME", 137)
        registerTest("SNG_LABEL_137_TEST_NAME", 137)
        registerTest("KNOCKOUT_137_TEST_NAME", 137)
        registerTest("CHALLENGES_137_TEST_NAME", 137)
        registerTest("BOT_IMPROVE_137_TEST_NAME", 137)
        registerTest("ABSTRACT_AVATARS_137_TEST_NAME", 137)
        registerTest("ROUND_NUMBERS_138_TEST_NAME", 138)
        registerTest("SINGLE_TABLE_SKIN_138_TEST_NAME", 138)
        registerTest("PROFILE_BUTTON_138_TEST_NAME", 138)

        instance = this
    }

    private fun registerTest(testName: String, level: Int) {
        val test = scheme.findTest(testName)
        if (sessionLevel >= level) {
            // A variant already stored is kept rather than drawn again.
            if (repo.getVariant(test.name) == null) {
                val index = random.nextInt(test.values.size)
                repo.saveVariant(test.name, test.values[index])
            }
        } else {
            repo.saveVariant(test.name, "NO_TEST_GROUP")
        }
    }

    override fun getVariant(splitTestName: String): String {
        scheme.checkTestName(splitTestName, true)
        // At level 118 or above PROFILE_TEST_NAME reports NO_TEST_GROUP whatever is stored. At
        // level 115 it still returns the variant drawn at registration.
        return if (sessionLevel >= SPLIT_LEVEL_LIMIT && splitTestName == "PROFILE_TEST_NAME") {
            "NO_TEST_GROUP"
        } else {
            repo.getVariant(splitTestName)!!
        }
    }

    companion object {
        private var instance: SplitTestManager? = null
        private const val SPLIT_LEVEL_LIMIT = 118

        fun getInstance(): SplitTestProvider {
            return instance!!
        }
    }
}
