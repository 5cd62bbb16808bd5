/*
 * Displays the community cards in five fixed positions, filled left to right either instantly
 * through setCards or with a fade-in through addCards. Five parallel view arrays share one index
 * per position: slot, image, hero highlight, winner highlight and dim overlay. nextCardIndex marks
 * the next free position. The highlight and main-card lists are stored and re-applied by
 * refreshCardViews whenever one of them changes. reset cancels any running animation and returns
 * everything to empty, and the listener hears when an addCards fade finishes.
 */
package com.dorvato.poker.presentation.gameview.views;

import cards.CardResources;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui2.AnimatorEndListener;

import com.dorvato.poker.R;
import com.dorvato.poker.model.common.game.Card;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BoardView extends FrameLayout {
    public interface BoardAnimationListener {
        void onAnimationEnd();
    }

    
    /**
     * Containers whose visibility and alpha are what addCards fades and reset hides; index i in
     * every array here refers to the same board position.
     */
    private final View[] cardSlots;


    private final ImageView[] cardImages;


    private final View[] heroHighlightViews;


    private final View[] winnerHighlightViews;


    /**
     * Overlays shown on cards left out of a non-empty mainCards list.
     */
    private final View[] mainCardDimViews;


    private BoardAnimationListener animListener;
    private final List<Card> cards = new ArrayList<>();
    /**
     * Cards that make up the shown hand; when this list is empty, no card is dimmed.
     */
    private List<Card> mainCards = new ArrayList<>();
    private List<Card> heroHighlightedCards = new ArrayList<>();
    private List<Card> winnerHighlightedCards = new ArrayList<>();

    /**
     * Next free position; it stays equal to cards.size() because cards only changes through
     * addCards, setCards and reset, which move both together.
     */
    private int nextCardIndex = 0;
    /**
     * The AnimatorSet from the latest addCards, kept so a new batch or a reset can cancel it
     * before reusing the slots.
     */
    private Animator currentAnimator;

    public BoardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.board_view, this);
        cardSlots = new View[] {
                findViewById(R.id.board_card_slot_1),
                findViewById(R.id.board_card_slot_2),
                findViewById(R.id.board_card_slot_3),
                findViewById(R.id.board_card_slot_4),
                findViewById(R.id.board_card_slot_5)
        };
        cardImages = new ImageView[] {
                findViewById(R.id.board_card_1),
                findViewById(R.id.board_card_2),
                findViewById(R.id.board_card_3),
                findViewById(R.id.board_card_4),
                findViewById(R.id.board_card_5)
        };
        heroHighlightViews = new View[] {
                findViewById(R.id.des_me_best_comb_card_slot_1),
                findViewById(R.id.des_me_best_comb_card_slot_2),
                findViewById(R.id.des_me_best_comb_card_slot_3),
                findViewById(R.id.des_me_best_comb_card_slot_4),
                findViewById(R.id.des_me_best_comb_card_slot_5)
        };
        winnerHighlightViews = new View[] {
                findViewById(R.id.des_winner_best_comb_card_slot_1),
                findViewById(R.id.des_winner_best_comb_card_slot_2),
                findViewById(R.id.des_winner_best_comb_card_slot_3),
                findViewById(R.id.des_winner_best_comb_card_slot_4),
                findViewById(R.id.des_winner_best_comb_card_slot_5)
        };
        mainCardDimViews = new View[] {
                findViewById(R.id.main_card_slot_dim_1),
                findViewById(R.id.main_card_slot_dim_2),
                findViewById(R.id.main_card_slot_dim_3),
                findViewById(R.id.main_card_slot_dim_4),
                findViewById(R.id.main_card_slot_dim_5)
        };
        // Forces every overlay and slot hidden and every list empty from the start, whatever the
        // layout declares.
        reset();
    }

    /**
     * Called from the AnimatorSet end listener in addCards and simply forwards to
     * notifyAnimationListener.
     */
    private static void onCardsAnimated(BoardView self) {
        self.notifyAnimationListener();
    }

    /**
     * Fades alpha from an explicit 0 to 1 over 300 ms, so a slot made VISIBLE just before still
     * starts out transparent.
     */
    private static Animator createFadeIn(View v) {
        Animator animator = ObjectAnimator.ofFloat(null, "alpha", 0.0F, 1.0F);
        animator.setDuration(300);
        animator.setTarget(v);
        return animator;
    }

    private void notifyAnimationListener() {
        if (this.animListener != null) {
            this.animListener.onAnimationEnd();
        }
    }

    /**
     * Walks only the positions that hold a card, matching by Card equality through contains, so
     * empty positions keep the hidden state reset left them in. Dim example: mainCards = [A, B]
     * and card C gives a visible dim on C, and an empty mainCards dims nothing.
     */
    private void refreshCardViews() {
        for (int i = 0; i < cards.size(); i++) {
            Card card = cards.get(i);
            cardImages[i].setImageResource(CardResources.getImageResource(card));
            heroHighlightViews[i].setVisibility(heroHighlightedCards.contains(card) ? VISIBLE : INVISIBLE);
            winnerHighlightViews[i].setVisibility(winnerHighlightedCards.contains(card) ? VISIBLE : INVISIBLE);
            mainCardDimViews[i].setVisibility((mainCards.size() == 0 || mainCards.contains(card)) ? INVISIBLE : VISIBLE);
        }
    }

    /**
     * Appends to the cards already shown. After a three-card batch, a one-card list lands at index
     * 3. All new slots fade in together, and highlights are not re-applied here.
     */
    public void addCards(List<Card> cardList) {
        if (this.currentAnimator != null) {
            this.currentAnimator.cancel();
        }
        this.cards.addAll(cardList);

        List<Animator> animators = new ArrayList<>();

        for (Card card : cardList) {
            int index = this.nextCardIndex;
            this.nextCardIndex++;
            this.cardImages[index].setImageResource(CardResources.getImageResource(card));
            View slot = this.cardSlots[index];
            slot.setVisibility(VISIBLE);
            animators.add(createFadeIn(slot));
        }

        // playTogether makes a multi-card batch appear at once instead of one card after another.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        animatorSet.addListener(new AnimatorEndListener() {
            @Override
            public void onEnd() {
                onCardsAnimated(BoardView.this);
            }
        });
        this.currentAnimator = animatorSet;
        this.currentAnimator.start();
    }

    public void clearHeroHighlights() {
        // Replaces the list rather than clearing it in place, so the copy that a setter made is
        // never mutated.
        this.heroHighlightedCards = new ArrayList<>();
        this.refreshCardViews();
    }

    public void clearWinnerHighlights() {
        this.winnerHighlightedCards = new ArrayList<>();
        this.refreshCardViews();
    }

    /**
     * Hides all five positions regardless of how many are filled, drops images, empties every list
     * and rewinds the index to 0. The listener is kept.
     */
    public void reset() {
        if (this.currentAnimator != null) {
            this.currentAnimator.cancel();
        }
        for (View v : this.heroHighlightViews) {
            v.setVisibility(INVISIBLE);
        }
        for (View v : this.winnerHighlightViews) {
            v.setVisibility(INVISIBLE);
        }
        for (View v : this.mainCardDimViews) {
            v.setVisibility(INVISIBLE);
        }
        for (ImageView v : this.cardImages) {
            v.setImageBitmap(null);
        }
        for (View v : this.cardSlots) {
            v.setVisibility(INVISIBLE);
        }
        this.cards.clear();
        // Immutable empty lists work here because the setters only ever replace these fields with
        // fresh copies.
        this.mainCards = Collections.emptyList();
        this.heroHighlightedCards = Collections.emptyList();
        this.winnerHighlightedCards = Collections.emptyList();
        this.nextCardIndex = 0;
    }

    public void setAnimListener(@Nullable BoardAnimationListener listener) {
        this.animListener = listener;
    }

    /**
     * Shows the given cards with no animation and no listener call. Alpha is forced to 1 because a
     * fade cancelled by reset can leave a slot partly transparent. Highlights and main cards are
     * cleared by reset and must be set again afterwards.
     */
    public void setCards(@NonNull List<Card> cardList) {
        this.reset();
        this.cards.addAll(cardList);

        for (Card card : cardList) {
            int index = this.nextCardIndex;
            this.nextCardIndex++;
            this.cardImages[index].setImageResource(CardResources.getImageResource(card));
            View v = this.cardSlots[index];
            v.setVisibility(VISIBLE);
            v.setAlpha(1.0F);
        }
    }

    /**
     * Copies the list so later changes to the caller's list do not alter what is drawn.
     */
    public void setHeroHighlightedCards(@NonNull List<Card> cards) {
        this.heroHighlightedCards = new ArrayList<>(cards);
        this.refreshCardViews();
    }

    /**
     * Copied like the highlight lists; an empty list removes all dimming on the next refresh.
     */
    public void setMainCards(@NonNull List<Card> mainCards) {
        this.mainCards = new ArrayList<>(mainCards);
        this.refreshCardViews();
    }

    public void setWinnerHighlightedCards(@NonNull List<Card> cards) {
        this.winnerHighlightedCards = new ArrayList<>(cards);
        this.refreshCardViews();
    }
}
