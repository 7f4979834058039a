/*
 * Binds report rows with a title, a formatted creation time, and a section header: "Hiện tại:" for
 * reports from this month, "Tháng trước:" for older ones. For each row, the creation date is
 * compared with the first day of the current month. The header hides based on the previous row's
 * date, which assumes newer reports come first. Binding an older report marks it seen, and seen
 * rows get a white background instead of bg_progress_1. The more-options button passes the item,
 * position and button to an optional listener.
 */
package qtc.project.fighttonice_store.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import b.laixuantam.myaarlibrary.helper.MyLog;
import b.laixuantam.myaarlibrary.widgets.roundview.RoundRelativeLayout;
import b.laixuantam.myaarlibrary.widgets.superadapter.SuperAdapter;
import b.laixuantam.myaarlibrary.widgets.superadapter.SuperViewHolder;
import b.laixuantam.myaarlibrary.widgets.ultils.ConvertDate;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import qtc.project.fighttonice_store.R;
import qtc.project.fighttonice_store.model.ReportStatictisModel;

public class ListReportAdapter extends SuperAdapter<ReportStatictisModel> {

    private ListReportAdapterListener listener;

    public ListReportAdapter(Context context, List<ReportStatictisModel> items) {
        super(context, items, R.layout.row_item_report);
    }

    public void setListener(ListReportAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, ReportStatictisModel item) {
        RoundRelativeLayout rLayoutItem = holder.findViewById(R.id.rLayoutItem);
        View layoutHeaderReport = holder.findViewById(R.id.layoutHeaderReport);
        View btnMoreOptionReport = holder.findViewById(R.id.btnMoreOptionReport);
        TextView tvTitleReport = holder.findViewById(R.id.tvTitleReport);
        TextView tvReportDateCreate = holder.findViewById(R.id.tvReportDateCreate);
        TextView tvHeaderReport = holder.findViewById(R.id.tvHeaderReport);

        tvTitleReport.setText(item.getTitle());
        // Cleared first, so a recycled row shows no stale date when created_at is missing or
        // malformed.
        tvReportDateCreate.setText("");
        if (!TextUtils.isEmpty(item.getCreated_at())) {
            // created_at must hold a date and a time separated by a space. The date is shown as
            // dd-MM-yyyy, followed by a comma and the time. Without both parts the date text stays
            // empty.
            String createAt[] = item.getCreated_at().split(" ");
            if (createAt != null && createAt.length > 1) {
                tvReportDateCreate.setText(ConvertDate.convertDateInput(createAt[0], "dd-MM-yyyy") + "," + createAt[1]);
            }
        }

        // The button view is passed along with the item and position.
        btnMoreOptionReport.setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemMoreSelected(item, layoutPosition, btnMoreOptionReport);
            }
        });

        // Calendar.MONTH is zero-based, hence the + 1. The text is day 1 of the current month with
        // an unpadded month, parsed with "yyyy-MM-dd".
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH) + 1;
        String strDateCurrent = calendar.get(Calendar.YEAR) + "-" + month + "-1";
        MyLog.e("strDateCurrentMonth", strDateCurrent);
        Date currentMonthStart = ConvertDate.getDateFromString(strDateCurrent, "yyyy-MM-dd");

        boolean isPreMonth = false;
        // Any exception here, for example a null created_at on this item or on the previous one,
        // hides the header instead of leaving onBind.
        try {
            String itemCreatedAt[] = item.getCreated_at().split(" ");
            if (itemCreatedAt != null && itemCreatedAt.length > 0) {
                Date dateCreate = ConvertDate.getDateFromString(itemCreatedAt[0], "yyyy-MM-dd");
                // The comparison is strictly less-than, so a report created on the first of the
                // month counts as current.
                if (dateCreate.getTime() < currentMonthStart.getTime()) {
                    isPreMonth = true;
                }

                if (!isPreMonth) {
                    tvHeaderReport.setText("Hiện tại:");
                } else {
                    tvHeaderReport.setText("Tháng trước:");
                    // Đánh dấu báo cáo đã xem
                    item.setHaveSeen(true);
                }
                layoutHeaderReport.setVisibility(View.VISIBLE);

                // For rows after the first, the header stays only when the previous report is
                // current and this one is older. This marks where "Tháng trước:" begins, and row 0
                // always keeps its header.
                if (layoutPosition > 0) {
                    ReportStatictisModel prevReport = getItem(layoutPosition - 1);
                    if (prevReport != null) {
                        String prevReportCreateAt[] = prevReport.getCreated_at().split(" ");
                        if (prevReportCreateAt != null && prevReportCreateAt.length > 0) {
                            Date prevDateCreate = ConvertDate.getDateFromString(prevReportCreateAt[0], "yyyy-MM-dd");
                            if (prevDateCreate.getTime() < currentMonthStart.getTime()) {
                                layoutHeaderReport.setVisibility(View.GONE);
                            } else if (!isPreMonth) {
                                layoutHeaderReport.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            layoutHeaderReport.setVisibility(View.GONE);
        }

        // Seen reports get a white background, and unseen ones get bg_progress_1. Both branches
        // set a colour, so recycled rows are always repainted.
        if (item.isHaveSeen()) {
            rLayoutItem.getDelegate().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        } else {
            rLayoutItem.getDelegate().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.bg_progress_1));
        }
    }

    public interface ListReportAdapterListener {
        void onItemMoreSelected(ReportStatictisModel item, int layoutPosition, View viewMoreOption);
    }
}
