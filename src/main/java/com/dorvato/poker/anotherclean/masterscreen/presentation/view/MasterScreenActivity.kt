/*
 * Hosts the app's single fragment container and switches it between the main menu, sit-and-go game
 * and cash game screens. It also acts as the factory that builds each screen's dependency
 * subcomponent from its own activity component. onCreate must build and inject that component
 * first, because every injected field and every create method depends on it. An interstitial flow
 * runs through uiHandler: setTimeoutMillis schedules an overlay dialog, and two seconds later the
 * ad itself starts if the launcher is still ready. Lifecycle callbacks report foreground, billing
 * and ad-activity state to injected collaborators, and onDestroy releases them.
 */
package com.dorvato.poker.anotherclean.masterscreen.presentation.view

import activityresult.OnActivityResultHandlerManager
import addialog.InterstitialAdOverlayDialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import app.billing.BillingEngine
import app.di.cashscreen.CashScreenModule as TalroTixModule
import app.di.cashscreen.OverlaySubcomponent as CashScreenComponent
import cashscreen.CashScreenComponentFactory
import app.chips.MoneyHolder
import app.listeners.NeedMoreChipsOfferCloseHolder
import com.dorvato.poker.R
import com.dorvato.poker.anotherclean.cashgamescreen.presentation.view.TalroTixScreenFragment
import com.dorvato.poker.anotherclean.cashgamescreen.presentation.view.TalroTixView
import com.dorvato.poker.anotherclean.snggamescreen.presentation.view.SngGameScreenFragment
import com.dorvato.poker.anotherclean.snggamescreen.presentation.view.SngGameView
import com.dorvato.poker.app.PokerApp
import app.ui.navigation.OnBackClickListener
import app.prize.CashDescriptor
import app.prize.SngDescriptor
import app.ui2.enableImmersiveMode
import app.interstitial.ReleasableController
import app.interstitial.TimedToggle
import javax.inject.Inject
import lifecycle.AppInForegroundTracker
import app.di2.LobbyComponent as ProfileModelComponent
import app.di2.ProfileModelFactory
import app.debug.LogBuffer
import app.buttons.LobbyView
import app.buttons.MainMenuFragment
import app.mainmenu.MainMenuComponentFactory
import app.di3.MasterScreenComponent
import app.di3.MasterScreenComponentFactory
import masterscreenrouting.MasterScreenRouter
import app.media.Playback
import navigation.AppRouter
import app.purchase.PurchaseProcessing
import app.rating3.RatePrompt
import retention.RetentionChecker
import app.ads.loader.RewardVideoLauncherProvider
import app.session.SessionTracker
import app.di.card.CardSubcomponent as SngGameComponent
import app.di.card.CardModule as SngGameModule
import sngscreen.SngScreenComponentFactory as SngGamePresenterFactory

/**
 * Keys for the two boolean extras that start puts on the launch intent.
 */
private const val FROM_SPLASH_EXTRA = "FROM_SPLASH_EXTRA"
private const val FROM_NOTIFICATION_EXTRA = "FROM_NOTIFICATION_EXTRA"

private const val MASTER_SCREEN_TAG = "MasterScreenActivity"

/**
 * Fragment tags: the screen tags let the show methods detect a screen already in place, and the
 * dialog tag tells setTimeoutMillis whether the overlay is currently showing.
 */
private const val INTERSTITIAL_AD_OVERLAY_DIALOG = "INTERSTITIAL_AD_OVERLAY_DIALOG"
private const val SNG_GAME_SCREEN_FRAGMENT = "SNG_GAME_SCREEN_FRAGMENT"
private const val CASH_GAME_SCREEN_FRAGMENT = "CASH_GAME_SCREEN_FRAGMENT"

class MasterScreenActivity : AppCompatActivity(), SngGamePresenterFactory, CashScreenComponentFactory, MainMenuComponentFactory, AppRouter, TimedToggle, MasterScreenRouter {

    /**
     * Triggers the rating prompt through the injected RatePrompt, so it is only usable after
     * onCreate has injected it.
     */
    fun onRebuyResult() {
        googleReviewLauncher.requestReview()
    }

    companion object {
        fun start(context: Context, fromSplash: Boolean, fromNotification: Boolean) {
            context.startActivity(Intent(context, MasterScreenActivity::class.java).apply {
                putExtra(FROM_SPLASH_EXTRA, fromSplash)
                putExtra(FROM_NOTIFICATION_EXTRA, fromNotification)
            })
        }

        /**
         * First half of the interstitial sequence: shows the overlay dialog only when an ad is
         * ready, then posts the second half 2000 ms later. If no ad is ready, nothing is shown or
         * scheduled.
         */
        private fun showInterstitialAd(activity: MasterScreenActivity) {
            if (activity.interstitialVideoLauncherProvider.isReady()) {
                InterstitialAdOverlayDialog().show(
                    activity.supportFragmentManager,
                    INTERSTITIAL_AD_OVERLAY_DIALOG
                )
                activity.uiHandler.postDelayed({ hideInterstitialAd(activity) }, 2000)
            }
        }

        /**
         * Readiness is checked again because the ad may have become unavailable during the
         * two-second overlay.
         */
        private fun hideInterstitialAd(activity: MasterScreenActivity) {
            if (activity.interstitialVideoLauncherProvider.isReady()) {
                activity.interstitialVideoLauncherProvider.start()
            }
        }
    }

    /**
     * Assigned in onCreate and read by the create methods and onDestroy; touching it before
     * onCreate throws UninitializedPropertyAccessException.
     */
    private lateinit var component: MasterScreenComponent

    private var fragmentContainer: FrameLayout? = null

    @Inject
    lateinit var gameSettings: RewardVideoLauncherProvider
    @Inject
    lateinit var interstitialVideoLauncherProvider: ReleasableController
    @Inject
    lateinit var moneyHolder: MoneyHolder
    @Inject
    lateinit var navigator: Playback
    @Inject
    lateinit var appInForegroundTracker: AppInForegroundTracker
    @Inject
    lateinit var sessionTracker: SessionTracker
    @Inject
    lateinit var permissionsHandler: PurchaseProcessing
    @Inject
    lateinit var billingEngine: BillingEngine
    @Inject
    lateinit var onActivityResultHandlerManager: OnActivityResultHandlerManager
    @Inject
    lateinit var googleReviewLauncher: RatePrompt
    @Inject
    lateinit var autoAnalytics: RetentionChecker

    /**
     * A Handler built without a looper binds to the thread that constructs the activity, normally
     * the main thread. It carries only the interstitial show and hide runnables, which
     * setTimeoutMillis and onDestroy clear wholesale.
     */
    private val uiHandler = Handler()

    /**
     * Each create method builds a fresh subcomponent from the activity component. Its module wraps
     * the calling screen's view, its chips-offer close holder and, for the game screens, the table
     * descriptor.
     */
    override fun createSngGamePresenter(
        view: SngGameView,
        needMoreChipsOfferCloseHolder: NeedMoreChipsOfferCloseHolder,
        descriptor: SngDescriptor
    ): SngGameComponent {
        return component.cardSubcomponent(
            SngGameModule(
                view,
                needMoreChipsOfferCloseHolder,
                descriptor
            )
        )
    }

    override fun createLobbyPresenter(
        view: LobbyView,
        needMoreChipsOfferCloseHolder: NeedMoreChipsOfferCloseHolder
    ): ProfileModelComponent {
        return component.lobbyComponent(
            ProfileModelFactory(
                view,
                needMoreChipsOfferCloseHolder
            )
        )
    }

    override fun createTalroTixPresenter(
        view: TalroTixView,
        needMoreChipsOfferCloseHolder: NeedMoreChipsOfferCloseHolder,
        descriptor: CashDescriptor
    ): CashScreenComponent {
        return component.overlaySubcomponent(
            TalroTixModule(
                view,
                needMoreChipsOfferCloseHolder,
                descriptor
            )
        )
    }

    /**
     * Active means the interstitial launcher reports an ad ready; setTimeoutMillis requires this.
     */
    override fun isActive() = interstitialVideoLauncherProvider.isReady()

    /** Closes every dialog that a screen has opened over the game. */
    fun clearDialogs() {
        // First dismisses dialogs nested one level deep in each top-level fragment's child
        // manager, then top-level dialogs such as the ad overlay. Allowing state loss lets this
        // run after onSaveInstanceState, where a plain dismiss would throw; dialogs nested deeper
        // are not reached.
        supportFragmentManager.fragments.forEach { fragment ->
            fragment.childFragmentManager.fragments.filterIsInstance<DialogFragment>().forEach { it.dismissAllowingStateLoss() }
        }
        supportFragmentManager.fragments.filterIsInstance<DialogFragment>().forEach { it.dismissAllowingStateLoss() }
    }

    override fun closeApp() {
        LogBuffer.addEntry(MASTER_SCREEN_TAG, "closeApp: ")
        finish()
    }

    override fun showSngGameScreen(descriptor: SngDescriptor) {
        // A sit-and-go screen with this tag already present makes the call a no-op, so repeated
        // calls don't stack replacements, and a second descriptor is ignored.
        if (supportFragmentManager.findFragmentByTag(SNG_GAME_SCREEN_FRAGMENT) != null) {
            return
        }

        supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                R.anim.fragment_in,
                R.anim.fragment_out
            )
            .replace(R.id.fragment_container, SngGameScreenFragment.newInstance(descriptor), SNG_GAME_SCREEN_FRAGMENT)
            .commit()
    }

    override fun showTalroTixScreen(descriptor: CashDescriptor) {
        // Same guard-then-replace pattern as the sit-and-go screen, keyed on the cash tag.
        if (supportFragmentManager.findFragmentByTag(CASH_GAME_SCREEN_FRAGMENT) != null) {
            return
        }

        supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                R.anim.fragment_in,
                R.anim.fragment_out
            )
            .replace(R.id.fragment_container, TalroTixScreenFragment.newInstance(descriptor), CASH_GAME_SCREEN_FRAGMENT)
            .commit()
    }

    override fun setTimeoutMillis(timeout: Long) {
        // Throws IllegalStateException when no ad is ready, so callers must check isActive first.
        check(isActive())

        // While the overlay is showing, the call is ignored so the pending ad start is not
        // cancelled. Otherwise every pending runnable is removed and the countdown restarts:
        // calling with 30000 at t=0 and again at t=10 s shows the overlay at t=40 s and starts the
        // ad at t=42 s.
        if (supportFragmentManager.findFragmentByTag(INTERSTITIAL_AD_OVERLAY_DIALOG) == null) {
            uiHandler.removeCallbacksAndMessages(null)
            uiHandler.postDelayed({ showInterstitialAd(this) }, timeout)
        }
    }

    /**
     * Unlike the game screens, there is no existing-fragment check and no tag, so each call
     * replaces the container with a new menu fragment.
     */
    override fun showMainMenu() {
        supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                R.anim.fragment_in,
                R.anim.fragment_out
            )
            .replace(R.id.fragment_container, MainMenuFragment())
            .commit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results are handed on to the handler manager after the superclass has dispatched them.
        super.onActivityResult(requestCode, resultCode, data)
        onActivityResultHandlerManager
            .handleActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        LogBuffer.addEntry(MASTER_SCREEN_TAG, "onBackPressed: ")
        // Back is delegated to the most recently added fragment, which must implement
        // OnBackClickListener or the cast throws ClassCastException. The default behaviour of
        // finishing the activity happens only when no fragment is attached.
        val fragmentList = supportFragmentManager.fragments
        if (fragmentList.isEmpty()) {
            super.onBackPressed()
        } else {
            ((fragmentList.get(fragmentList.size - 1)) as OnBackClickListener).onBackClick()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        LogBuffer.addEntry(MASTER_SCREEN_TAG, "onConfigurationChanged: newConfig = $newConfig")
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        LogBuffer.addEntry(MASTER_SCREEN_TAG, "onCreate: this = $this, savedInstanceState = $savedInstanceState")
        // Passing null instead of savedInstanceState keeps the fragment manager from restoring
        // saved fragments. The container therefore starts empty and the add below cannot duplicate
        // a restored menu; savedInstanceState is still read for the restart event.
        super.onCreate(null)
        setContentView(R.layout.activity_master_screen)

        k2.a_2.b.n(2)

        k2.a_2.a()
            .c("com.example.poker")
            .a(j2.g_2().k((this.application as PokerApp).consentModel.snapshot()))
            .b(false)
            .d(this)

        // Builds the activity component through the application object and injects this activity;
        // this must come before the first use of any @Inject field below.
        component = ((this.application as PokerApp).analyticsTracker as MasterScreenComponentFactory).create(this).apply {
            inject(this@MasterScreenActivity)
        }

        // A non-null bundle means the activity is being recreated, so it is tracked as a restart
        // rather than a fresh entry.
        sessionTracker.trackEvent(
            if (savedInstanceState != null)
                SessionTracker.Event.MASTER_SCREEN_RESTART_PROCESS
            else
                SessionTracker.Event.MASTER_SCREEN
        )

        fragmentContainer = findViewById(R.id.fragment_container)
        moneyHolder.load()

        // commitNow adds the menu synchronously, so the fragment is attached before onCreate
        // returns and an early back press reaches it.
        supportFragmentManager
            .beginTransaction()
            .apply {
                add(R.id.fragment_container, MainMenuFragment())
            }
            .commitNow()
    }

    override fun onDestroy() {
        LogBuffer.addEntry(MASTER_SCREEN_TAG, "onDestroy: this = $this")
        super.onDestroy()
        // Drops pending overlay and ad runnables so that none runs against the destroyed activity.
        uiHandler.removeCallbacksAndMessages(null)

        // Releases the ad, chip and billing collaborators held by the component and the injected
        // fields; these calls need the component set in onCreate.
        component.rewardVideoLauncherProvider().release()
        component.releasableController().release()
        component.topUpChipsModel().release()
        component.goldRewardedVideoSource().release()
        component.topUpTallaRen().release()
        component.adAvailabilityListener().release()
        billingEngine.release()
        googleReviewLauncher.release()
    }

    override fun onPause() {
        LogBuffer.addEntry(MASTER_SCREEN_TAG, "onPause: this = $this")
        super.onPause()
        appInForegroundTracker.onActivityPaused()
        // Pause and resume switch the interstitial launcher's active flag in step with the
        // foreground tracker.
        interstitialVideoLauncherProvider.setActive(false)
    }

    override fun onResume() {
        LogBuffer.addEntry(MASTER_SCREEN_TAG, "onResume: this = $this")
        super.onResume()
        appInForegroundTracker.onActivityResumed()
        // Billing state is refreshed on every resume, including the first one after onCreate.
        billingEngine.refresh()
        interstitialVideoLauncherProvider.setActive(true)
    }

    override fun onStart() {
        LogBuffer.addEntry(MASTER_SCREEN_TAG, "onStart: this = $this")
        super.onStart()
        // Immersive mode is applied again on every start, before the retention check runs.
        window.enableImmersiveMode()
        autoAnalytics.trackStart()
    }

    override fun onStop() {
        LogBuffer.addEntry(MASTER_SCREEN_TAG, "onStop: this = $this")
        super.onStop()
    }
}
