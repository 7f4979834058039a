/*
 * Shows one product's details, passed in by newInstance as a serializable argument. initialize
 * binds the view and, when arguments exist, reads the product back and hands it to the view. Back
 * goes through the activity, hides the bottom menu bar and posts FragmentProductDetailBackEvent. A
 * FragmentCartBackEvent shows the root view again and restarts the image slider loop, and
 * onDestroyView stops that loop.
 */
package qtc.project.fighttonice_store.fragment.product.detail;

import android.os.Bundle;

import b.laixuantam.myaarlibrary.base.BaseFragment;
import b.laixuantam.myaarlibrary.base.BaseParameters;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import qtc.project.fighttonice_store.activity.HomeActivity;
import qtc.project.fighttonice_store.event.FragmentCartBackEvent;
import qtc.project.fighttonice_store.event.FragmentProductDetailBackEvent;
import qtc.project.fighttonice_store.model.Product529Model;
import qtc.project.fighttonice_store.ui.views.fragment.product.detail.FragmentProductDetailView;
import qtc.project.fighttonice_store.ui.views.fragment.product.detail.FragmentProductDetailViewCallback;
import qtc.project.fighttonice_store.ui.views.fragment.product.detail.FragmentProductDetailViewInterface;

public class FragmentProductDetail extends BaseFragment<FragmentProductDetailViewInterface, BaseParameters> implements FragmentProductDetailViewCallback {
    private HomeActivity activity;
    private Product529Model itemProduct;

    public static FragmentProductDetail newInstance(Product529Model itemProduct) {
        FragmentProductDetail fragmentProductDetail = new FragmentProductDetail();
        // A null product leaves the fragment without arguments, so initialize sets no product on
        // the view.
        if (itemProduct != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("itemProduct", itemProduct);
            fragmentProductDetail.setArguments(bundle);
        }
        return fragmentProductDetail;
    }

    @Override
    protected void initialize() {
        activity = (HomeActivity) getActivity();
        view.init(activity, this);

        if (getArguments() != null) {
            // The key must match the one written in newInstance.
            itemProduct = (Product529Model) getArguments().getSerializable("itemProduct");
            view.setDataProductItem(itemProduct);
        }
    }

    @Override
    public void onClickBackHeader() {
        if (activity != null) {
            activity.checkBack();
            activity.hideBottomMenuBar();
            FragmentProductDetailBackEvent.post();
        }
    }

    /**
     * Get view instance
     */
    @Override
    protected FragmentProductDetailViewInterface getViewInstance() {
        return new FragmentProductDetailView();
    }

    /**
     * Get model container of fragment
     */
    @Override
    protected BaseParameters getParametersContainer() {
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showRootView(FragmentCartBackEvent event) {
        if (view != null) {
            view.showRootView();
            view.runLoopSliderImageProduct();
        }
    }

    @Override
    public void onDestroyView() {
        // The slider loop is removed before super.onDestroyView, so it is stopped while the view
        // still exists.
        view.removeLoopSliderImage();
        super.onDestroyView();
    }
}
