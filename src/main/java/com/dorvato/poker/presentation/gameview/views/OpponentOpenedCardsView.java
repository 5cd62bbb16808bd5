/*
 * Shows an opponent's revealed cards and fades their container in and out over 200 ms. The cards,
 * the highlight list, the main-card list and the disabled flag are stored and redrawn together by
 * refreshViews. showCards and fadeOut share one fade animator, and each cancels the previous fade
 * before starting its own. When fadeOut finishes, its listener calls clearCards.
 */
package com.dorvato.poker.presentation.gameview.views;

import cards.CardResources;

import android.animation.Animator;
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

public class OpponentOpenedCardsView extends FrameLayout {
    
    private final View cardsContainer;
    
    private final View cardBackdrop;
    
    private final View firstCardDim;
    
    private final View firstHighlight;
    
    private final ImageView firstCardImage;
    
    private final View placeholderView;
    
    private final View secondHighlight;
    
    private final View secondCardDim;
    
    private final ImageView secondCardImage;

    
    /**
     * One animator slot shared by showCards and fadeOut, so only one fade drives the container's
     * alpha at a time.
     */
    private Animator fadeAnimator;
    private Card firstCard;
    private Card secondCard;
    private List<Card> highlightedCards = Collections.emptyList();
    private List<Card> mainCards = Collections.emptyList();
    private boolean disabled = false;

    public OpponentOpenedCardsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OpponentOpenedCardsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.opponent_opened_cards_view, this);
        this.cardsContainer = findViewById(R.id.cards_container);
        this.cardBackdrop = findViewById(R.id.card_backdrop);
        this.firstCardDim = findViewById(R.id.first_card_dim);
        this.firstHighlight = findViewById(R.id.first_card_highlight);
        this.firstCardImage = findViewById(R.id.first_card_image);
        this.placeholderView = findViewById(R.id.card_placeholder);
        this.secondCardDim = findViewById(R.id.second_card_dim);
        this.secondHighlight = findViewById(R.id.second_card_highlight);
        this.secondCardImage = findViewById(R.id.second_card_image);
        this.firstCardImage.setImageDrawable(null);
        this.secondCardImage.setImageDrawable(null);
        // The container starts fully transparent, so nothing shows until showCards fades it in.
        this.cardsContainer.setAlpha(0.0F);
    }

    private void refreshViews() {
        this.firstCardImage.setImageResource(this.firstCard != null ? CardResources.getImageResource(this.firstCard) : 0);
        this.secondCardImage.setImageResource(this.secondCard != null ? CardResources.getImageResource(this.secondCard) : 0);
        this.firstHighlight.setVisibility(this.firstCard != null && this.highlightedCards.contains(this.firstCard) ? VISIBLE : INVISIBLE);
        this.secondHighlight.setVisibility(this.secondCard != null && this.highlightedCards.contains(this.secondCard) ? VISIBLE : INVISIBLE);
        // Example: mainCards = [X, Y] and firstCard Z gives a dimmed card. An empty mainCards list
        // with disabled false gives no dim. With disabled true, any card that is set is dimmed.
        this.firstCardDim.setVisibility(this.firstCard != null && ((!this.mainCards.isEmpty() && !this.mainCards.contains(this.firstCard)) || this.disabled) ? VISIBLE : INVISIBLE);
        this.secondCardDim.setVisibility(this.secondCard != null && ((!this.mainCards.isEmpty() && !this.mainCards.contains(this.secondCard)) || this.disabled) ? VISIBLE : INVISIBLE);
    }


    /**
     * An empty list means refreshViews shows no highlight on either card.
     */
    public void clearHighlightedCards() {
        this.highlightedCards = Collections.emptyList();
        this.refreshViews();
    }

    /**
     * With an empty list, dimming then depends only on the disabled flag.
     */
    public void clearMainCards() {
        this.mainCards = Collections.emptyList();
        this.refreshViews();
    }

    /**
     * The single-value ofFloat starts from the container's current alpha, so a half-finished
     * fade-in reverses from where it stands.
     */
    public void fadeOut() {
        if (this.fadeAnimator != null) {
            this.fadeAnimator.cancel();
        }
        this.fadeAnimator = ObjectAnimator.ofFloat(cardsContainer, "alpha", 0.0F);
        this.fadeAnimator.setDuration(200L);
        this.fadeAnimator.addListener(new AnimatorEndListener() {
            @Override
            public void onEnd() {
                clearCards();
            }
        });
        this.fadeAnimator.start();
    }

    /**
     * Leaves the container alpha, the highlight list and the main-card list unchanged, so those
     * carry over to the next showCards.
     */
    public void clearCards() {
        if (this.fadeAnimator != null) {
            this.fadeAnimator.cancel();
        }
        this.firstCard = null;
        this.secondCard = null;
        this.firstCardDim.setVisibility(INVISIBLE);
        this.secondHighlight.setVisibility(INVISIBLE);
        this.firstHighlight.setVisibility(INVISIBLE);
        this.secondCardDim.setVisibility(INVISIBLE);
        this.firstCardImage.setImageBitmap(null);
        this.secondCardImage.setImageBitmap(null);
        this.disabled = false;
    }

    /**
     * Cards are drawn at once by refreshViews while the container fades from its current alpha up
     * to 1.
     */
    public void showCards(Card first, Card second) {
        this.firstCard = first;
        this.secondCard = second;
        if (this.fadeAnimator != null) {
            this.fadeAnimator.cancel();
        }
        this.fadeAnimator = ObjectAnimator.ofFloat(cardsContainer, "alpha", 1.0F);
        this.fadeAnimator.setDuration(200L);
        this.fadeAnimator.start();
        this.refreshViews();
    }

    /**
     * Dims every card that is set, whatever mainCards holds.
     */
    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
        this.refreshViews();
    }

    public void setHighlightedCards(List<Card> cards) {
        this.highlightedCards = new ArrayList<>(cards);
        this.refreshViews();
    }

    public void setMainCards(List<Card> mainCards) {
        this.mainCards = new ArrayList<>(mainCards);
        this.refreshViews();
    }
}
