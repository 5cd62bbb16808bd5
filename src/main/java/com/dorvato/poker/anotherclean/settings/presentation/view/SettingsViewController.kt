/*
 * A full-window settings dialog that wires its buttons and sound switches to a SettingsActions
 * presenter. The presenter shows or hides some rows through the SettingsView methods. The
 * presenter is injected in onViewCreated from a component made by the parent fragment or the
 * activity, so click handlers registered in onCreateView reach it only when events arrive. The
 * same component serves child privacy screens through bindPresenter until onDestroyView notifies
 * the presenter and drops the component. The back key and both back controls all go to
 * presenter.onBackClick.
 */
package com.dorvato.poker.anotherclean.settings.presentation.view

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.DialogFragment
import com.dorvato.poker.R
import app.ui2.ImmersiveMode
import app.privacy.settings.PrivacySettingsFragment
import app.privacy.settings.PrivacySettingsView
import app.privacy.PresenterBinding
import app.privacy.PresenterHost
import app.privacy.PrivacySettingsModule
import gamemode.GameMode
import settings.SettingsComponentFactory
import app.settings.SettingsComponent
import poker.settings.SettingsActions
import app.settings.view.SettingsView
import app.debug.SwitchStateSync

class SettingsViewController : DialogFragment(), SettingsView, PresenterHost {
    /**
     * This is created in onViewCreated and cleared in onDestroyView, and bindPresenter depends on
     * it being set between those two calls.
     */
    private var component: SettingsComponent? = null
    private lateinit var soundSwitcher: SettingsSwitcherWithIcon
    private lateinit var surveyButton: View
    private lateinit var switchBinding: SwitchStateSync
    private lateinit var rateButton: View
    private lateinit var removeAdsButton: View
    private lateinit var headerText: TextView
    private lateinit var debugCrashButton: View
    private lateinit var footerText: TextView
    /**
     * This is filled by component.inject in onViewCreated. Any use before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: SettingsActions

    /**
     * This is the callback for the hidden plain sound switch. Changes with fromUser false are
     * ignored, so only user toggles reach presenter.onSoundSwitchChanged.
     */
    private fun onSoundChanged(isSoundOn: Boolean, fromUser: Boolean) {
        if (fromUser) {
            presenter.onSoundSwitchChanged(isSoundOn)
        }
    }

    /**
     * This pushes the presenter's sound state into the icon row. That row reports to its listener
     * only toggles flagged fromUser.
     */
    override fun setSoundEnabled(enabled: Boolean) {
        soundSwitcher.setChecked(enabled)
    }

    override fun setVibrationEnabled(enable: Boolean) {
        removeAdsButton.visibility = if (enable) View.VISIBLE else View.GONE
    }

    override fun close() {
        dismissAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(2, 0)
    }

    /**
     * Overriding onBackPressed without calling super replaces the default cancel, so the presenter
     * decides what happens, for example by calling close.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        return object : Dialog(context, R.style.Theme_Poker_Modal_Dialog) {
            override fun onBackPressed() {
                presenter.onBackClick()
            }
        }
    }

    /**
     * Views are only looked up and wired here. The handlers call the presenter when clicked, and
     * the presenter is injected later, in onViewCreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_settings, null)
        rootView.findViewById<View>(R.id.navigationIcon).setOnClickListener { presenter.onBackClick() }
        rootView.findViewById<View>(R.id.backButton).setOnClickListener { presenter.onBackClick() }
        rootView.findViewById<View>(R.id.winningCombinationsButton).setOnClickListener { presenter.onWinningCombinationsClick() }
        rootView.findViewById<View>(R.id.buyItemsButton).setOnClickListener { presenter.onBuyItemsClick() }
        rootView.findViewById<View>(R.id.socialMediaButton).setOnClickListener { presenter.onSocialMediaClick() }
        surveyButton = rootView.findViewById(R.id.survey_button)
        surveyButton.setOnClickListener { presenter.onSurveyClick() }
        // The privacy screen is shown in the child fragment manager, which makes this dialog its
        // parent fragment.
        rootView.findViewById<View>(R.id.privacy_button).setOnClickListener {
            PrivacySettingsFragment().show(childFragmentManager, "PRIVACY_SETTINGS")
        }
        soundSwitcher = rootView.findViewById(R.id.sound_toggle)
        soundSwitcher.setListener(object : SettingsSwitcherWithIcon.SwitchListener {
            override fun onChanged(checked: Boolean) {
                presenter.onSoundToggled(checked)
            }
        })
        // The wrapper is kept in a field. Its toggles go to onSoundChanged, which drops changes
        // that are not from the user.
        switchBinding = SwitchStateSync(
            rootView.findViewById<SwitchCompat>(R.id.soundToggle),
            SwitchStateSync.OnToggleListener { checked, fromUser -> onSoundChanged(checked, fromUser) }
        )
        // The plain switch stays bound but is not shown
        rootView.findViewById<SwitchCompat>(R.id.soundToggle).visibility = View.GONE
        rateButton = rootView.findViewById(R.id.rateOnPlayMarketButton)
        rateButton.setOnClickListener { presenter.onRateClick() }
        removeAdsButton = rootView.findViewById(R.id.removeAdsButton)
        removeAdsButton.setOnClickListener { presenter.onRemoveAdsClick() }
        rootView.findViewById<View>(R.id.resetButton).setOnClickListener { presenter.onResetClick() }
        rootView.findViewById<View>(R.id.changeRulesButton).setOnClickListener { presenter.onChangeRulesClick() }
        debugCrashButton = rootView.findViewById(R.id.debugCrash_button)
        debugCrashButton.setOnClickListener { presenter.onDebugCrashClick() }
        headerText = rootView.findViewById(R.id.header)
        footerText = rootView.findViewById(R.id.footer)
        return rootView
    }

    /**
     * The presenter is told first, then the component is dropped. A bindPresenter call after this
     * fails on component!!.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        presenter.onDestroy()
        component = null
    }

    /**
     * The dialog window exists by onStart, so layout, window animation and immersive mode are
     * applied to it here on every start.
     */
    override fun onStart() {
        super.onStart()
        dialog!!.window!!.setLayout(-1, -1)
        dialog!!.window!!.setWindowAnimations(R.style.DialogAnimation)
        ImmersiveMode.enableImmersiveMode(dialog!!.window!!)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The component factory is the parent fragment if there is one, else the activity
        val componentFactory = if (parentFragment != null) {
            // Whichever host is chosen must implement SettingsComponentFactory, or the cast throws
            // ClassCastException.
            parentFragment!! as SettingsComponentFactory
        } else {
            activity!! as SettingsComponentFactory
        }
        component = componentFactory.createComponent(this)
        component!!.inject(this)
    }

    override fun setAnimationsEnabled(enable: Boolean) {
        rateButton.visibility = if (enable) View.VISIBLE else View.GONE
    }

    override fun resetToDefaults() {
        surveyButton.visibility = View.GONE
    }

    /**
     * This builds the privacy screen's binding from this dialog's component, using a module that
     * holds the given view and fragment.
     */
    override fun bindPresenter(view: PrivacySettingsView, fragment: DialogFragment): PresenterBinding {
        return component!!.bind(PrivacySettingsModule(view, fragment))
    }

    companion object {
        /**
         * The game mode is stored in the arguments bundle under SOURCE_ARGUMENT, which the
         * fragment keeps across recreation, unlike a constructor parameter.
         */
        fun newInstance(source: GameMode): SettingsViewController {
            val settingsViewController = SettingsViewController()
            val arguments = Bundle()
            arguments.putSerializable("SOURCE_ARGUMENT", source)
            settingsViewController.arguments = arguments
            return settingsViewController
        }
    }
}
