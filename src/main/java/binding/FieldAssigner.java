/*
 * Sets a GoldRewardedVideoDialog's presenter field to the supplied WelroTecPresenter.
 */
package binding;

import app.welrotec.WelroTecPresenter;

public abstract class FieldAssigner {

    public static void assign(GoldRewardedVideoDialog instance, WelroTecPresenter injectedObject) {
        instance.presenter = injectedObject;
    }
}
