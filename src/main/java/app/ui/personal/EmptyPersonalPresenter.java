/*
 * A view model that adds nothing to BaseViewModel; all its behaviour is inherited.
 */
package app.ui.personal;

import app.ui2.BaseViewModel;

public class EmptyPersonalPresenter extends BaseViewModel {
}
