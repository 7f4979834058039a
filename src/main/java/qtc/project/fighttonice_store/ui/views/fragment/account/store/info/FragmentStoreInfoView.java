/*
 * Drives the store account screen. init hands each of the four buttons to the callback. One of the
 * two configMenu methods then picks the retailer or supplier layout and fills name, address and
 * phone from the user model stored in preferences. setDataBalance writes the first wallet value
 * into the retailer wallet text. The two configMenu methods flip the same views in opposite
 * directions, so the one called last decides what is visible. Views come from UIContainer, whose
 * fields match ids in the layout that getViewId returns.
 */
package qtc.project.fighttonice_store.ui.views.fragment.account.store.info;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import b.laixuantam.myaarlibrary.base.BaseUiContainer;
import b.laixuantam.myaarlibrary.base.BaseView;
import b.laixuantam.myaarlibrary.helper.NumericFormater;

import qtc.project.fighttonice_store.R;
import qtc.project.fighttonice_store.activity.HomeActivity;
import qtc.project.fighttonice_store.dependency.AppProvider;
import qtc.project.fighttonice_store.model.UserBalanceModel;
import qtc.project.fighttonice_store.model.UserResponseModel;

public class FragmentStoreInfoView extends BaseView<FragmentStoreInfoView.UIContainer> implements FragmentStoreInfoViewInterface {
    /**
     * Each click only forwards to the matching callback method, and activity is not used here. The
     * callback is captured once and must not be null when a button is tapped.
     */
    @Override
    public void init(HomeActivity activity, final FragmentStoreInfoViewCallback callback) {
        ui.btnRattingHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onClickRattingHistory();
            }
        });
        ui.btnAccountSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onClickAccountSetting();
            }
        });
        ui.btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onCLickLogout();
            }
        });
        ui.btnChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onClickChangePassword();
            }
        });
    }

    @Override
    public int getViewId() {
        return R.layout.layout_fragment_store_info;
    }

    @Override
    public BaseUiContainer getUiContainer() {
        return new UIContainer();
    }

    /**
     * Shows the image avatar, the wallet area and the rating history button, and hides the
     * supplier avatar block. If no user model is stored, only the visibility changes.
     */
    @Override
    public void configMenuRetailer() {
        setVisible(ui.imvStoreAvata);
        setGone(ui.layoutSupplierAvatar);
        setVisible(ui.layoutRetailerWallet);
        setVisible(ui.btnRattingHistory);
        UserResponseModel userModel = AppProvider.getPreferences().getUserModel();
        if (userModel != null) {
            // The URL is the fixed prefix plus the stored avatar path. With an empty path,
            // displayImage is skipped and the image view keeps its previous content.
            if (!TextUtils.isEmpty(userModel.getAvatar())){
                String imageUrl = "http://store-api.example/" + userModel.getAvatar();
                AppProvider.getImageHelper().displayImage(imageUrl, ui.imvStoreAvata, null, R.drawable.ic_img_shop_profile, true);
        }
            // Retailers get the store name in this view, while supplier mode puts the contact name
            // in the same view.
            ui.tvStoreName.setText(userModel.getStore_name());
            ui.tvStoreAddress.setText(userModel.getAddress());
            ui.tvStorePhone.setText(userModel.getPhone_number());
        }
    }

    /**
     * Mirror of configMenuRetailer: the wallet area is hidden, so a balance written by
     * setDataBalance stays out of sight in this mode.
     */
    @Override
    public void configMenuSupplier() {
        setGone(ui.imvStoreAvata);
        setVisible(ui.layoutSupplierAvatar);
        setGone(ui.layoutRetailerWallet);
        setGone(ui.btnRattingHistory);
        UserResponseModel userModel = AppProvider.getPreferences().getUserModel();
        if (userModel != null) {
            ui.tvStoreName.setText(userModel.getContactor_name());
            // The supplier name goes into the avatar block, not into tvStoreName.
            ui.tvSupplierNameAvatar.setText(userModel.getSupplier_name());
            ui.tvStoreAddress.setText(userModel.getAddress());
            ui.tvStorePhone.setText(userModel.getPhone_number());
        }
    }

    /**
     * Only the first element is read. A null or empty array, or an empty wallet_value, leaves the
     * previous balance text as it was. Otherwise the string is parsed as an int, formatted with
     * formatCurrency and substituted into txt_user_blance.
     */
    @Override
    public void setDataBalance(UserBalanceModel[] models) {
        if (models != null && models.length > 0) {
            UserBalanceModel model = models[0];
            if (!TextUtils.isEmpty(model.getWallet_value())) {
                String balance = NumericFormater.formatCurrency(Integer.valueOf(model.getWallet_value()));
                ui.tvStoreBlance.setText(getString(R.string.txt_user_blance, balance));
            }
        }
    }

    /**
     * Each field takes the view whose id its UiElement annotation names. getUiContainer returns a
     * new instance of this holder.
     */
    public static class UIContainer extends BaseUiContainer {
        @UiElement(R.id.btnRattingHistory)
        public View btnRattingHistory;
        @UiElement(R.id.btnAccountSettings)
        public View btnAccountSettings;
        @UiElement(R.id.btnLogout)
        public View btnLogout;
        @UiElement(R.id.btnChangePassword)
        public View btnChangePassword;
        @UiElement(R.id.imvStoreAvata)
        public ImageView imvStoreAvata;
        @UiElement(R.id.layoutSupplierAvatar)
        public View layoutSupplierAvatar;
        @UiElement(R.id.tvSupplierNameAvatar)
        public TextView tvSupplierNameAvatar;
        @UiElement(R.id.tvStoreName)
        public TextView tvStoreName;
        @UiElement(R.id.tvStoreAddress)
        public TextView tvStoreAddress;
        @UiElement(R.id.tvStorePhone)
        public TextView tvStorePhone;
        @UiElement(R.id.layoutRetailerWallet)
        public View layoutRetailerWallet;
        @UiElement(R.id.tvStoreBlance)
        public TextView tvStoreBlance;
    }
}
