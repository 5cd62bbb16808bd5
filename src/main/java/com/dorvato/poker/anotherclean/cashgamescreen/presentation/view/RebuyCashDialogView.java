/*
 * A rebuy prompt for the cash game screen that forwards its rebuy and cancel buttons to an
 * optional RebuyListener as onRebuy and onDismiss. It has no hide method, so whatever shows it, or
 * the listener, must take it down.
 */
package com.dorvato.poker.anotherclean.cashgamescreen.presentation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.dorvato.poker.R;

import app.ui2.DialogVisibility;

public class RebuyCashDialogView extends FrameLayout {
	private @Nullable RebuyListener listener;

	public RebuyCashDialogView(Context context,
	                           @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RebuyCashDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		LayoutInflater.from(context).inflate(R.layout.widget_rebuy_cash_dialog, this);

		findViewById(R.id.btn_rebuy).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dispatchRebuy();
			}
		});
		findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dispatchDismiss();
			}
		});
	}

	private void dispatchRebuy() {
		RebuyListener l = listener;
		if (l != null) {
			l.onRebuy();
		}
	}

	private void dispatchDismiss() {
		RebuyListener l = listener;
		if (l != null) {
			l.onDismiss();
		}
	}

	/**
	 * The view is marked visible through DialogVisibility first, then reset to alpha 0 and faded
	 * to 1, so each call replays the fade even if the dialog is already showing.
	 */
	public void show() {
		DialogVisibility.setVisible(this, true);
		setAlpha(0f);
		animate().alpha(1f);
	}

	public void setListener(@Nullable RebuyListener listener) {
		this.listener = listener;
	}

	public interface RebuyListener {
		void onRebuy();

		void onDismiss();
	}
}
