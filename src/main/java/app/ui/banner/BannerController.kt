package app.ui.banner

/** The game screen's banner ads. No screen of this version of the app shows a banner. */
interface BannerController
