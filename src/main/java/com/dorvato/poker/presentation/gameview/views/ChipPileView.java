/*
 * Shows a chip image and a compact formatted amount for a money value, and hides both when the
 * value is zero. The chip chosen is the largest denomination in a static table that does not
 * exceed the amount. It is found by binary search over a sorted key list built once in the static
 * block.
 */
package com.dorvato.poker.presentation.gameview.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.ui2.AmountFormatter;

import com.dorvato.poker.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChipPileView extends FrameLayout {
    
    /**
     * Maps each denomination to its drawable; its keys also fill chipAmounts.
     */
    private static final Map<Long, Integer> chipResourceByAmount;
    
    /**
     * Ascending denominations; binarySearch in chipResourceFor depends on this order.
     */
    private static final List<Long> chipAmounts;
    private long money;
    
    private ImageView chipImage;
    
    private TextView amountText;

    public ChipPileView(Context context) {
        this(context, null);
    }

    public ChipPileView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChipPileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.chip_pile_view, this);
        this.chipImage = findViewById(R.id.chip_pile_image);
        this.amountText = findViewById(R.id.chip_pile_amount_text);
        // Starting at zero hides both the image and the text until a real amount arrives.
        this.setMoneyInternal(0L);
    }

    // Picks the largest chip denomination not above the given amount.
    private static int chipResourceFor(long money) {
        int binarySearchResult = Collections.binarySearch(chipAmounts, money);
        // On a miss, binarySearch returns -(insertionPoint) - 1, so this step recovers
        // insertionPoint - 1, the largest key below the amount. With keys [1, 500, 2000, 10000,
        // 50000, 250000], 3000 gives -4 and then index 2, which is 2000. An exact 500 gives index
        // 1.
        int index = binarySearchResult >= 0 ? binarySearchResult : -(binarySearchResult + 1) - 1;
        return chipResourceByAmount.get(chipAmounts.get(index));
    }

    private void setMoneyInternal(long money) {
        this.money = money;
        // Zero is the only value that hides the pile; any other amount picks a chip.
        if (money != 0) {
            this.amountText.setText(AmountFormatter.formatCompactDecimalInContext(money, this.getContext()));
            this.chipImage.setImageResource(chipResourceFor(money));
            this.chipImage.setVisibility(VISIBLE);
            this.amountText.setVisibility(VISIBLE);
        } else {
            this.chipImage.setImageBitmap(null);
            this.chipImage.setVisibility(INVISIBLE);
            this.amountText.setVisibility(INVISIBLE);
        }
    }


    public long getMoney() {
        return money;
    }

    /**
     * Public setter that goes through the same path as the constructor's initial zero.
     */
    public void setMoney(long money) {
        this.setMoneyInternal(money);
    }
    static {
        // Runs once when the class loads, before any instance exists. Keys are copied and then
        // sorted because HashMap gives no defined order.
        chipResourceByAmount = new HashMap<>();
        chipResourceByAmount.put(1L, R.drawable.ic_chip_single_custom);
        chipResourceByAmount.put(500L, R.drawable.ic_chip_500);
        chipResourceByAmount.put(2000L, R.drawable.ic_chip_2000);
        chipResourceByAmount.put(10000L, R.drawable.ic_chip_10000);
        chipResourceByAmount.put(50000L, R.drawable.ic_chip_50000);
        chipResourceByAmount.put(250000L, R.drawable.ic_chip_250000);
        chipAmounts = new ArrayList<>();
        chipAmounts.addAll(chipResourceByAmount.keySet());
        Collections.sort(chipAmounts);
    }
}
