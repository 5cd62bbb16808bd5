package app.holdem;

import com.dorvato.poker.model.common.game.Card;

import java.util.List;

/**
 * Read access to a deal: the draw source plus player, community and dead cards.
 */
public interface DealState {
    Card drawCard();

    List getPlayerCards();

    List getCommunityCards();

    List getDeadCards();
}
