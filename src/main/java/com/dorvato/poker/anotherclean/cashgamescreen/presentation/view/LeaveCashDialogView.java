/*
 * A leave-table dialog for the cash game screen that fades a full-size overlay in and out and
 * reports each of its three buttons to one optional listener. The yes button is forwarded as
 * onConfirm, cancel as onDismiss and continue playing as onCancel. The show and hide methods share
 * one running animator, so whichever is called last wins and the earlier fade is stopped first.
 * The overlay starts fully transparent and invisible, so nothing is seen until show is called.
 */
package com.dorvato.poker.anotherclean.cashgamescreen.presentation.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorvato.poker.R;

import app.ui2.AnimatorEndListener;

public class LeaveCashDialogView extends FrameLayout {
	private final View overlay;
	private final View panel;
	/**
	 * Read once into a local in each dispatch method, so a null listener makes a button press do
	 * nothing.
	 */
	private @Nullable CashLeaveListener listener;
	/**
	 * The fade currently running, or null; kept so a new show or hide can cancel it before
	 * starting its own.
	 */
	private @Nullable Animator fadeAnimator;

	public LeaveCashDialogView(@NonNull Context context,
	                           @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LeaveCashDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		inflate(getContext(), R.layout.widget_leave_cash_dialog, this);
		overlay = findViewById(R.id.id_overlay);
		panel = findViewById(R.id.progress_panel);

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

	/**
	 * Without this, a hide started during a show would race it, and the show's end callback could
	 * still run after the hide.
	 */
	private void cancelFade() {
		if (fadeAnimator != null) {
			fadeAnimator.cancel();
			fadeAnimator = null;
		}
	}

	private void dispatchConfirm() {
		CashLeaveListener l = listener;
		if (l != null) {
			l.onConfirm();
		}
	}

	private void dispatchCancel() {
		CashLeaveListener l = listener;
		if (l != null) {
			l.onCancel();
		}
	}

	private void dispatchDismiss() {
		CashLeaveListener l = listener;
		if (l != null) {
			l.onDismiss();
		}
	}

	/**
	 * The panel becomes clickable at once, but the overlay is only made invisible when the fade to
	 * alpha 0 ends, so it keeps drawing during the fade.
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
	 * Visibility is set before the fade so the alpha change is seen; the panel stops being
	 * clickable only once the fade to alpha 1 ends.
	 */
	void show() {
		cancelFade();
		overlay.setVisibility(View.VISIBLE);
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

	void setListener(@Nullable CashLeaveListener listener) {
		this.listener = listener;
	}

	interface CashLeaveListener {
		void onConfirm();

		void onDismiss();

		void onCancel();
	}
}
