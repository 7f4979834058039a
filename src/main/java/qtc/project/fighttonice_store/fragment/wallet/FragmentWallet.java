/*
 * Shows the store's wallet balance and, when the user taps an order, that order's detail.
 * initialize reads whether a back button is wanted, then starts a polling Runnable on the base
 * handler. The Runnable waits 300 ms, then checks every 500 ms until the view is shown, and only
 * then requests the balance. Both requests check connectivity first, and their error and failure
 * callbacks only dismiss the progress indicator.
 */
package qtc.project.fighttonice_store.fragment.wallet;

import android.os.Bundle;
import android.text.TextUtils;

import b.laixuantam.myaarlibrary.api.ApiRequest;
import b.laixuantam.myaarlibrary.api.ErrorApiResponse;
import b.laixuantam.myaarlibrary.base.BaseFragment;
import b.laixuantam.myaarlibrary.base.BaseParameters;
import b.laixuantam.myaarlibrary.helper.MyLog;
import b.laixuantam.myaarlibrary.widgets.dialog.alert.KAlertDialog;

import qtc.project.fighttonice_store.R;
import qtc.project.fighttonice_store.activity.HomeActivity;
import qtc.project.fighttonice_store.api.get_user_balance.RequestGetUserBalance;
import qtc.project.fighttonice_store.api.order_detail.RequestGetOrderDetail;
import qtc.project.fighttonice_store.dependency.AppProvider;
import qtc.project.fighttonice_store.model.BaseResponseModel;
import qtc.project.fighttonice_store.model.OrderModel;
import qtc.project.fighttonice_store.model.UserBalanceModel;
import qtc.project.fighttonice_store.model.UserResponseModel;
import qtc.project.fighttonice_store.ui.views.fragment.wallet.FragmentWalletView;
import qtc.project.fighttonice_store.ui.views.fragment.wallet.FragmentWalletViewCallback;
import qtc.project.fighttonice_store.ui.views.fragment.wallet.FragmentWalletViewInterface;

public class FragmentWallet extends BaseFragment<FragmentWalletViewInterface, BaseParameters>
    implements FragmentWalletViewCallback {

  private HomeActivity activity;
  /**
   * Comes from the "showBack" argument, false when absent. When true, the header back button is
   * shown and leaving brings back the bottom menu bar.
   */
  private boolean showBack = false;
  /**
   * Removing callbacks drops any copy still queued, so the balance is requested once. Example: if
   * the view appears after one second, checks run at 300, 800 and 1300 ms, and the request goes
   * out at 1300.
   */
  private final Runnable loopCheckViewInit = new Runnable() {
    @Override public void run() {
      if (getView() != null && getView().isShown()) {
        MyLog.e("FragmentCheck", " is on screen");
        handler.removeCallbacks(loopCheckViewInit);

        requestGetUserBalance();

      } else {
        MyLog.e("FragmentCheck", " is NOT on screen");
        handler.postDelayed(loopCheckViewInit, 500);
      }
    }
  };

  public static FragmentWallet newInstance(boolean showBack) {

    FragmentWallet fragment = new FragmentWallet();
    Bundle args = new Bundle();
    args.putBoolean("showBack", showBack);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * The balance is not fetched here but by the polling Runnable, once the view is actually on
   * screen.
   */
  @Override protected void initialize() {
    view.init(this);
    activity = (HomeActivity) getActivity();

    if (getArguments() != null) {
      showBack = getArguments().getBoolean("showBack", false);
    }

    if (showBack) {
      view.showBtnBackHeader();
    }

    handler.postDelayed(loopCheckViewInit, 300);
  }

  @Override protected FragmentWalletViewInterface getViewInstance() {
    return new FragmentWalletView();
  }

  @Override public void onClickBackHeader() {
    if (activity == null) {
      return;
    }
    activity.checkBack();
    if (showBack) {
      activity.showBottomMenuBar();
    }
  }

  /**
   * When offline, a toast is shown and the method stops. A missing stored user stops it silently,
   * since the store id comes from that user. A success flag other than "true" clears the balance
   * with null, while errors and failures leave it as it was.
   */
  private void requestGetUserBalance() {
    if (!AppProvider.getConnectivityHelper().hasInternetConnection()) {
      showToast(R.string.error_internet_connection);
      return;
    }

    UserResponseModel userModel = AppProvider.getPreferences().getUserModel();
    if (userModel == null) {
      return;
    }
    showProgress();
    RequestGetUserBalance.ApiParams param = new RequestGetUserBalance.ApiParams();
    param.id_store = userModel.getId_store();
    AppProvider.getApiManagement().call(RequestGetUserBalance.class, param,
        new ApiRequest.ApiCallback<BaseResponseModel<UserBalanceModel>>() {
          @Override public void onSuccess(BaseResponseModel<UserBalanceModel> model) {
            dismissProgress();
            if (TextUtils.isEmpty(model.getSuccess()) || !model.getSuccess()
                .equalsIgnoreCase("true")) {
              view.setDataBalance(null);
            } else {
              view.setDataBalance(model.getData());
            }
          }

          @Override public void onError(ErrorApiResponse error) {
            dismissProgress();
          }

          @Override public void onFail(ApiRequest.RequestError error) {
            dismissProgress();
          }
        });
  }

  /**
   * Only the first order in the returned array is shown. A failed flag, null or empty data, an
   * error or a failure just hides the progress indicator without a message.
   */
  @Override public void onClickItemOrder(String id_order) {
    if (!AppProvider.getConnectivityHelper().hasInternetConnection()) {
      showAlert(getString(R.string.error_internet_connection), KAlertDialog.ERROR_TYPE);
      return;
    }
    showProgress();
    RequestGetOrderDetail.ApiParam param = new RequestGetOrderDetail.ApiParam();
    param.id_order = id_order;
    AppProvider.getApiManagement().call(RequestGetOrderDetail.class, param,
        new ApiRequest.ApiCallback<BaseResponseModel<OrderModel>>() {
          @Override public void onSuccess(BaseResponseModel<OrderModel> model) {
            dismissProgress();
            if (!TextUtils.isEmpty(model.getSuccess()) && model.getSuccess()
                .equalsIgnoreCase("true")) {
              if (model.getData() != null && model.getData().length > 0) {
                view.showDetailOrder(model.getData()[0]);
              }
            }
          }

          @Override public void onError(ErrorApiResponse error) {
            dismissProgress();
          }

          @Override public void onFail(ApiRequest.RequestError error) {
            dismissProgress();
          }
        });
  }

  @Override protected BaseParameters getParametersContainer() {
    return null;
  }
}
