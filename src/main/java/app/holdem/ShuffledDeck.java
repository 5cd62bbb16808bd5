/*
 * Deals one random two-card hand per requested pair from a shuffled deck of every card except
 * CARD_UNKNOWN, then lets callers draw those same dealt cards one by one in dealing order. The
 * constructor fixes both the card list and the hand list. drawCard advances nextIndex through the
 * card list, and isEmpty compares that index with the list's last index.
 */
package app.holdem;

import com.dorvato.poker.model.common.game.Card;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.poker.bot.Hand;
import kotlin.collections.CollectionsKt;

public final class ShuffledDeck implements CardDealer {
    private final List cards;
    private final List pairs;
    private int nextIndex;

    public ShuffledDeck(int pairCount) {
        Card[] allCards = Card.values();
        Collection knownCards = new ArrayList<>();
        for (Card card : allCards) {
            if (card != Card.CARD_UNKNOWN) {
                knownCards.add(card);
            }
        }

        // Shuffles, then keeps the first pairCount*2 cards; subList throws if that exceeds the
        // deck size or pairCount is negative.
        this.cards = CollectionsKt.shuffled(knownCards).subList(0, pairCount * 2);

        // Group the dealt cards two at a time into hands
        List hands = new ArrayList<>();
        for (int pair = 0; pair < pairCount; ++pair) {
            // Pair 2, for example, takes the cards at indexes 4 and 5.
            int index = pair * 2;
            Card first = (Card)this.getCards().get(index);
            Card second = (Card)this.getCards().get(index + 1);
            hands.add(new Hand(first, second));
        }

        this.pairs = CollectionsKt.toList(hands);
    }

    @Override
    public Card drawCard() {
        boolean hasCards = !this.isEmpty();
        if (hasCards) {
            Card card = (Card)this.getCards().get(this.nextIndex);
            ++this.nextIndex;
            return card;
        } else {
            // Drawing past the end fails with IllegalStateException instead of wrapping around.
            throw new IllegalStateException("Check failed.");
        }
    }

    @Override
    public List<Hand> getPairs() {
        return this.pairs;
    }

    @Override
    public List getCards() {
        return this.cards;
    }

    @Override
    public boolean isEmpty() {
        // With 4 cards this becomes true after the fourth draw (nextIndex 4 > 3); with pairCount 0
        // the last index is -1, so it is true from the start.
        return this.nextIndex > CollectionsKt.getLastIndex(this.getCards());
    }

}
