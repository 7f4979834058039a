/*
 * Menu view contract: init wires the two menu buttons to a callback.
 */
package qtc.project.fighttonice_store.ui.views.fragment.report.menu;

import b.laixuantam.myaarlibrary.base.BaseViewInterface;

public interface FragmentReportMenuViewInterface extends BaseViewInterface {
    void init(FragmentReportMenuViewCallback callback);
}
