/*
 * Methods the host uses to drive the profile view: init once with the activity and callback, then
 * push a picked image or set the submit button's state.
 */
package qtc.project.fighttonice_store.ui.views.fragment.account.store.profile_manager;

import b.laixuantam.myaarlibrary.base.BaseViewInterface;

import qtc.project.fighttonice_store.activity.HomeActivity;

public interface FragmentProfileManagerViewInterface extends BaseViewInterface {
    void init(HomeActivity activity, FragmentProfileManagerViewCallback callback);

    void setDataUserImage(String fileImage);

    void changeStateBtnSubmitUpdateProfile(boolean isEnable);
}
