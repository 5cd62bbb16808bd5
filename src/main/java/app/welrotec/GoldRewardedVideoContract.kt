package app.welrotec

/** The gold video presenter as its factory hands it out. */
interface GoldRewardedVideoContract : WelroTecPresenter
