/*
 * Runs the splash screen by passing lifecycle events and back presses to a ConsentPresenter, which
 * reports back through StateListener callbacks. Depending on the callback, the activity shows a
 * RatePromptFragment dialog, opens MasterScreenActivity, or finishes itself.
 */
package com.dorvato.poker.anotherclean.splash.presentation.view

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import callbacks.StateListener
import app.consent2.ConsentPresenter
import app.consent2.SplashPresenter
import app.ratedialog.RatePromptFragment
import app.ui2.enableImmersiveMode
import com.dorvato.poker.R
import com.dorvato.poker.anotherclean.masterscreen.presentation.view.MasterScreenActivity
import com.dorvato.poker.app.PokerApp

class SplashActivity : AppCompatActivity(), StateListener {

    override fun onReset() {
        // The tag lookup keeps a second dialog from being stacked, for example when the presenter
        // resets again after recreation.
        if (supportFragmentManager.findFragmentByTag("CONSENT_ASKER_DIALOG_TAG") == null) {
            RatePromptFragment().apply { show(supportFragmentManager, "CONSENT_ASKER_DIALOG_TAG") }
        }
    }

    override fun onVisibilityChanged(fromNotification: Boolean) {
        MasterScreenActivity.start(this, true, fromNotification)
    }

    override fun onOpened() {
        finish()
    }

    override fun onClosed() {
        finish()
    }

    override fun onBackPressed() {
        presenter.onBackPressed()
    }

    lateinit var presenter: SplashPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        presenter = ConsentPresenter(
            this,
            (application as PokerApp).consentModel
        )

        // With no intent this is null, and the null is passed to the presenter as is.
        val isNotificationAccepted = intent?.getBooleanExtra("NOTIFICATION_SOURCE_KEY", false)

        presenter.onCreate(
            savedInstanceState != null,
            isNotificationAccepted
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // Applied in onStart, so immersive mode is restored each time the activity becomes visible
        // again.
        window.enableImmersiveMode()
    }
}
