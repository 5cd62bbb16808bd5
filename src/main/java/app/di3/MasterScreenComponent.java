package app.di3;

import ads.availability.AdAvailabilityListener;
import cashscreen.CashScreenComponent;
import cashscreen.CashScreenModule;
import childscreen.ChildScreenComponent;
import childscreen.ChildScreenModule;
import com.dorvato.poker.anotherclean.masterscreen.presentation.view.MasterScreenActivity;
import rewardedvideo.gold.GoldRewardedVideoSource;
import app.interstitial.ReleasableController;
import app.ads.loader.RewardVideoLauncherProvider;
import profile.ProfileModelComponent;
import app.di2.ProfileModelFactory;
import app.rewards.video.TopUpChipsModel;
import app.topup.rewardedvideo.TopUpTallaRen;

/**
 * Entry point for the master screen: injects MasterScreenActivity and exposes its objects and
 * child components.
 */
public interface MasterScreenComponent {

    void inject(MasterScreenActivity activity);

    GoldRewardedVideoSource provideGoldRewardedVideoSource();

    ReleasableController provideReleasableController();

    RewardVideoLauncherProvider provideRewardVideoLauncherProvider();

    AdAvailabilityListener provideAdAvailabilityListener();

    /**
     * Each child component is built from the module or factory passed in.
     */
    CashScreenComponent provideCashScreenComponent(
            CashScreenModule cashScreenModule
    );

    ProfileModelComponent provideProfileModelComponent(
            ProfileModelFactory profileModelFactory
    );

    TopUpChipsModel provideTopUpChipsModel();

    ChildScreenComponent provideChildScreenComponent(ChildScreenModule module);

    TopUpTallaRen provideTopUpTallaRen();

}
