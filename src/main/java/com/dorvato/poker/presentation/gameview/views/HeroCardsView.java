/*
 * Shows the hero's two hole cards, each with a cover overlay for the folded state and its own
 * highlight. setCards, showFolded and setHighlightedCards store state and redraw through
 * refreshViews. reset writes visibilities directly instead and also hides the card images, which
 * refreshViews never shows again. After reset, the images stay hidden until setCards makes them
 * visible.
 */
package com.dorvato.poker.presentation.gameview.views;

import cards.CardResources;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.dorvato.poker.R;
import com.dorvato.poker.model.common.game.Card;
import com.dorvato.poker.presentation.util.views.EmptyBorderImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HeroCardsView extends FrameLayout {
    
    private final EmptyBorderImageView firstCardImage;
    
    private final View firstCardCover;
    
    private final View firstHighlight;
    
    private final EmptyBorderImageView secondCardImage;
    
    private final View secondCardCover;
    
    private final View secondHighlight;
    /**
     * Null means no card; refreshViews then passes resource 0 and shows no highlight for that
     * side.
     */
    private Card firstCard = null;
    private Card secondCard = null;
    private List<Card> highlightedCards = Collections.emptyList();
    private boolean folded = false;

    public HeroCardsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeroCardsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.hero_cards_view, this);
        this.firstCardImage = findViewById(R.id.first_card_image);
        this.firstCardCover = findViewById(R.id.first_card_cover);
        this.firstHighlight = findViewById(R.id.first_highlight);
        this.secondCardImage = findViewById(R.id.second_card_image);
        this.secondCardCover = findViewById(R.id.second_card_cover);
        this.secondHighlight = findViewById(R.id.second_highlight);
    }

    /**
     * Redraws from the stored state. A highlight appears only when its card is set and present in
     * highlightedCards. Both covers follow the folded flag together: they dim the cards of a
     * hero who folded.
     */
    private void refreshViews() {
        this.firstCardImage.setImage(this.firstCard != null ? CardResources.getImageResource(this.firstCard) : 0);
        this.secondCardImage.setImage(this.secondCard != null ? CardResources.getImageResource(this.secondCard) : 0);
        this.firstCardCover.setVisibility(this.folded ? VISIBLE : INVISIBLE);
        this.secondCardCover.setVisibility(this.folded ? VISIBLE : INVISIBLE);
        this.firstHighlight.setVisibility(this.firstCard != null && this.highlightedCards.contains(this.firstCard) ? VISIBLE : INVISIBLE);
        this.secondHighlight.setVisibility(this.secondCard != null && this.highlightedCards.contains(this.secondCard) ? VISIBLE : INVISIBLE);
    }


    /**
     * Only reset turns folded off again, so covers stay up through later setCards or highlight
     * calls.
     */
    public void showFolded() {
        this.folded = true;
        this.refreshViews();
    }

    /**
     * Also hides the image views themselves, unlike refreshViews. The old image resources stay set
     * on the hidden views until the next setCards.
     */
    public void reset() {
        this.firstCard = null;
        this.firstCardImage.setVisibility(INVISIBLE);
        this.firstCardCover.setVisibility(INVISIBLE);
        this.firstHighlight.setVisibility(INVISIBLE);
        this.secondCard = null;
        this.secondCardImage.setVisibility(INVISIBLE);
        this.secondHighlight.setVisibility(INVISIBLE);
        this.secondCardCover.setVisibility(INVISIBLE);
        this.highlightedCards = Collections.emptyList();
        this.folded = false;
    }

    /**
     * Keeps the folded flag and the highlight list. Calling it after showFolded therefore still
     * draws both covers.
     */
    public void setCards(Card first, Card second) {
        this.firstCard = first;
        this.secondCard = second;
        this.firstCardImage.setVisibility(VISIBLE);
        this.secondCardImage.setVisibility(VISIBLE);
        this.refreshViews();
    }

    /**
     * Copies the list; a card is highlighted only if it equals one of these entries.
     */
    public void setHighlightedCards(List<Card> highlightedCards) {
        this.highlightedCards = new ArrayList<>(highlightedCards);
        this.refreshViews();
    }
}
