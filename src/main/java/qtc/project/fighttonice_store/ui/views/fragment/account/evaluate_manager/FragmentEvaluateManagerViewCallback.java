/*
 * Events the evaluation view sends: leaving, tapping an evaluation, and requests to reload or page
 * the list.
 */
package qtc.project.fighttonice_store.ui.views.fragment.account.evaluate_manager;

import qtc.project.fighttonice_store.model.StoreEvaluateModel;

public interface FragmentEvaluateManagerViewCallback {
    void onClickBackHeader();

    void onClickItemStoreEvaluate(StoreEvaluateModel storeEvaluate);

    void refreshLoadingStoreEvaluate();

    void onRequestLoadMoreStoreEvaluate();

}
