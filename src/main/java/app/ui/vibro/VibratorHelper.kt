package app.ui.vibro

/** The game's vibration; no screen of this version of the app vibrates. */
class VibratorHelper
