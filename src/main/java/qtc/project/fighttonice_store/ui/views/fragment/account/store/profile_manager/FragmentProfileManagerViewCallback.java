/*
 * Actions the profile view hands to its host: going back, submitting the edited fields, and
 * starting gallery or camera image picking.
 */
package qtc.project.fighttonice_store.ui.views.fragment.account.store.profile_manager;

public interface FragmentProfileManagerViewCallback {

    void onClickBackHeader();

    void onRequestUpdateUserProfile(String user_avata, String user_name, String user_address, String user_email);

    void showDialogSelecteImage();

    void showDialogTakePicture();
}
