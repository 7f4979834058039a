/*
 * Declares the single setup call that connects the menu view to its callback.
 */
package qtc.project.fighttonice_store.ui.views.fragment.product.menu;

import b.laixuantam.myaarlibrary.base.BaseViewInterface;

public interface FragmentProductMenuViewInterface extends BaseViewInterface {
    void init(FragmentProductMenuViewCallback callback);
}
