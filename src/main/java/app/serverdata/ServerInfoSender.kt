/*
 * Reports the latest bot game state to a server at a fixed interval. updateInfo only records the
 * newest state. A coroutine on the IO dispatcher tries a send once at start and then on each value
 * of a ticker flow built with a 30-second interval. A send is skipped when nothing is pending,
 * when the app is not in the foreground, or when the state equals the last one sent. The companion
 * turns the state into server DTOs field by field before each send.
 */
package app.serverdata

import botinfo.BotGameState
import botinfo.BotInfoSender
import com.dorvato.poker.model.common.game.Card
import com.dorvato.poker.server.data.dto.setplayerinfo.CardDto
import com.dorvato.poker.server.data.dto.setplayerinfo.RankDto
import com.dorvato.poker.server.data.dto.setplayerinfo.TitleDto
import app.poker.Combination
import app.poker.HandRank
import lifecycle.AppInForegroundTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import poker.CardRank
import poker.HandDescriptor
import domain.PlayerInfoSender as ServerSource
import serverdto.BoardDto
import serverdto.ComparisonResult
import serverdto.HandDto
import timing.TickerFlow

class ServerInfoSender(
    private val serverSource: ServerSource,
    private val appInForegroundTracker: AppInForegroundTracker,
) : BotInfoSender {

    private val scope = CoroutineScope(Dispatchers.IO)
    private val throttle = TickerFlow()

    /**
     * Only the newest state is held, so states passed between two ticks replace each other and
     * only the last one reaches the server.
     */
    private var pendingInfo: BotGameState? = null
    /**
     * Holds the last state the server call returned for, compared with == so an unchanged state is
     * not sent twice.
     */
    private var lastSentInfo: BotGameState? = null

    override fun updateInfo(info: BotGameState) {
        pendingInfo = info
    }

    /**
     * Kotlin runs initialisers in textual order, so scope, throttle and both state fields already
     * exist here. The first send finds nothing unless updateInfo was called before the coroutine
     * started.
     */
    init {
        scope.launch {
            // отправка при первом запуске
            sendPendingInfo()

            throttle.ticker(SEND_INTERVAL_MS)
                .collect {
                    sendPendingInfo()
                }
        }
    }

    private suspend fun sendPendingInfo() {
        val info = pendingInfo ?: return

        // A pending state is kept while in the background and goes out on the first tick after the
        // app returns to the foreground.
        if (!appInForegroundTracker.isInForeground) return
        if (info == lastSentInfo) return
        try {
            serverSource.send(toInfoDto(info))
        } catch (e: Exception) {
            // lastSentInfo is not updated on failure, so the same state is tried again on the next
            // tick.
            return
        }

        lastSentInfo = info
    }

    /**
     * Holds the send interval and the mapping from domain types to the server's DTO types.
     */
    private companion object DtoMapper {
        private const val SEND_INTERVAL_MS = 30_000L

        /**
         * With no else branch, this when must cover every Card value, so a new Card constant
         * without a matching case stops the build. The same holds for the rank and title mappers
         * below.
         */
        private fun toCardDto(card: Card): CardDto = when (card) {
            Card.CARD_UNKNOWN -> CardDto.CARD_UNKNOWN
            Card.CARD_2_C -> CardDto.CARD_2_C
            Card.CARD_3_C -> CardDto.CARD_3_C
            Card.CARD_4_C -> CardDto.CARD_4_C
            Card.CARD_5_C -> CardDto.CARD_5_C
            Card.CARD_6_C -> CardDto.CARD_6_C
            Card.CARD_7_C -> CardDto.CARD_7_C
            Card.CARD_8_C -> CardDto.CARD_8_C
            Card.CARD_9_C -> CardDto.CARD_9_C
            Card.CARD_T_C -> CardDto.CARD_T_C
            Card.CARD_J_C -> CardDto.CARD_J_C
            Card.CARD_Q_C -> CardDto.CARD_Q_C
            Card.CARD_K_C -> CardDto.CARD_K_C
            Card.CARD_A_C -> CardDto.CARD_A_C
            Card.CARD_2_D -> CardDto.CARD_2_D
            Card.CARD_3_D -> CardDto.CARD_3_D
            Card.CARD_4_D -> CardDto.CARD_4_D
            Card.CARD_5_D -> CardDto.CARD_5_D
            Card.CARD_6_D -> CardDto.CARD_6_D
            Card.CARD_7_D -> CardDto.CARD_7_D
            Card.CARD_8_D -> CardDto.CARD_8_D
            Card.CARD_9_D -> CardDto.CARD_9_D
            Card.CARD_T_D -> CardDto.CARD_T_D
            Card.CARD_J_D -> CardDto.CARD_J_D
            Card.CARD_Q_D -> CardDto.CARD_Q_D
            Card.CARD_K_D -> CardDto.CARD_K_D
            Card.CARD_A_D -> CardDto.CARD_A_D
            Card.CARD_2_H -> CardDto.CARD_2_H
            Card.CARD_3_H -> CardDto.CARD_3_H
            Card.CARD_4_H -> CardDto.CARD_4_H
            Card.CARD_5_H -> CardDto.CARD_5_H
            Card.CARD_6_H -> CardDto.CARD_6_H
            Card.CARD_7_H -> CardDto.CARD_7_H
            Card.CARD_8_H -> CardDto.CARD_8_H
            Card.CARD_9_H -> CardDto.CARD_9_H
            Card.CARD_T_H -> CardDto.CARD_T_H
            Card.CARD_J_H -> CardDto.CARD_J_H
            Card.CARD_Q_H -> CardDto.CARD_Q_H
            Card.CARD_K_H -> CardDto.CARD_K_H
            Card.CARD_A_H -> CardDto.CARD_A_H
            Card.CARD_2_S -> CardDto.CARD_2_S
            Card.CARD_3_S -> CardDto.CARD_3_S
            Card.CARD_4_S -> CardDto.CARD_4_S
            Card.CARD_5_S -> CardDto.CARD_5_S
            Card.CARD_6_S -> CardDto.CARD_6_S
            Card.CARD_7_S -> CardDto.CARD_7_S
            Card.CARD_8_S -> CardDto.CARD_8_S
            Card.CARD_9_S -> CardDto.CARD_9_S
            Card.CARD_T_S -> CardDto.CARD_T_S
            Card.CARD_J_S -> CardDto.CARD_J_S
            Card.CARD_Q_S -> CardDto.CARD_Q_S
            Card.CARD_K_S -> CardDto.CARD_K_S
            Card.CARD_A_S -> CardDto.CARD_A_S
        }

        private fun toRankDto(rank: CardRank): RankDto = when (rank) {
            CardRank.TWO -> RankDto.TWO
            CardRank.THREE -> RankDto.THREE
            CardRank.FOUR -> RankDto.FOUR
            CardRank.FIVE -> RankDto.FIVE
            CardRank.SIX -> RankDto.SIX
            CardRank.SEVEN -> RankDto.SEVEN
            CardRank.EIGHT -> RankDto.EIGHT
            CardRank.NINE -> RankDto.NINE
            CardRank.TEN -> RankDto.TEN
            CardRank.JACK -> RankDto.JACK
            CardRank.QUEEN -> RankDto.QUEEN
            CardRank.KING -> RankDto.KING
            CardRank.ACE -> RankDto.ACE
        }

        private fun toTitleDto(title: HandRank): TitleDto = when (title) {
            HandRank.HIGH_CARD -> TitleDto.HIGH_CARD
            HandRank.PAIR -> TitleDto.PAIR
            HandRank.TWO_PAIR -> TitleDto.TWO_PAIR
            HandRank.THREE_OF_A_KIND -> TitleDto.THREE_OF_A_KIND
            HandRank.STRAIGHT -> TitleDto.STRAIGHT
            HandRank.FLUSH -> TitleDto.FLUSH
            HandRank.FULL_HOUSE -> TitleDto.FULL_HOUSE
            HandRank.FOUR_OF_A_KIND -> TitleDto.FOUR_OF_A_KIND
            HandRank.STRAIGHT_FLUSH -> TitleDto.STRAIGHT_FLUSH
            HandRank.ROYAL_FLUSH -> TitleDto.ROYAL_FLUSH
        }

        /**
         * Ranks keep their list order, so the DTO lists them exactly as the combination does.
         */
        private fun toHandDto(combination: Combination): HandDto {
            return HandDto(
                title = toTitleDto(combination.title),
                ranks = combination.ranks.map(::toRankDto)
            )
        }

        /**
         * Cards are mapped in the order the hand descriptor holds them.
         */
        private fun toBoardDto(hand: HandDescriptor): BoardDto {
            return BoardDto(
                cards = hand.cards.map { toCardDto(it) },
                combination = toHandDto(hand.combination)
            )
        }


        /**
         * roundNumber is sent as roundId. Stage, bets, players, dealer, blinds and timestamp pass
         * through unconverted. board is null whenever the state has no hand.
         */
        private fun toInfoDto(state: BotGameState): ComparisonResult {
            return ComparisonResult(
                tableId = state.tableId,
                roundId = state.roundNumber,
                pot = state.pot,
                stage = state.stage,
                board = state.hand?.let { toBoardDto(it) },
                players = state.bets,
                playersInfo = state.players,
                dealer = state.dealer,
            blinds = state.blinds,
                timestamp = state.timestamp,
            )
        }
    }
}
