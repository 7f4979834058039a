/*
 * Receives the four button clicks that FragmentStoreInfoView forwards from init.
 */
package qtc.project.fighttonice_store.ui.views.fragment.account.store.info;

public interface FragmentStoreInfoViewCallback {
    void onCLickLogout();

    void onClickRattingHistory();

    void onClickAccountSetting();

    void onClickChangePassword();
}
