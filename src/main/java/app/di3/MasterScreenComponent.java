/*
 * Declares the object graph for MasterScreenActivity. One method fills the activity's injected
 * members, and others hand out ad, reward and top-up objects. Three take a module or factory
 * argument and return a child component or subcomponent that builds on this graph.
 */
package app.di3;

import ads.availability.AdAvailabilityListener;
import app.di.card.CardModule;
import app.di.card.CardSubcomponent;
import app.di.cashscreen.CashScreenModule;
import app.di.cashscreen.OverlaySubcomponent;
import app.di2.LobbyComponent;
import com.dorvato.poker.anotherclean.masterscreen.presentation.view.MasterScreenActivity;
import rewardedvideo.gold.GoldRewardedVideoSource;
import app.interstitial.ReleasableController;
import app.ads.loader.RewardVideoLauncherProvider;
import app.di2.ProfileModelFactory;
import app.rewards.video.TopUpChipsModel;
import app.topup.rewardedvideo.TopUpTallaRen;

public interface MasterScreenComponent {

    void inject(MasterScreenActivity activity);

    GoldRewardedVideoSource goldRewardedVideoSource();

    ReleasableController releasableController();

    RewardVideoLauncherProvider rewardVideoLauncherProvider();

    AdAvailabilityListener adAvailabilityListener();

    /**
     * The CashScreenModule argument configures the overlay subcomponent returned.
     */
    OverlaySubcomponent overlaySubcomponent(
            CashScreenModule cashScreenModule
    );

    LobbyComponent lobbyComponent(
            ProfileModelFactory profileModelFactory
    );

    TopUpChipsModel topUpChipsModel();

    /**
     * Takes the CardModule that configures the returned card subcomponent.
     */
    CardSubcomponent cardSubcomponent(CardModule module);

    TopUpTallaRen topUpTallaRen();

}
