/*
 * Builds the report menu screen: it sets a fixed header title, hides the back button, and forwards
 * taps on its two entry buttons to the callback as onClickReportManager and onClickIncomeManager.
 */
package qtc.project.fighttonice_store.ui.views.fragment.report.menu;

import android.view.View;
import android.widget.TextView;

import b.laixuantam.myaarlibrary.base.BaseUiContainer;
import b.laixuantam.myaarlibrary.base.BaseView;

import qtc.project.fighttonice_store.R;

public class FragmentReportMenuView extends BaseView<FragmentReportMenuView.UIContainer> implements FragmentReportMenuViewInterface {

    @Override
    public void init(final FragmentReportMenuViewCallback callback) {
        ui.tvTitleHeader.setText("Báo cáo thống kê");
        setGone(ui.btnBackHeader);
        ui.btnReportManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onClickReportManager();
            }
        });

        ui.btnIncomeManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onClickIncomeManager();
            }
        });
    }

    @Override
    public BaseUiContainer getUiContainer() {
        return new UIContainer();
    }

    @Override
    public int getViewId() {
        return R.layout.layout_fragment_report_menu;
    }

    public static class UIContainer extends BaseUiContainer {


        public @UiElement(R.id.btnReportManager)
        View btnReportManager;

        public @UiElement(R.id.btnIncomeManager)
        View btnIncomeManager;


        public @UiElement(R.id.btnBackHeader)
        View btnBackHeader;

        public @UiElement(R.id.tvTitleHeader)
        TextView tvTitleHeader;



    }

}
