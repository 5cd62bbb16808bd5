/*
 * Stake selection dialog: a discrete seek bar steps through a list of CashDescriptor entries,
 * showing the blinds and city label of the current one and reporting selection, submit and confirm
 * to a StakesSelectPresenter. show attaches the presenter and fades the view in; setStakes sizes
 * the seek bar, and the seek bar's point callback is the only place selectedIndex changes. hide
 * detaches the presenter and fades out to invisible. The presenter must be set through show before
 * any button press or point change, since every handler calls it.
 */
package com.dorvato.poker.presentation.mainmenu.stakesdialog.view;

import app.prize.CashDescriptor;
import city.City;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import app.ui2.AmountFormatter;
import app.ui2.AnimatorEndListener;

import presenter.StakesSelectPresenter;

import com.dorvato.poker.R;
import com.dorvato.poker.presentation.util.views.DiscreteSeekBar;

import java.util.List;

public class StakesSelectDialogView extends FrameLayout implements StakesSelectContract,
        DiscreteSeekBar.OnPointChangeListener {
    private final DiscreteSeekBar seekBar;
    private final Button actionButton;
    private final TextView rankView;
    private final TextView infoView;
    private final View confirmView;
    private StakesSelectPresenter presenter;
    private List<CashDescriptor> items = null;
    /**
     * Starts at -1 before any point is chosen, so submit must not happen until onPointChanged has
     * run.
     */
    private int selectedIndex = -1;

    public StakesSelectDialogView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StakesSelectDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_dialog_stake_select, this);
        seekBar = (DiscreteSeekBar) findViewById(R.id.seek_bar);
        actionButton = (Button) findViewById(R.id.action_button);
        rankView = (TextView) findViewById(R.id.rank);
        infoView = (TextView) findViewById(R.id.info);
        confirmView = findViewById(R.id.confirm);
        seekBar.setListener(this);
        actionButton.setOnClickListener(v -> handleSubmit());
        findViewById(R.id.button_next).setOnClickListener(v -> handleNext());
        findViewById(R.id.button_prev).setOnClickListener(v -> handlePrevious());
        findViewById(R.id.confirm).setOnClickListener(v -> handleConfirm());
    }

    @StringRes
    private static int getLevelLabelRes(City level) {
        switch (level) {
            case FIRST:
                return R.string.label_city_first;
            case SECOND:
                return R.string.label_city_second;
            case THIRD:
                return R.string.label_city_third;
            case FOURTH:
                return R.string.label_city_fourth;
            case FIFTH:
                return R.string.label_city_fifth;
            case SIXTH:
                return R.string.label_city_sixth;
            case SEVENTH:
                return R.string.label_city_seventh;
            default:
                throw new IllegalStateException(level.toString());
        }
    }

    private void handleSubmit() {
        presenter.onSubmit(items.get(selectedIndex));
    }

    private void handleNext() {
        // Stops at the last entry: with 5 items and index 4, next does nothing; otherwise the seek
        // bar moves and the selection follows through onPointChanged.
        if (selectedIndex != items.size() - 1) {
            seekBar.setCurrentPoint(selectedIndex + 1);
        }
    }

    private void handlePrevious() {
        // Stops at the first entry in the same way, so the index never goes below 0.
        if (selectedIndex != 0) {
            seekBar.setCurrentPoint(selectedIndex - 1);
        }
    }

    private void handleConfirm() {
        presenter.onConfirm();
    }

    @Override
    public void setStakes(List items, int selectedIndex) {
        this.items = items;
        seekBar.setPointsNumber(items.size());
        seekBar.setCurrentPoint(selectedIndex);
    }

    @Override
    public void onPointChanged(int point) {
        selectedIndex = point;
        CashDescriptor descriptor = items.get(point);
        infoView.setText(getResources().getString(R.string.fragment_dialog_select_stake_info,
                AmountFormatter.formatCompactDecimalInContext(descriptor.getSmallBlind(), getContext()),
                AmountFormatter.formatCompactDecimalInContext(descriptor.getBigBlind(), getContext()))
        );
        rankView.setText(getLevelLabelRes(descriptor.getCity()));
        presenter.onStakeSelected(items.get(point));
    }

    public void hide() {
        // Confirm is disabled before the presenter is detached, so it cannot be pressed while the
        // fade-out runs.
        confirmView.setEnabled(false);
        presenter.detach();
        this.animate().alpha(0F)
                .setListener(new AnimatorEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Once the fade ends, the listener is cleared so this callback does not
                        // fire on later animations, and the view is made invisible.
                        animate().alpha(0F).setListener(null);
                        setVisibility(INVISIBLE);
                    }
                });
    }

    public void show(StakesSelectPresenter presenter) {
        confirmView.setEnabled(true);
        this.presenter = presenter;
        this.presenter.attach(this);
        this.setAlpha(0f);
        // Clearing the listener before fading in keeps a pending hide callback from hiding the
        // view after show has started.
        this.animate().setListener(null).alpha(1.0f);
    }

    @Override
    public void setSelectMode(@NonNull SelectMode mode) {
        // BUY shows a green buy button with light text, PLAY a red play button with label-colored
        // text; any other mode throws.
        switch (mode) {
            case BUY:
                actionButton.setText(getResources().getString(R.string.action_buy));
                actionButton.setBackgroundResource(R.drawable.bg_button_green_rad_reg);
                actionButton.setTextColor(getResources().getColor(R.color.colorTextLight));
                break;
            case PLAY:
                actionButton.setText(getResources().getString(R.string.action_play));
                actionButton.setBackgroundResource(R.drawable.bg_button_red_rad_reg);
                actionButton.setTextColor(getResources().getColor(R.color.colorLabelLight));
                break;
            default:
                throw new IllegalStateException();
        }
    }


}
