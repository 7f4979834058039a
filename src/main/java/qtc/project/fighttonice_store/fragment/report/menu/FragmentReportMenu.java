/*
 * Menu screen that forwards its two button callbacks from the view to the hosting HomeActivity,
 * which switches to the report screen or the income screen. initialize registers this fragment as
 * the view's callback and caches the activity, and both handlers do nothing while that cached
 * activity is null.
 */
package qtc.project.fighttonice_store.fragment.report.menu;

import b.laixuantam.myaarlibrary.base.BaseFragment;
import b.laixuantam.myaarlibrary.base.BaseParameters;

import qtc.project.fighttonice_store.activity.HomeActivity;
import qtc.project.fighttonice_store.ui.views.fragment.report.menu.FragmentReportMenuView;
import qtc.project.fighttonice_store.ui.views.fragment.report.menu.FragmentReportMenuViewCallback;
import qtc.project.fighttonice_store.ui.views.fragment.report.menu.FragmentReportMenuViewInterface;

public class FragmentReportMenu extends BaseFragment<FragmentReportMenuViewInterface, BaseParameters> implements FragmentReportMenuViewCallback {

    private HomeActivity activity;

    @Override
    protected void initialize() {
        view.init(this);
        // The cast expects the host to be a HomeActivity; any other host throws ClassCastException
        // here, while a detached fragment just stores null.
        activity = (HomeActivity) getActivity();
    }

    @Override
    protected FragmentReportMenuViewInterface getViewInstance() {
        return new FragmentReportMenuView();
    }

    @Override
    protected BaseParameters getParametersContainer() {
        return null;
    }

    @Override
    public void onClickReportManager() {
        if (activity != null)
            activity.changeToFragmentReportManager();
    }

    @Override
    public void onClickIncomeManager() {
        if (activity != null)
            activity.changeToFragmentIncomeManager();
    }
}
