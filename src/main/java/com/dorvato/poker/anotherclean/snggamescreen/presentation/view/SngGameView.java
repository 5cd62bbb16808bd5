package com.dorvato.poker.anotherclean.snggamescreen.presentation.view;

import com.dorvato.poker.presentation.shop.view.ShopDialog;

import app.challenges.ChallengesManager;
import gameaction.GameAction;
import gamemode.GameMode;
import app.gameroom.HeroHandDescription;
import level.LevelInfo;
import plate.ActionsPlate;
import poker.HandDescriptor;
import poker.Street;
import app.ui.HeroProfileInfo;
import poker.table.PlayerState;

import java.util.List;
import java.util.Map;

/**
 * Screen contract for the tournament game. Every List and Map parameter is a raw type, so element
 * types are not checked at compile time. Callers must pass what the implementation casts to.
 */
public interface SngGameView {
	void setSeats(
			List seats,
			HandDescriptor handDescriptor,
			PlayerState.PlayerStatus playerStatus);

	void setSeatStacks(Map seatStacks);

	void setSeatBets(Map seatBets);

	void updateSeat(
			int seatNumber,
			long stack,
			long bet);

	void setTimer(long timeMillis);

	/**
	 * Gets both the start and the finish amount for one pot index, not a single value.
	 */
	void updatePot(
			int potIndex,
			long stackStart,
			long stackFinish);

	void showAction(GameAction.Source source, GameAction.Reason reason, long timeLeftSec);

	void setCallAmount(long callAmount);

	void showWinner(LevelInfo levelInfo, long amount);

	void showRebuyResult();

	void setLevel(int level);

	void showLoading();

	void showDialog(GameMode mode);

	/**
	 * Gold and money prizes are passed together in one call.
	 */
	void setPrizes(
			long goldPrize,
			long moneyPrize);

	void setBuyIn(long buyIn);

	void setButtonsEnabled(boolean enabled);

	/**
	 * Pairs a place with a stack, one call per place.
	 */
	void setPlaceInfo(int place, long stack);

	void clearPlaces();

	void close();

	void showShop(ShopDialog.Source source, ShopDialog.LaunchMode postBuyScreen);

	void updateBet(
			int seatNumber, long stack,
			long bet);

	void setFoldEnabled(boolean enabled);

	void setDealer(int seatNumber);

	void setHands(Map hands);

	void showChat(ActionsPlate actionsPlate);

	void setPotValue(long value);

	void setSeatCount(int seatCount);

	void setMinBet(long studBet);

	void setPots(Map pots);

	void showRebuyDialog();

	void setCards(List cardsRepr);

	void setPlayerNames(Map seatNames);

	void showLeaveDialog();

	void showBlind(ChallengesManager.Challenge challenge, long stack);

	void setBlindLevel(int level);

	void showTable();

	void setSeatStatus(Map seatStatuses);

	void setSeatTimer(
			int seatNumber,
			long timeLeftMillis);

	void setSeatPosition(int seatPosition);

	/**
	 * Takes the stack before and after, not the difference between them.
	 */
	void updateStack(
			int seat,
			long stackFrom,
			long stackTo);

	void showPlayers(Street street, List showData);

	/**
	 * Named for remote config, but it takes an SngGameScreenDescriptor.
	 */
	void setRemoteConfig(SngGameScreenDescriptor descriptor);

	void setSeatMoney(
			int seat,
			long amount);

	void setBoosts(List boostInfos);

	void setHeroHandDescription(HeroHandDescription heroHandDescription);

	void setHeroProfileInfo(HeroProfileInfo heroProfileInfo);

	void setRestGold(long restGold);

	/**
	 * The parameter is named restTickets although the method is setRestMoney.
	 */
	void setRestMoney(long restTickets);
}
