/*
 * Fills a container with one inflated row per SNG descriptor, styles each row from a wheel segment
 * chosen by the item's segment, and reports taps to a selection listener. populate clears the
 * container first, so each call replaces every row rather than appending. For each item it
 * inflates the layout, attaches a click handler bound to that item, looks up the style, binds text
 * and icon, and adds the row. The adapter keeps no item list of its own.
 */
package app.buttons;

import app.prize.SngDescriptor;
import app.luckywheel.segments.WheelSegment;
import app.luckywheel.segments.WheelSegmentStyles;
import app.ui2.AmountFormatter;
import app.ui2.NumberFormatter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class SngListAdapter {
    private final Context context;
    private final ViewGroup container;
    private final SelectionListener listener;

    public SngListAdapter(ViewGroup container,
            SelectionListener listener) {
        this.context = container.getContext();
        this.container = container;
        this.listener = listener;
    }

    /**
     * Title and icon come from the segment style. The amount is shown in compact decimal form, and
     * the bonus is passed through one shared string resource.
     */
    private void bindItemView(View itemView, SngDescriptor item,
            WheelSegment segment) {
        TextView titleView = itemView.findViewById(
                2131363583);
        ImageView iconView = itemView.findViewById(2131362624);
        TextView amountView = itemView.findViewById(
                2131363560);
        TextView bonusView = itemView.findViewById(
                2131363518);

        titleView.setText(segment.getLabel());
        iconView.setImageResource(segment.getIconResId());

        String formattedAmount = AmountFormatter.formatCompactDecimalInContext(
                item.getAmount(), itemView.getContext());
        amountView.setText(formattedAmount);

        // A zero bonus skips the compact formatter and shows the digit 0 followed by the context's
        // thousand suffix. Any other bonus goes through formatCompactInContext.
        if (item.getBonus() == 0L) {
            String zeroBonus = "0" + NumberFormatter.INSTANCE.thousandSuffixInContext(
                    itemView.getContext());
            bonusView.setText(
                    context.getResources().getString(2131952082,
                            zeroBonus));
        } else {
            String formattedBonus = AmountFormatter.INSTANCE.formatCompactInContext(
                    item.getBonus(), itemView.getContext());
            bonusView.setText(
                    context.getResources().getString(2131952082,
                            formattedBonus));
        }
    }

    private void notifySelected(SngDescriptor item) {
        listener.onSelected(item);
    }

    /**
     * Takes a raw List and casts each element to SngDescriptor, so any other element type throws
     * ClassCastException. An empty list leaves the container empty.
     */
    public void populate(List items) {
        container.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(
                container.getContext());

        for (int i = 0; i < items.size(); i++) {
            SngDescriptor item = (SngDescriptor) items.get(i);
            // Passing attachToRoot as false gives the row the container's layout params without
            // adding it; addView below adds it once.
            View itemView = inflater.inflate(2131558695,
                    container, false);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each handler captures its own loop item, so a tap always reports the
                    // descriptor of the row that was tapped.
                    notifySelected(item);
                }
            });

            WheelSegment segment = WheelSegmentStyles.Companion.styleFor(
                    item.getSegment());
            bindItemView(itemView, item, segment);
            container.addView(itemView);
        }
    }

    interface SelectionListener {
        void onSelected(SngDescriptor item);
    }
}
