package app.welrotec

/** The gold video presenter as it implements the dialog's actions. */
interface GoldRewardedVideoActions : GoldRewardedVideoContract
