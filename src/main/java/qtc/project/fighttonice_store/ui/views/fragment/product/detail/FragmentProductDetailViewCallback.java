/*
 * Reports a tap on the product detail screen's back header.
 */
package qtc.project.fighttonice_store.ui.views.fragment.product.detail;

public interface FragmentProductDetailViewCallback {
    void onClickBackHeader();
}
