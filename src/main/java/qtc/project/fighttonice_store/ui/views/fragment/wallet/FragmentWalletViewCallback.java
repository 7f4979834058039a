/*
 * Receives the wallet view's user events: an order picked from the history by its id, and a back
 * press on the header.
 */
package qtc.project.fighttonice_store.ui.views.fragment.wallet;

public interface FragmentWalletViewCallback {
    void onClickItemOrder(String id_order);
    void onClickBackHeader();
}
