/*
 * Callback a list-item view uses to report which menu id was selected.
 */
package qtc.project.fighttonice_store.ui.views.fragment.fragment_list_item;

public interface FragmentListItemViewCallback {
    void onMenuItemSelected(int menuId);
}
