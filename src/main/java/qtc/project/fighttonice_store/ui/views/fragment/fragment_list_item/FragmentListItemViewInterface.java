/*
 * Contract for a list-item view: init takes its callback, and filterDataSearch passes a search
 * filter string.
 */
package qtc.project.fighttonice_store.ui.views.fragment.fragment_list_item;

import b.laixuantam.myaarlibrary.base.BaseViewInterface;

public interface FragmentListItemViewInterface extends BaseViewInterface {
    void init(FragmentListItemViewCallback callback);

    void filterDataSearch(String filter);
}
