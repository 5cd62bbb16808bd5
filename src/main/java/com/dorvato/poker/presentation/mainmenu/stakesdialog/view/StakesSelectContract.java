/*
 * View contract for listing stakes with a selected index and choosing play or buy mode.
 */
package com.dorvato.poker.presentation.mainmenu.stakesdialog.view;

import java.util.List;

public interface StakesSelectContract {
    void setStakes(List items, int selectedIndex);

    void setSelectMode(SelectMode mode);

    public static enum SelectMode {
        PLAY,
        BUY;
    }
}
