package app.ads.banner

import android.app.Activity
import app.ui.banner.BannerController

/** The game screen's banner ads, for its activity; no screen of this version shows one. */
class BannerControllerImpl(private val activity: Activity) : BannerController
