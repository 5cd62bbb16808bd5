/*
 * Static member injection for MasterScreenActivity. Each setter writes one dependency into a field
 * of the given activity, so those fields must be non-private and must be set before the activity
 * reads them. The setters are independent of one another, so their call order does not matter.
 */
package app.masterscreen;

import activityresult.OnActivityResultHandlerManager;
import app.ads.loader.RewardVideoLauncherProvider;
import app.billing.BillingEngine;
import app.chips.MoneyHolder;
import app.interstitial.ReleasableController;
import app.media.Playback;
import app.purchase.PurchaseProcessing;
import app.rating3.RatePrompt;
import app.session.SessionTracker;
import com.dorvato.poker.anotherclean.masterscreen.presentation.view.MasterScreenActivity;
import lifecycle.AppInForegroundTracker;
import retention.RetentionChecker;

/**
 * Sets MasterScreenActivity's @Inject fields for the screen component.
 */
public final class ActivityInjector {
  /**
   * The private constructor makes this class only a holder of static setters.
   */
  private ActivityInjector() {}

  /**
   * Each setter is a plain assignment: a second call replaces the first value, and a null is
   * stored as given.
   */
  public static void setRewardVideoLauncherProvider(MasterScreenActivity instance, RewardVideoLauncherProvider value) {
    instance.gameSettings = value;
  }

  public static void setInterstitialController(MasterScreenActivity instance, ReleasableController value) {
    instance.interstitialVideoLauncherProvider = value;
  }

  public static void setMoneyHolder(MasterScreenActivity instance, MoneyHolder value) {
    instance.moneyHolder = value;
  }

  public static void setPlayback(MasterScreenActivity instance, Playback value) {
    instance.navigator = value;
  }

  public static void setAutoAnalytics(MasterScreenActivity instance, AppInForegroundTracker value) {
    instance.appInForegroundTracker = value;
  }

  public static void setSessionTracker(MasterScreenActivity instance, SessionTracker value) {
    instance.sessionTracker = value;
  }

  public static void setPurchaseProcessing(MasterScreenActivity instance, PurchaseProcessing value) {
    instance.permissionsHandler = value;
  }

  public static void setBillingEngine(MasterScreenActivity instance, BillingEngine value) {
    instance.billingEngine = value;
  }

  public static void setSlotTimerController(MasterScreenActivity instance, OnActivityResultHandlerManager value) {
    instance.onActivityResultHandlerManager = value;
  }

  public static void setRatePrompt(MasterScreenActivity instance, RatePrompt value) {
    instance.googleReviewLauncher = value;
  }

  public static void setRetentionChecker(MasterScreenActivity instance, RetentionChecker value) {
    instance.autoAnalytics = value;
  }
}
