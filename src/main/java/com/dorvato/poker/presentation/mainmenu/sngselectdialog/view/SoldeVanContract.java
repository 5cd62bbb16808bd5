/*
 * View contract: shows SngDescriptor items with a selected index and switches between play and buy
 * modes.
 */
package com.dorvato.poker.presentation.mainmenu.sngselectdialog.view;

import app.prize.SngDescriptor;
import java.util.List;

public interface SoldeVanContract {
    void setItems(List<SngDescriptor> items, int selectedIndex);

    void setSelectMode(SelectMode mode);

    public static enum SelectMode {
        PLAY,
        BUY;
    }
}
