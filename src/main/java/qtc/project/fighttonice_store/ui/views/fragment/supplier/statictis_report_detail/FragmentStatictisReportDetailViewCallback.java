/*
 * Events the report detail view sends out: back, a store request for one industrial item, and a
 * screenshot to email.
 */
package qtc.project.fighttonice_store.ui.views.fragment.supplier.statictis_report_detail;

import android.graphics.Bitmap;

public interface FragmentStatictisReportDetailViewCallback {

    void onClickBackHeader();

    void onRequestStoreReportIndustrial(String id_order, String id_industrial);

    void onSendImageEmailReport(Bitmap bitmap);
}
