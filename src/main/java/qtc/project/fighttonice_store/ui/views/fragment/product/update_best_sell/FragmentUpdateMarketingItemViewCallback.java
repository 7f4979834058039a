/*
 * Declares the three requests the best-price edit view makes: send the edited entry, delete it by
 * product, store and entry ids, and go back.
 */
package qtc.project.fighttonice_store.ui.views.fragment.product.update_best_sell;

import qtc.project.fighttonice_store.model.ProductSaleOff;

public interface FragmentUpdateMarketingItemViewCallback {

    void onRequestUpdateMarketingItem(ProductSaleOff itemBestSell);
    void requestDeleteItemBestsell(String id_product, String id_store, String id_item_bestsell);

    void onClickBackHeader();
}
