/*
 * The finishing result dialog for a sit-and-go, with a place title, a prize subtitle and continue
 * and cancel buttons forwarded to an optional ResultListener. The text is filled by showResult,
 * and showing and hiding are done separately by show and hide. Both run on the view's own
 * ViewPropertyAnimator, so show clears any end listener that hide left behind.
 */
package com.dorvato.poker.anotherclean.snggamescreen.presentation.view;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dorvato.poker.R;

import app.ui2.AmountFormatter;
import app.ui2.AnimatorEndListener;
import app.ui2.DialogVisibility;

public class ResultSngDialogView extends FrameLayout {
	private final TextView titleView;
	private final TextView subtitleView;
	private @Nullable ResultListener listener;

	public ResultSngDialogView(Context context,
	                           @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ResultSngDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		LayoutInflater.from(context).inflate(R.layout.widget_result_sng_dialog, this);
		titleView = findViewById(R.id.title);
		subtitleView = findViewById(R.id.subtitle);

		findViewById(R.id.btn_continue).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dispatchContinue();
			}
		});
		findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dispatchDismiss();
			}
		});
	}

	private void dispatchDismiss() {
		ResultListener l = listener;
		if (l != null) {
			l.onDismiss();
		}
	}

	private void dispatchContinue() {
		ResultListener l = listener;
		if (l != null) {
			l.onContinue();
		}
	}

	/**
	 * The view is marked not visible through DialogVisibility before the fade to 0 starts. When
	 * the fade ends, the listener is detached and the view is set INVISIBLE.
	 */
	public void hide() {
		DialogVisibility.setVisible(this, false);
		animate()
				.alpha(0f)
				.setListener(new AnimatorEndListener() {
					@Override
					public void onAnimationEnd(Animator animator) {
						super.onAnimationEnd(animator);
						// Detaching here stops this end callback from firing again on a later
						// animation.
						animate().alpha(0f).setListener(null);
						setVisibility(View.INVISIBLE);
					}
				});
	}

	/**
	 * The place is used directly as an index into places_infinitive, so it must fall between 0 and
	 * the array length minus 1, or the lookup throws. A prize above 0 is formatted with grouping
	 * into text 2. For example, prize 0 or a negative prize gives the fixed text 4. Visibility is
	 * not changed here.
	 */
	public void showResult(int place, long prize) {
		String[] places = getResources().getStringArray(R.array.places_infinitive);
		titleView.setText(getResources().getString(R.string.sngPaidPokerGameFinishText1,
				places[place]));
		if (prize > 0) {
			subtitleView.setText(getResources().getString(R.string.sngPaidPokerGameFinishText2,
					AmountFormatter.formatGroupedInContext(prize, getContext())));
		} else {
			subtitleView.setText(getResources().getString(R.string.sngPaidPokerGameFinishText4));
		}
	}

	/**
	 * The listener is cleared before fading in, so a hide fade still pending cannot set the view
	 * INVISIBLE once this show has finished.
	 */
	public void show() {
		DialogVisibility.setVisible(this, true);
		setAlpha(0f);
		animate().setListener(null).alpha(1f);
	}

	public void setListener(@Nullable ResultListener listener) {
		this.listener = listener;
	}

	public interface ResultListener {
		void onContinue();

		void onDismiss();
	}
}
