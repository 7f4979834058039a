/*
 * Lists product categories and hands a chosen category to the product list screen. After
 * initialize, a polling runnable waits until the view is shown, then loads the categories once
 * from the server. The view is filled with them, or cleared on any failure. Picking a category
 * asks the activity to switch screens, and a second later hides this fragment's root view unless
 * it is current again. A FragmentProductListBackEvent shows the root view again. The activity
 * reference set in initialize is shared by back and selection handling.
 */
package qtc.project.fighttonice_store.fragment.product.category_product;

import android.text.TextUtils;

import b.laixuantam.myaarlibrary.api.ApiRequest;
import b.laixuantam.myaarlibrary.api.ErrorApiResponse;
import b.laixuantam.myaarlibrary.base.BaseFragment;
import b.laixuantam.myaarlibrary.base.BaseParameters;
import b.laixuantam.myaarlibrary.helper.MyLog;
import b.laixuantam.myaarlibrary.widgets.dialog.alert.KAlertDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import qtc.project.fighttonice_store.R;
import qtc.project.fighttonice_store.activity.HomeActivity;
import qtc.project.fighttonice_store.api.product.category.RequestGetListProductCategory;
import qtc.project.fighttonice_store.dependency.AppProvider;
import qtc.project.fighttonice_store.event.FragmentProductListBackEvent;
import qtc.project.fighttonice_store.model.BaseResponseModel;
import qtc.project.fighttonice_store.model.CategoryProductModel;
import qtc.project.fighttonice_store.ui.views.fragment.product.category_product.FragmentCategoryProductView;
import qtc.project.fighttonice_store.ui.views.fragment.product.category_product.FragmentCategoryProductViewCallback;
import qtc.project.fighttonice_store.ui.views.fragment.product.category_product.FragmentCategoryProductViewInterface;

public class FragmentCategoryProduct extends BaseFragment<FragmentCategoryProductViewInterface, BaseParameters> implements FragmentCategoryProductViewCallback {
    private HomeActivity activity;
    @Override
    protected void initialize() {
        activity = (HomeActivity) getActivity();
        view.init(this);
        // Same polling scheme as elsewhere: first check at 300 ms, then every 500 ms, so the
        // category request waits until the view is visible.
        handler.postDelayed(loopCheckViewInit, 300);
    }

    @Override
    public void onClickBackHeader() {
        if (activity != null) {
            activity.checkBack();
        }
    }

    @Override
    public void onItemCategoryProductSelected(CategoryProductModel itemCategory) {
        if (activity != null) {
            // The switch happens first and hiding is deferred by 1000 ms, so this screen stays
            // drawn while the next one appears.
            activity.changeToFragmentProductList(itemCategory);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A back within the delay has put this screen on top again; it then stays shown.
                    if (activity.getCurrentFragment() != FragmentCategoryProduct.this) {
                        view.hideRootView();
                    }
                }
            }, 1000);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProductListBack(FragmentProductListBackEvent event) {
        // The null check skips the call when no view is held.
        if (view != null) {
            view.showRootView();
        }
    }

    /**
     * Get view instance
     */
    @Override
    protected FragmentCategoryProductViewInterface getViewInstance() {
        return new FragmentCategoryProductView();
    }

    /**
     * Get model container of fragment
     */
    @Override
    protected BaseParameters getParametersContainer() {
        return null;
    }

    private final Runnable loopCheckViewInit = new Runnable() {
        @Override
        public void run() {
            if (getView() != null && getView().isShown()) {
                MyLog.e("FragmentCheck", " is on screen");
                handler.removeCallbacks(this);
                // The runnable has already removed itself, so categories are requested once per
                // initialize.
                requestGetListProductCategory();
            } else {
                MyLog.e("FragmentCheck", " is NOT on screen");
                handler.postDelayed(this, 500);
            }
        }
    };

    private void requestGetListProductCategory() {
        // When offline, the list is left as it was and only an error alert shows.
        if (!AppProvider.getConnectivityHelper().hasInternetConnection()) {
            showAlert(getString(R.string.error_connect_internet), KAlertDialog.ERROR_TYPE);
            return;
        }
        showProgress();

        // No fields are set on the params, so the request goes out with their default values.
        RequestGetListProductCategory.ApiParams params = new RequestGetListProductCategory.ApiParams();
        AppProvider.getApiManagement().call(RequestGetListProductCategory.class, params, new ApiRequest.ApiCallback<BaseResponseModel<CategoryProductModel>>() {
            @Override
            public void onSuccess(BaseResponseModel<CategoryProductModel> model) {
                dismissProgress();
                // Success requires "true" ignoring case; any other value clears the list and shows
                // the server message when one is present.
                if (!TextUtils.isEmpty(model.getSuccess()) && model.getSuccess().equalsIgnoreCase("true")) {
                    view.setDataListCategory(model.getData());
                } else {
                    view.setDataListCategory(null);
                    if (!TextUtils.isEmpty(model.getMessage())) {
                        showAlert(model.getMessage(), KAlertDialog.ERROR_TYPE);
                    }
                }
            }

            @Override
            public void onError(ErrorApiResponse response) {
                // On an API error or a failed request the list is cleared before the fixed error
                // alert, so the view shows no categories.
                view.setDataListCategory(null);
                dismissProgress();
                showAlert("Không thể tải danh mục sản phẩm", KAlertDialog.ERROR_TYPE);
            }

            @Override
            public void onFail(ApiRequest.RequestError e) {
                view.setDataListCategory(null);
                dismissProgress();
                showAlert("Không thể tải danh mục sản phẩm", KAlertDialog.ERROR_TYPE);
            }
        });
    }
}
