package qtc.project.fighttonice_store.ui.views.activity.home_activity;

/**
 * Bottom-bar tab clicks of BaseMainActivityView. Retailers get order, product, wallet, report and
 * user tabs; suppliers get supplier order, statistics and user tabs.
 */
public interface HomeActivityViewCallback {
    void onClickOrderManager();

    void onClickProductManager();

    void onClickWalletManager();

    void onClickReportManager();

    void onClickUserManager();

    void onClickSupplierOrderManager();

    void onClickSupplierStatictisManager();
}
