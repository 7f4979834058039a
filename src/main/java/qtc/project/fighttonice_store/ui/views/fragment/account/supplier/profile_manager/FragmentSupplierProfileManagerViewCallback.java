/*
 * Actions the profile view reports to its owner: leaving the screen, and submitting the four
 * trimmed, non-empty profile fields.
 */
package qtc.project.fighttonice_store.ui.views.fragment.account.supplier.profile_manager;

public interface FragmentSupplierProfileManagerViewCallback {
    void onClickBackHeader();
    void onRequestUpdateSupplierProfile(String contactName, String contactPhone, String contactAddress, String emailAddress);
}
