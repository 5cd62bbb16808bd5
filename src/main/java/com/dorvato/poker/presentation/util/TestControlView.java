/*
 * Row of ten half-transparent numbered buttons that run callbacks registered by index in a static
 * map shared by every instance. Slots 0 to 9 exist from class load; register claims a free slot,
 * release empties it, and a click on a slot with no callback shows a toast.
 */
package com.dorvato.poker.presentation.util;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public class TestControlView extends LinearLayout {
    private static final Map callbacks = new HashMap();

    static {
        // Pre-filling the keys with null makes containsKey the test for a valid index, separate
        // from whether the slot is taken.
        for (int i = 0; i < 10; i++) callbacks.put(i, null);
    }

    public interface Callback {
        void call();
    }

    public TestControlView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public static void release(int index) {
        if (callbacks.containsKey(index)) callbacks.put(index, null);
        else throw new IllegalArgumentException("no control with the index");
    }

    public static void register(int index, Callback callback) {
        if (callbacks.containsKey(index)) {
            // Registering the same callback again is allowed, but a different one on a taken slot
            // throws: register(3, a) then register(3, b) fails with control is busy, and index 10
            // fails with no control.
            if (callbacks.get(index) == null || callbacks.get(index) == callback)
                callbacks.put(index, callback);
            else throw new IllegalArgumentException("control is busy");
        } else throw new IllegalArgumentException("no control with the index");
    }

    public TestControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                context.getResources().getDisplayMetrics());
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                context.getResources().getDisplayMetrics());
        for (int i = 0; i < 10; i++) {
            Button button = new Button(context);
            button.setAlpha(0.5f);
            button.setText("" + i);
            // Copied into a per-iteration local so each listener keeps its own button's index.
            int index = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Callback callback = (Callback) getCallbacks().get(index);
                    if (callback != null) callback.call();
                    else {
                        Toast.makeText(context, "NO CALLBACK", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            addView(button);
        }
    }

    static Map getCallbacks() {
        return callbacks;
    }
}
