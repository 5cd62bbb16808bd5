/*
 * Creates a MasterScreenComponent bound to the given MasterScreenActivity instance.
 */
package app.di3;

import com.dorvato.poker.anotherclean.masterscreen.presentation.view.MasterScreenActivity;

public interface MasterScreenComponentFactory {

    MasterScreenComponent create(
            MasterScreenActivity view
    );
}
