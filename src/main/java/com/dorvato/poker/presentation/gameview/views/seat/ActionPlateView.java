/*
 * Builds an action label plate from a layout resource, styling its text and its flip container's
 * background from theme attributes, then defaults it to the right-facing side. Callers switch
 * sides through setMode, which only sets the container's horizontal flip flag, true for LEFT and
 * false for RIGHT.
 */
package com.dorvato.poker.presentation.gameview.views.seat;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorvato.poker.R;
import com.dorvato.poker.presentation.util.views.FlipView;

import ui.attrs.StyleableIds;

public class ActionPlateView extends FrameLayout {
    private final FlipView flipView;

    public ActionPlateView(@NonNull final Context context,
                           @Nullable final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActionPlateView(Context context,
                           @Nullable AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_action_plate, this);
        // Styleable entries are read by position: index 2 gives the text color (red if unset), 1
        // the text, 3 the text size in pixels (3 px if unset) and 0 the background drawable
        // resource.
        final TypedArray attributes = context.getTheme()
                .obtainStyledAttributes(attrs, StyleableIds.actionPlateView, 0, 0);
        final TextView text = (TextView) findViewById(R.id.action_text);
        text.setTextColor(attributes.getColor(2, Color.RED));
        text.setText(attributes.getString(1));
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, attributes.getDimension(3, 3));
        final int resourceId = attributes.getResourceId(0, 0);
        this.flipView = (FlipView) findViewById(R.id.action_plate);
        this.flipView.setBackgroundResource(resourceId);

        // Recycled only after every value has been read, since a TypedArray must not be used once
        // recycled.
        attributes.recycle();
        setMode(FlipSide.RIGHT);
    }

    public void setMode(@NonNull FlipSide mode) {
        flipView.setFlipX(mode == FlipSide.LEFT);
    }

    public enum FlipSide {
        LEFT,
        RIGHT
    }
}
