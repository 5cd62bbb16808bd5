/*
 * A leave-table dialog for the sit-and-go screen with a cross-fading overlay and three buttons
 * sent to one optional listener: yes as onConfirm, cancel as onDismiss and continue playing as
 * onCancel. It differs from the cash version in one way: show takes an amount and rewrites the
 * message text before the fade starts. Show and hide share one stored animator, and each cancels
 * the running one first, so the last call decides the final state. The overlay starts transparent
 * and invisible.
 */
package com.dorvato.poker.anotherclean.snggamescreen.presentation.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorvato.poker.R;

import app.ui2.AmountFormatter;
import app.ui2.AnimatorEndListener;

public class LeaveSngDialogView extends FrameLayout {
	private final View overlay;
	private final View panel;
	/**
	 * Rewritten on every show, so it reflects the amount from the latest call.
	 */
	private final TextView messageView;
	private @Nullable SngLeaveListener listener;
	/**
	 * The fade in progress, or null once cancelled; shared by show and hide.
	 */
	private @Nullable Animator fadeAnimator;

	public LeaveSngDialogView(@NonNull Context context,
	                          @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LeaveSngDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		inflate(getContext(), R.layout.widget_leave_sng_dialog, this);
		overlay = findViewById(R.id.id_overlay);
		panel = findViewById(R.id.progress_panel);
		messageView = findViewById(R.id.leaveMessage);

		findViewById(R.id.btn_yes).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dispatchConfirm();
			}
		});

		findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dispatchDismiss();
			}
		});

		findViewById(R.id.btn_continue_playing).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dispatchCancel();
			}
		});

		overlay.setAlpha(0f);
		overlay.setVisibility(View.INVISIBLE);
	}

	private void cancelFade() {
		if (fadeAnimator != null) {
			fadeAnimator.cancel();
			fadeAnimator = null;
		}
	}

	private void dispatchConfirm() {
		SngLeaveListener l = listener;
		if (l != null) {
			l.onConfirm();
		}
	}

	private void dispatchCancel() {
		SngLeaveListener l = listener;
		if (l != null) {
			l.onCancel();
		}
	}

	private void dispatchDismiss() {
		SngLeaveListener l = listener;
		if (l != null) {
			l.onDismiss();
		}
	}

	/**
	 * The panel becomes clickable right away, while the overlay turns invisible only at the end of
	 * the fade to 0.
	 */
	void hide() {
		cancelFade();
		panel.setClickable(true);
		ObjectAnimator anim = ObjectAnimator.ofFloat(overlay, "alpha", 0f);
		anim.setDuration(getResources().getInteger(
				android.R.integer.config_mediumAnimTime));
		anim.addListener(new AnimatorEndListener() {
			@Override
			public void onEnd() {
				overlay.setVisibility(View.INVISIBLE);
			}
		});
		fadeAnimator = anim;
		anim.start();
	}

	/**
	 * An amount of exactly 0 picks the first fixed string. Any other value, negative ones
	 * included, is formatted by AmountFormatter into the second string. For example, show(0) uses
	 * text 1, and show(2500) uses text 2 with 2500 formatted compactly for the current context.
	 */
	void show(long amount) {
		cancelFade();
		overlay.setVisibility(View.VISIBLE);
		if (amount == 0) {
			messageView.setText(R.string.sngPokerGameChampionshipInProgressLeaveText1);
		} else {
			messageView.setText(getContext().getString(
					R.string.sngPokerGameChampionshipInProgressLeaveText2,
					AmountFormatter.formatCompactDecimalInContext(amount, getContext())));
		}
		// The fade to 1 starts after the text is set, and the panel is made unclickable only when
		// it ends.
		ObjectAnimator anim = ObjectAnimator.ofFloat(overlay, "alpha", 1f);
		anim.setDuration(getResources().getInteger(
				android.R.integer.config_mediumAnimTime));
		anim.addListener(new AnimatorEndListener() {
			@Override
			public void onEnd() {
				panel.setClickable(false);
			}
		});
		fadeAnimator = anim;
		anim.start();
	}

	void setListener(@Nullable SngLeaveListener listener) {
		this.listener = listener;
	}

	interface SngLeaveListener {
		void onConfirm();

		void onDismiss();

		void onCancel();
	}
}
