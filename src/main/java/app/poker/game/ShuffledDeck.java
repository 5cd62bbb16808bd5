/*
 * Deck dealt from the front of an internal list, either copied in order from a given list or built
 * from all known cards and shuffled.
 */
package app.poker.game;

import com.dorvato.poker.model.common.game.Card;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ShuffledDeck  implements CardSource {
    private final List cards;

    public ShuffledDeck(List list) {
        this.cards = new ArrayList();
        this.cards.addAll(list);
    }

    public ShuffledDeck() {
        this.cards = new ArrayList();
        // Every Card constant except CARD_UNKNOWN goes in, then the order is randomized once.
        for (Card card : Card.values()) {
            if (card != Card.CARD_UNKNOWN) {
                this.cards.add(card);
            }
        }
        Collections.shuffle(this.cards);
    }

    @Override
    public Card drawCard(List list) {
        // Removes and returns the first card; on an empty deck ArrayList throws
        // IndexOutOfBoundsException.
        return (Card) this.cards.remove(0);
    }

    public ShuffledDeck copy() {
        // The one-list constructor copies the elements without reshuffling, so the copy keeps this
        // deck's order and draws from either deck leave the other intact.
        return new ShuffledDeck(Collections.unmodifiableList(this.cards));
    }

    public String describe(String prefix) {
        StringBuilder sb = new StringBuilder();
        sb.append(prefix);
        // With cards X and Y and an empty prefix the result is "cards :  X Y" plus a newline, with
        // two spaces after the colon.
        sb.append("cards : ");
        Iterator i = this.cards.iterator();
        while (true) {
            if (!i.hasNext()) {
                break;
            }
            Card card = (Card) i.next();
            sb.append(" ");
            sb.append(card.toString());
        }
        sb.append("\n");
        return sb.toString();
    }

    public String toString() {
        return describe("");
    }
}
