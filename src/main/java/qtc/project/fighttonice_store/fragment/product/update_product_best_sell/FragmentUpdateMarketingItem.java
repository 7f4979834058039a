/*
 * Edits one best-sell marketing entry for a product and removes entries. It is built with an
 * optional Product529Model in its arguments and passes that model to the view. The view then calls
 * back with a save request or a delete request. Each request runs only when online, shows a
 * progress indicator until the API answers, and treats a response as successful only when its
 * success field reads "true". On success the user confirms a dialog, then the fragment navigates
 * back and posts an event chosen by the kind of change. On failure it shows the server message or
 * a generic error.
 */
package qtc.project.fighttonice_store.fragment.product.update_product_best_sell;

import android.os.Bundle;
import android.text.TextUtils;

import b.laixuantam.myaarlibrary.api.ApiRequest;
import b.laixuantam.myaarlibrary.api.ErrorApiResponse;
import b.laixuantam.myaarlibrary.base.BaseFragment;
import b.laixuantam.myaarlibrary.base.BaseParameters;
import b.laixuantam.myaarlibrary.widgets.dialog.alert.KAlertDialog;

import qtc.project.fighttonice_store.R;
import qtc.project.fighttonice_store.activity.HomeActivity;
import qtc.project.fighttonice_store.api.product.create_best_sell.RequestCreateBestSell;
import qtc.project.fighttonice_store.api.product.remove_bestsell.RequestRemoveBestsell;
import qtc.project.fighttonice_store.dependency.AppProvider;
import qtc.project.fighttonice_store.event.DeleteBestSellEvent;
import qtc.project.fighttonice_store.event.UpdateMarketingBackEvent;
import qtc.project.fighttonice_store.model.BaseResponseModel;
import qtc.project.fighttonice_store.model.Product529Model;
import qtc.project.fighttonice_store.model.ProductSaleOff;
import qtc.project.fighttonice_store.ui.views.fragment.product.update_best_sell.FragmentUpdateMarketingItemView;
import qtc.project.fighttonice_store.ui.views.fragment.product.update_best_sell.FragmentUpdateMarketingItemViewCallback;
import qtc.project.fighttonice_store.ui.views.fragment.product.update_best_sell.FragmentUpdateMarketingItemViewInterface;

public class FragmentUpdateMarketingItem extends BaseFragment<FragmentUpdateMarketingItemViewInterface, BaseParameters>
        implements FragmentUpdateMarketingItemViewCallback {

    private HomeActivity activity;

    /**
     * The item is stored under the key "item", and only when it is non-null. For a null item no
     * arguments are set, so initialize takes its else branch and passes null to the view.
     */
    public static FragmentUpdateMarketingItem createNewInstance(Product529Model item) {
        FragmentUpdateMarketingItem fragment = new FragmentUpdateMarketingItem();
        if (item != null) {
            Bundle args = new Bundle();
            args.putSerializable("item", item);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    protected void initialize() {
        // The activity must be cast before view.init because the view receives it. The cast throws
        // ClassCastException if the fragment is hosted by any other activity type.
        activity = (HomeActivity) getActivity();
        view.init(activity, this);

        if (getArguments() != null) {
            // This key must match the one written in createNewInstance, or the lookup returns
            // null.
            Product529Model item = (Product529Model) getArguments().getSerializable("item");
            view.setDataMarketingItem(item);
        } else {
            view.setDataMarketingItem(null);
        }

    }

    @Override
    protected FragmentUpdateMarketingItemViewInterface getViewInstance() {
        return new FragmentUpdateMarketingItemView();
    }

    @Override
    protected BaseParameters getParametersContainer() {
        return null;
    }


    @Override
    public void onClickBackHeader() {
        if (activity != null) {
            // A back tap navigates first and then posts UpdateMarketingBackEvent. Both steps are
            // skipped if the activity was never cached.
            activity.checkBack();

            UpdateMarketingBackEvent.post();
        }
    }

    @Override
    public void requestDeleteItemBestsell(String id_product, String id_store, String id_item_bestsell) {

        // The connectivity check runs before showProgress, so an offline tap only shows the alert
        // and never leaves a spinner on screen.
        if (!AppProvider.getConnectivityHelper().hasInternetConnection()) {
            showAlert(getString(R.string.error_internet_connection), KAlertDialog.ERROR_TYPE);
            return;
        }
        showProgress();

        RequestRemoveBestsell.ApiParams params = new RequestRemoveBestsell.ApiParams();
        params.id_product = id_product;
        params.id_store = id_store;
        params.id_item_bestsell = id_item_bestsell;

        // Every callback branch below dismisses the progress indicator first, so it is hidden
        // whatever the outcome.
        AppProvider.getApiManagement().call(RequestRemoveBestsell.class, params, new ApiRequest.ApiCallback<BaseResponseModel>() {
            @Override
            public void onSuccess(final BaseResponseModel response) {
                dismissProgress();

                // The comparison ignores case, so "TRUE" counts as success, while "1", "false" or
                // a null or empty value fall through to the error branches.
                if (!TextUtils.isEmpty(response.getSuccess()) && response.getSuccess().equalsIgnoreCase("true")) {
                    showConfirmAlert("Cập nhật thành công", "Hủy sản phẩm giá tốt thành công.", new KAlertDialog.KAlertClickListener() {
                        @Override
                        public void onClick(KAlertDialog sDialog) {
                            sDialog.dismiss();
                            // The activity is checked again because this click runs later, after
                            // the dialog has been shown.
                            if (activity != null) {
                                activity.checkBack();
                                DeleteBestSellEvent.post();
                            }
                        }
                    }, KAlertDialog.SUCCESS_TYPE);
                } else if (!TextUtils.isEmpty(response.getMessage())) {
                    // A server-supplied message is preferred over the generic update-failed text.
                    showAlert(response.getMessage(), KAlertDialog.ERROR_TYPE);
                } else {
                    showAlert(getString(R.string.update_failed), KAlertDialog.ERROR_TYPE);
                }
            }

            @Override
            public void onError(ErrorApiResponse error) {
                dismissProgress();
                // An error response and a transport failure are reported identically.
                showAlert(getString(R.string.update_failed), KAlertDialog.ERROR_TYPE);
            }

            @Override
            public void onFail(ApiRequest.RequestError requestError) {
                dismissProgress();
                showAlert(getString(R.string.update_failed), KAlertDialog.ERROR_TYPE);

            }
        });


    }


    @Override
    public void onRequestUpdateMarketingItem(final ProductSaleOff item) {

        if (!AppProvider.getConnectivityHelper().hasInternetConnection()) {
            showAlert(getString(R.string.error_internet_connection), KAlertDialog.ERROR_TYPE);
            return;
        }
        showProgress();

        // The request fields are copied one to one from the ProductSaleOff that the view built.
        RequestCreateBestSell.ApiParams params = new RequestCreateBestSell.ApiParams();
        params.id_product = item.getId_product();
        params.id_store = item.getId_store();
        params.best_sell = item.getBest_sell();
        params.limit_buy = item.getLimit_buy();
        params.quantity = item.getQuantity();
        // The entry id is sent only when it is non-empty. Its presence marks an edit of an
        // existing best-sell entry rather than a new one, and the success handler uses the same
        // test.
        if (!TextUtils.isEmpty(item.getId_item_bestsell())) {
            params.id_item_bestsell = item.getId_item_bestsell();
        }

        AppProvider.getApiManagement().call(RequestCreateBestSell.class, params, new ApiRequest.ApiCallback<BaseResponseModel>() {
            @Override
            public void onSuccess(final BaseResponseModel response) {
                dismissProgress();

                if (!TextUtils.isEmpty(response.getSuccess()) && response.getSuccess().equalsIgnoreCase("true")) {
                    showConfirmAlert("Cập nhật thành công", "Cập nhật sản phẩm giá tốt thành công.", new KAlertDialog.KAlertClickListener() {
                        @Override
                        public void onClick(KAlertDialog sDialog) {
                            sDialog.dismiss();
                            if (activity != null) {
                                // The fragment navigates back before posting, so the event is
                                // posted only after navigation has been requested.
                                activity.checkBack();

                                // check xem cho vào hay sửa
                                if (!TextUtils.isEmpty(item.getId_item_bestsell())) {
                                    // sửa
                                    DeleteBestSellEvent.post();
                                } else {
                                    // A newly created entry posts UpdateMarketingBackEvent, the
                                    // same event the back button posts. An edited entry posts
                                    // DeleteBestSellEvent instead.
                                    UpdateMarketingBackEvent.post();
                                }
                            }
                        }
                    }, KAlertDialog.SUCCESS_TYPE);
                } else if (!TextUtils.isEmpty(response.getMessage())) {
                    showAlert(response.getMessage(), KAlertDialog.ERROR_TYPE);
                } else {
                    showAlert(getString(R.string.update_failed), KAlertDialog.ERROR_TYPE);
                }
            }

            @Override
            public void onError(ErrorApiResponse error) {
                dismissProgress();
                showAlert(getString(R.string.update_failed), KAlertDialog.ERROR_TYPE);
            }

            @Override
            public void onFail(ApiRequest.RequestError requestError) {
                dismissProgress();
                showAlert(getString(R.string.update_failed), KAlertDialog.ERROR_TYPE);

            }
        });

    }
}
