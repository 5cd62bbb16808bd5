/*
 * Shows an opponent's two face-down cards. The constructor inflates the layout and puts the same
 * cover drawable on both card images, and the class never changes them afterwards.
 */
package com.dorvato.poker.presentation.gameview.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorvato.poker.R;
import com.dorvato.poker.presentation.util.views.EmptyBorderImageView;

public class OpponentClosedCardsView extends FrameLayout {
    /**
     * Constructor for use from code; it passes null attributes down to the three-argument
     * constructor.
     */
    public OpponentClosedCardsView(Context context) {
        this(context, null);
    }

    public OpponentClosedCardsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OpponentClosedCardsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.opponent_closed_cards_view, this);
        ((EmptyBorderImageView)findViewById(R.id.first_card_image)).setImage(R.drawable.cover_01);
        ((EmptyBorderImageView)findViewById(R.id.second_card_image)).setImage(R.drawable.cover_01);
    }
}
