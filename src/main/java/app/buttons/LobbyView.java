/*
 * Contract for the lobby screen's view. Its methods push chips, gold, balance, level, progress,
 * timer, badge and item lists to the screen, toggle sound, music and vibration, and open, hide or
 * dismiss dialogs. Two factory methods, createSoldeVanDialog and createStakesDialog, each take a
 * presenter and return that dialog's view contract, which lets the caller pair a dialog's
 * presenter with its view. The interface sets no order in which these calls must come.
 */
package app.buttons;

import app.prize.CashDescriptor;
import app.prize.SngDescriptor;
import app.avatar.AvatarPick;
import app.soldevan.SoldeVanPresenter;
import binding.GoldRewardedVideoDialog;
import tallaren.TallaRenDialog;
import com.dorvato.poker.presentation.mainmenu.sngselectdialog.view.SoldeVanDialogView;
import com.dorvato.poker.presentation.mainmenu.stakesdialog.view.StakesSelectContract;
import com.dorvato.poker.presentation.shop.view.ShopDialog;
import java.util.List;
import presenter.StakesSelectPresenter;

public interface LobbyView {
    void hideAllDialogs();

    void showBanner(AvatarPick item);

    SoldeVanDialogView createSoldeVanDialog(
            SoldeVanPresenter presenter);

    void showTableInfo(SngDescriptor item);

    void setSoundEnabled(boolean value);

    void showChips(long value);

    void hideDialogs();

    /**
     * Takes an amount together with the dialog's Source value. Implementations decide how each
     * source changes the display.
     */
    void showGoldRewardedVideo(
            long value,
            GoldRewardedVideoDialog.Source source);

    void showItems(List<SngDescriptor> items);

    void setVibrationEnabled(boolean value);

    void updateGold(long value);

    void setMusicEnabled(boolean value);

    void updateChips(long value);

    /**
     * Takes the level as an int and the fill as a float. The interface places no range on
     * progress.
     */
    void animateProgress(int level, float progress);

    void showLoading();

    void showNotification(CashDescriptor item);

    void close();

    void showShopItem(ShopDialog.Source dialogSource, ShopDialog.LaunchMode launchMode);

    void showBadge(int value);

    void showLevel(long value);

    void clearSelection();

    void showTimer(long value);

    void refreshLayout();

    void showBalance(long value);

    /**
     * Receives both a Source and a Reason from the tournament dialog, plus a long value. The
     * contract does not say what the value means.
     */
    void showTournamentEntry(
            TallaRenDialog.Source source,
            TallaRenDialog.Reason reason,
            long value);

    void resetScroll();

    void showError();

    void dismiss();

    void showEmptyState();

    StakesSelectContract createStakesDialog(StakesSelectPresenter presenter);
}
