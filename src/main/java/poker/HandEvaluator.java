/*
 * Ranks poker hands over cards coded as ints 1 to 52. rank maps a card to 1 to 13 through
 * (card-1)%13+1, where 13 is the ace, and suitOf maps it to 0 to 3 through (card-1)/13. evaluate
 * sorts a copy of the cards. It tests for a flush or straight flush using mostCommonSuitCards and
 * straightHigh, then for a plain straight. It then reads groupRanks for four of a kind, full
 * house, three of a kind, two pair, pair and high card. Each result is a category followed by
 * deciding ranks, and compare orders two results lexicographically.
 */
package poker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

public abstract class HandEvaluator {

    // Returns 1 if the first evaluated hand is higher, 2 if the second is higher, 0 if equal.
    public static byte compare(int[] first, int[] second) {
        if (first == null || second == null) {
            throw new NullPointerException(first + " " + second);
        }
        // Only the shared prefix is compared, so arrays of different lengths that agree on it
        // count as equal. For example, [2,5,13,9,7] against [2,5,12] returns 1 at the third
        // element.
        int length = Math.min(first.length, second.length);
        for (int i = 0; i < length; i++) {
            int left = first[i];
            int right = second[i];
            if (left > right) {
                return (byte) 1;
            }
            if (right > left) {
                return (byte) 2;
            }
        }
        return (byte) 0;
    }

    /**
     * Returns the sorted distinct ranks; reading ranks[0] needs at least one card.
     */
    private static int[] uniqueRanks(int[] cards) {
        int[] ranks = new int[cards.length];
        for (int i = 0; i < cards.length; i++) {
            ranks[i] = rank(cards[i]);
        }
        Arrays.sort(ranks);
        Vector vector = new Vector();
        vector.add(Integer.valueOf(ranks[0]));
        int last = ranks[0];
        for (int i2 = 1; i2 < ranks.length; i2++) {
            if (ranks[i2] != last) {
                int current = ranks[i2];
                vector.add(Integer.valueOf(current));
                last = current;
            }
        }
        int[] unique = new int[vector.size()];
        for (int i4 = 0; i4 < vector.size(); i4++) {
            unique[i4] = ((Integer) vector.get(i4)).intValue();
        }
        return unique;
    }

    public static int rankOf(int card) {
        // Example: card 14 gives rank 1 and suit 1; card 52 gives rank 13 and suit 3.
        return (card - 1) % 13 + 1;
    }

    private static int rank(int card) {
        return (card - 1) % 13 + 1;
    }

    public static int suitOf(int card) {
        return (card - 1) / 13;
    }

    /**
     * Cards keep their input order within each suit. Because the comparison is strict, a tie in
     * size goes to the lower suit index.
     */
    private static int[] mostCommonSuitCards(int[] cards) {
        Vector[] suits = new Vector[4];
        for (int suit = 0; suit < 4; suit++) {
            suits[suit] = new Vector();
        }
        for (int i = 0; i < cards.length; i++) {
            suits[(byte) suitOf(cards[i])].add(Integer.valueOf(cards[i]));
        }
        byte largestSize = (byte) suits[0].size();
        int largest = 0;
        for (int suit = 1; suit < 4; suit++) {
            if (suits[suit].size() > largestSize) {
                largestSize = (byte) suits[suit].size();
                largest = suit;
            }
        }
        int[] suited = new int[suits[largest].size()];
        for (int i2 = 0; i2 < suits[largest].size(); i2++) {
            suited[i2] = ((Integer) suits[largest].get(i2)).intValue();
        }
        return suited;
    }

    // Returns the hand category (1 = high card ... 10 = royal flush) followed by the deciding ranks.
    public static int[] evaluate(int[] cards, int cardsInComb) {
        // Accepts exactly two cards, or five or more; three or four throw.
        if (cards.length != 2 && cards.length < 5) {
            throw new IllegalArgumentException();
        }
        // After this check cardsInComb is always 5, so every later cardsInComb test passes, and
        // the branches are decided by the cards alone.
        if (cardsInComb != 5) {
            throw new IllegalArgumentException();
        }
        int[] sorted;
        try {
            sorted = Arrays.copyOf(cards, cards.length);
        } catch (ArrayIndexOutOfBoundsException e2) {
            ArrayList arrayList = new ArrayList();
            for (int card : cards) {
                arrayList.add(Integer.valueOf(card));
            }
            throw new RuntimeException("cards = " + arrayList + ", cardInComb = " + cardsInComb, e2);
        }
        Arrays.sort(sorted);
        if (cards.length == 2) {
            // The two-card path uses the unsorted input, because twoCardHand orders the two ranks
            // itself.
            return twoCardHand(cards);
        }
        if (cardsInComb >= 5) {
            // The suited cards come from the sorted copy, so they are ascending. Since they share
            // one suit, a higher card number also means a higher rank.
            int[] suited = mostCommonSuitCards(sorted);
            if (suited.length >= 5) {
                int straightFlushHigh = straightHigh(suited);
                if (straightFlushHigh == -1) {
                    // Flush: the five highest ranks of the suit
                    int[] flush = new int[6];
                    flush[0] = 6;
                    for (int i2 = 0; i2 < 5; i2++) {
                        flush[i2 + 1] = suited[(suited.length - 1) - i2];
                    }
                    for (int i3 = 1; i3 < 6; i3++) {
                        flush[i3] = rank(flush[i3]);
                    }
                    return flush;
                }
                // A straight flush topped by the ace becomes category 10 alone, with no ranks
                // after it, because all such hands tie.
                return straightFlushHigh == 13 ? new int[]{10} : new int[]{9, straightFlushHigh};
            }
            int straight = straightHigh(sorted);
            if (straight != -1) {
                return new int[]{5, straight};
            }
        }
        // Example: ranks 2,2,5,5,5,9,11 give groups [5,3,2,2], which is the trips and then the
        // pair capped to the two remaining slots. That matches the full house test below and
        // yields [7,5,2].
        int[] groups = groupRanks(sorted, cardsInComb);
        if (cardsInComb >= 4 && groups[1] == 4) {
            // Takes the ranks at the even indices of groups, in the order groupRanks picked them,
            // so the ranks follow the category from most to least important.
            int[] hand = new int[(groups.length / 2) + 1];
            hand[0] = 8;
            for (int i4 = 0; i4 < groups.length / 2; i4++) {
                hand[i4 + 1] = groups[i4 * 2];
            }
            return hand;
        }
        if (cardsInComb >= 5 && groups[1] == 3 && groups[3] == 2) {
            int[] hand = new int[(groups.length / 2) + 1];
            hand[0] = 7;
            for (int i5 = 0; i5 < groups.length / 2; i5++) {
                hand[i5 + 1] = groups[i5 * 2];
            }
            return hand;
        }
        // This also catches a single group that fills all five slots.
        if (cardsInComb >= 3 && (groups.length / 2 == 1 || (groups[1] == 3 && groups[3] == 1))) {
            int[] hand = new int[(groups.length / 2) + 1];
            hand[0] = 4;
            for (int i6 = 0; i6 < groups.length / 2; i6++) {
                hand[i6 + 1] = groups[i6 * 2];
            }
            return hand;
        }
        if (cardsInComb >= 4 && groups[1] == 2 && groups[3] == 2) {
            int[] hand = new int[(groups.length / 2) + 1];
            hand[0] = 3;
            for (int i7 = 0; i7 < groups.length / 2; i7++) {
                hand[i7 + 1] = groups[i7 * 2];
            }
            return hand;
        }
        if (cardsInComb >= 2 && groups[1] == 2 && groups[3] == 1) {
            int[] hand = new int[(groups.length / 2) + 1];
            hand[0] = 2;
            for (int i8 = 0; i8 < groups.length / 2; i8++) {
                hand[i8 + 1] = groups[i8 * 2];
            }
            return hand;
        }
        if (cardsInComb < 1 || groups[1] != 1) {
            return null;
        }
        int[] hand = new int[(groups.length / 2) + 1];
        hand[0] = 1;
        for (int i9 = 0; i9 < groups.length / 2; i9++) {
            hand[i9 + 1] = groups[i9 * 2];
        }
        return hand;
    }

    private static int[] twoCardHand(int[] cards) {
        int high;
        int low;
        if (rankOf(cards[0]) > rankOf(cards[1])) {
            high = rankOf(cards[0]);
            low = rankOf(cards[1]);
        } else {
            high = rankOf(cards[1]);
            low = rankOf(cards[0]);
        }
        // The -1 fillers pad the result so that compare can still line it up against other hands.
        return high == low ? new int[]{2, high, -1, -1, -1} : new int[]{1, high, low, -1, -1, -1};
    }

    // Returns the highest rank of a five-card straight, or -1 if there is none.
    private static int straightHigh(int[] cards) {
        int[] ranks = uniqueRanks(cards);
        if (ranks.length >= 5) {
            // Ranks are distinct and sorted, so a gap of exactly 4 across five entries means five
            // consecutive ranks. Scanning from the top returns the highest such straight first.
            for (int i = ranks.length - 1; i >= 4; i--) {
                if (ranks[i] - ranks[i - 4] == 4) {
                    return ranks[i];
                }
            }
            // Ace-low straight: the ace (13) plays below ranks 1 to 4
            if (ranks[ranks.length - 1] == 13 && ranks[3] == 4) {
                return 4;
            }
        }
        return -1;
    }

    // Returns (rank, count) pairs, largest groups first, until the combination is filled.
    private static int[] groupRanks(int[] cards, int cardsInComb) {
        int length = cards.length;
        int[] ranks = new int[length];
        for (int i2 = 0; i2 < cards.length; i2++) {
            ranks[i2] = rank(cards[i2]);
        }
        Arrays.sort(ranks);
        Vector vector = new Vector();
        int current = ranks[0];
        int count = 1;
        // Run-length encodes the sorted ranks into rank and count pairs in ascending rank order.
        for (int i4 = 1; i4 < length; i4++) {
            if (ranks[i4] == current) {
                count++;
            } else {
                vector.add(Integer.valueOf(current));
                vector.add(Integer.valueOf(count));
                current = ranks[i4];
                count = 1;
            }
        }
        vector.add(Integer.valueOf(current));
        vector.add(Integer.valueOf(count));
        Vector selected = new Vector();
        int bestIndex = 0;
        int bestCount;
        // Each pass caps every count at the slots still open, then takes the largest count.
        // Scanning from the top rank with a strict > means ties go to the higher rank. Example:
        // pairs (2,2),(5,2),(9,2),(13,1) pick (9,2), then (5,2). One slot is left, so (2,2) is
        // capped to 1 and loses the tie to 13, giving [9,2,5,2,13,1].
        for (; cardsInComb >= 1; cardsInComb -= bestCount) {
            bestCount = 0;
            for (int index = vector.size() - 1; index >= 1; index -= 2) {
                if (((Integer) vector.get(index)).intValue() > cardsInComb) {
                    vector.remove(index);
                    vector.add(index, Integer.valueOf(cardsInComb));
                }
                if (((Integer) vector.get(index)).intValue() > bestCount) {
                    bestCount = (Integer) vector.get(index);
                    bestIndex = index;
                }
            }
            int rankIndex = bestIndex - 1;
            selected.add((Integer) vector.get(rankIndex));
            selected.add(Integer.valueOf(bestCount));
            // The count is removed before its rank, because removing the lower index first would
            // shift the count's position.
            vector.remove(bestIndex);
            vector.remove(rankIndex);
        }
        int[] result = new int[selected.size()];
        for (int i = 0; i < selected.size(); i++) {
            result[i] = ((Integer) selected.get(i)).intValue();
        }
        return result;
    }
}
