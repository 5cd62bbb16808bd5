/*
 * Contract the cash game table presenter drives to draw seats, stacks, bets, pots, timers, dealer
 * and hand details, and to open the action, shop, chat, rebuy and leave screens. It only declares
 * calls and holds no state, so the order and timing of updates is set by whoever calls it. Unlike
 * SngGameView, it also has clearTable, hideDialogs, showRebuy and setGroupEntries, and it has no
 * calls for prizes, buy-in, places or levels.
 */
package com.dorvato.poker.anotherclean.cashgamescreen.presentation.view;

import com.dorvato.poker.presentation.shop.view.ShopDialog;

import app.challenges.ChallengesManager;
import tallaren.TallaRenDialog;
import gamemode.GameMode;
import app.gameroom.HeroHandDescription;
import app.level.LevelInfo;
import plate.ActionsPlate;
import poker.HandDescriptor;
import poker.Street;
import app.ui.HeroProfileInfo;
import poker.table.PlayerState;

import boost.Boost;
import com.dorvato.poker.model.common.game.Card;

import grouping.GroupEntry;

import java.util.List;
import java.util.Map;

public interface TalroTixView {
	void setSeats(
			List<Card> seats,
			HandDescriptor handDescriptor,
			PlayerState.PlayerStatus playerStatus);

	void setSeatStacks(Map<Integer, Long> seatStacks);

	void setSeatBets(Map<Integer, List<Card>> seatBets);

	/**
	 * Same parameter shape as updateBet, so callers must choose between the two by name alone.
	 */
	void updateSeat(
			int seatNumber,
			long stack,
			long bet);

	void setTimer(long timeMillis);

	/**
	 * Takes both a start and a finish value rather than one total, so an implementation can show
	 * the change between them.
	 */
	void updatePot(
			int potIndex,
			long stackStart,
			long stackFinish);

	void clearTable();

	void showAction(TallaRenDialog.Source source, TallaRenDialog.Reason reason, long timeLeftSec);

	void setCallAmount(long callAmount);

	void showWinner(LevelInfo levelInfo, long amount);

	void showLoading();

	void showDialog(GameMode mode);

	void hideDialogs();

	void setButtonsEnabled(boolean enabled);

	void close();

	void showShop(ShopDialog.Source source, ShopDialog.LaunchMode postBuyScreen);

	void updateBet(
			int seatNumber, long stack,
			long bet);

	void setFoldEnabled(boolean enabled);

	void setDealer(int seatNumber);

	void setHands(Map<Integer, HandDescriptor> hands);

	void showRebuy();

	void showChat(ActionsPlate actionsPlate);

	void setPotValue(long value);

	void setSeatCount(int seatCount);

	void setMinBet(long studBet);

	void setPots(Map<Integer, Long> pots);

	/**
	 * Each list element is its own map, so an implementation gets one Integer-to-Long mapping per
	 * list position.
	 */
	void setCards(List<Map<Integer, Long>> cardsRepr);

	void setPlayerNames(Map<Integer, List<Card>> seatNames);

	void showLeaveDialog();

	void showBlind(ChallengesManager.Challenge challenge, long stack);

	void setBlindLevel(int level);

	void showTable();

	void setSeatStatus(Map<Integer, Long> seatStatuses);

	void setSeatTimer(
			int seatNumber,
			long timeLeftMillis);

	void setSeatPosition(int seatPosition);

	/**
	 * Gets both the old and the new stack, like updatePot, rather than only the final value.
	 */
	void updateStack(
			int seat,
			long stackFrom,
			long stackTo);

	void showPlayers(Street street, List<Card> showData);

	/**
	 * Named for remote config, but it takes a TalroTixInfo.
	 */
	void setRemoteConfig(TalroTixInfo talroTixInfo);

	void setSeatMoney(
			int seat,
			long amount);

	void setBoosts(List<Boost> boostInfos);

	void setGroupEntries(List<GroupEntry> groupEntries);

	void setHeroHandDescription(HeroHandDescription heroHandDescription);

	void setHeroProfileInfo(HeroProfileInfo heroProfileInfo);

	void setRestGold(long restGold);

	/**
	 * Takes a value named restTickets even though the method speaks of money.
	 */
	void setRestMoney(long restTickets);
}
