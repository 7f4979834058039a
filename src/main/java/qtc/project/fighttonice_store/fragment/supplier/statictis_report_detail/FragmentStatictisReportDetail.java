/*
 * Shows a supplier report in detail, loads the stores tied to an industrial item, and shares a
 * snapshot of the report. newInstance packs the report model and a view type into the arguments.
 * initialize hands both to the view, then asks for storage and camera permissions. The view calls
 * back here in two cases: a store-list request, whose result or null goes back to the view, and a
 * share, where the bitmap is written as a PNG under a folder on external storage and offered
 * through a send chooser. createMediaFile and deleteTempMedia work on the same folder path.
 */
package qtc.project.fighttonice_store.fragment.supplier.statictis_report_detail;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.TextUtils;

import b.laixuantam.myaarlibrary.api.ApiRequest;
import b.laixuantam.myaarlibrary.api.ErrorApiResponse;
import b.laixuantam.myaarlibrary.base.BaseFragment;
import b.laixuantam.myaarlibrary.base.BaseParameters;
import b.laixuantam.myaarlibrary.helper.MyLog;
import b.laixuantam.myaarlibrary.helper.map.location.PermissionUtils;
import b.laixuantam.myaarlibrary.widgets.dialog.alert.KAlertDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import qtc.project.fighttonice_store.R;
import qtc.project.fighttonice_store.activity.HomeActivity;
import qtc.project.fighttonice_store.api.check_detail_industrial_store.RequestCheckDetailIndustrialStore;
import qtc.project.fighttonice_store.dependency.AppProvider;
import qtc.project.fighttonice_store.event.FragmentStatictisReportDetailBackEvent;
import qtc.project.fighttonice_store.model.BaseResponseModel;
import qtc.project.fighttonice_store.model.ReportStatictisModel;
import qtc.project.fighttonice_store.model.StoreIndustrialModel;
import qtc.project.fighttonice_store.ui.views.fragment.supplier.statictis_report_detail.FragmentStatictisReportDetailView;
import qtc.project.fighttonice_store.ui.views.fragment.supplier.statictis_report_detail.FragmentStatictisReportDetailViewCallback;
import qtc.project.fighttonice_store.ui.views.fragment.supplier.statictis_report_detail.FragmentStatictisReportDetailViewInterface;

public class FragmentStatictisReportDetail extends BaseFragment<FragmentStatictisReportDetailViewInterface, BaseParameters>
    implements FragmentStatictisReportDetailViewCallback {

  /**
   * Set in initialize from getActivity(); the back handler does nothing while it is null.
   */
  private HomeActivity activity;

  @Override protected BaseParameters getParametersContainer() {
    return null;
  }

  /**
   * Stores the report under "model" and the view type under "type_view"; initialize reads them
   * back with the same keys, so a renamed key must change in both places.
   */
  public static FragmentStatictisReportDetail newInstance(ReportStatictisModel data, String typeView) {

    FragmentStatictisReportDetail fragment = new FragmentStatictisReportDetail();
    Bundle args = new Bundle();
    args.putSerializable("model", data);
    args.putString("type_view", typeView);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * view.init runs first so the view has its callback before it is filled. Without arguments the
   * view gets no data, but the permission check still runs.
   */
  @Override protected void initialize() {
    activity = (HomeActivity) getActivity();
    view.init(activity, this);

    if (getArguments() != null) {
      ReportStatictisModel data = (ReportStatictisModel) getArguments().getSerializable("model");
      String typeView = getArguments().getString("type_view");
      view.configTypeView(typeView);
      view.setDataDetail(data);
    }

    checkpermission();
  }

  @Override protected FragmentStatictisReportDetailViewInterface getViewInstance() {
    return new FragmentStatictisReportDetailView();
  }

  /**
   * The activity handles the back step first, and only then is the back event posted; when
   * activity is null neither happens.
   */
  @Override public void onClickBackHeader() {
    if (activity == null) {
      return;
    }
    activity.checkBack();
    FragmentStatictisReportDetailBackEvent.post();
  }

  @Override
  public void onRequestStoreReportIndustrial(String id_supplier_order, String id_industrial) {
    // An offline request stops here with an error alert, before any progress is shown, and the
    // view's list is left as it was.
    if (!AppProvider.getConnectivityHelper().hasInternetConnection()) {
      showAlert(getString(R.string.error_connect_internet) , KAlertDialog.ERROR_TYPE);
      return;
    }

    showProgress();
    RequestCheckDetailIndustrialStore.ApiParams param =
        new RequestCheckDetailIndustrialStore.ApiParams();
    param.id_industrial = id_industrial;
    param.id_supplier_order = id_supplier_order;
    AppProvider.getApiManagement().call(RequestCheckDetailIndustrialStore.class, param,
        new ApiRequest.ApiCallback<BaseResponseModel<StoreIndustrialModel>>() {
          @Override public void onSuccess(BaseResponseModel<StoreIndustrialModel> model) {
            dismissProgress();
            // Only a success flag equal to "true", ignoring case, counts, so a null, empty or
            // "false" flag takes this branch. It clears the list and shows the server message, or
            // the fixed fallback text when the message is empty.
            if (TextUtils.isEmpty(model.getSuccess()) || !model.getSuccess()
                .equalsIgnoreCase("true")) {
              view.setDataListStoreIndustrial(null);
              if (!TextUtils.isEmpty(model.getMessage())) {
                showAlert(model.getMessage(), KAlertDialog.ERROR_TYPE);
              } else {
                showAlert("Không thể tải danh sách cửa hàng", KAlertDialog.ERROR_TYPE);
              }
            } else {
              view.setDataListStoreIndustrial(model.getData());
            }
          }

          // Server errors and transport failures are handled like an unsuccessful response: the
          // list is cleared with null and the fallback alert is shown.
          @Override public void onError(ErrorApiResponse error) {
            dismissProgress();
            view.setDataListStoreIndustrial(null);
            showAlert("Không thể tải danh sách cửa hàng", KAlertDialog.ERROR_TYPE);
          }

          @Override public void onFail(ApiRequest.RequestError error) {
            dismissProgress();
            view.setDataListStoreIndustrial(null);
            showAlert("Không thể tải danh sách cửa hàng", KAlertDialog.ERROR_TYPE);
          }
        });
  }

  /**
   * The bitmap goes into a new file from createMediaFile, and a file Uri for it is shared through
   * an ACTION_SEND chooser typed as image/png. If creating the file throws, the outer catch prints
   * the trace and nothing is shared. If only the write fails, the error is logged and sharing
   * still goes ahead.
   */
  @Override public void onSendImageEmailReport(Bitmap bitmap) {
    try {
      // save bitmap to external storage
      File file = createMediaFile();
      StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
      StrictMode.setVmPolicy(builder.build());
      try {
        FileOutputStream out = new FileOutputStream(file);
        // Quality 100 has no effect for PNG, which is lossless.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.flush();
        out.close();
      } catch (FileNotFoundException e) {
        MyLog.e("GREC", e.getMessage());
      } catch (IOException e) {
        MyLog.e("GREC", e.getMessage());
      }
      Uri uriToImage = Uri.fromFile(file);
      if (uriToImage != null) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uriToImage);
        shareIntent.setType("image/png");
        // Started through the activity, so the result for EMAIL_SEND reaches the activity,
        // not this fragment.
        activity.startActivityForResult(
            Intent.createChooser(shareIntent, "Send Email..."), HomeActivity.EMAIL_SEND);
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Creates the folder under the external storage root if needed. createTempFile adds a random
   * part between prefix and suffix, so two calls in the same second still get distinct names, e.g.
   * at 14:05:09 a name like JPEG_<date>_140509_<random>.jpg.
   */
  private File createMediaFile() throws IOException {
    // Create an image file name
    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
    String imageFileName = "JPEG_" + timeStamp + "_";
    String strMyImagePath =
        Environment.getExternalStorageDirectory().getAbsolutePath() + "/529_Report_Images/";
    File cacheDir = new File(strMyImagePath);
    if (!cacheDir.exists()) {
      cacheDir.mkdirs();
    }
    File image = File.createTempFile(imageFileName, /* prefix */
        ".jpg", /* suffix */
        cacheDir /* directory */);
    return image;
  }

  /**
   * Empties the folder that createMediaFile writes into, one entry at a time. A missing folder or
   * a null or empty listing deletes nothing, and the folder itself stays.
   */
  public void deleteTempMedia() {
    String strMyImagePath =
        Environment.getExternalStorageDirectory().getAbsolutePath() + "/529_Report_Images/";
    File cacheDir = new File(strMyImagePath);
    if (cacheDir.exists()) {
      String[] children = cacheDir.list();
      if (children != null && children.length > 0) {
        for (int i = 0; i < children.length; i++) {
          new File(cacheDir, children[i]).delete();
        }
      }
    }
  }

  /**
   * Asks for storage read/write and camera permissions under request code 2002, showing the
   * rationale text from resources.
   */
  private void checkpermission() {
    PermissionUtils permissionUtils;
    ArrayList<String> permissions = new ArrayList<>();

    permissionUtils =
        new PermissionUtils(getContext(), new PermissionUtils.PermissionResultCallback() {
          @Override public void PermissionGranted(int request_code) {

          }

          @Override public void PartialPermissionGranted(int request_code,
              ArrayList<String> grantedPermissions) {

          }

          @Override public void PermissionDenied(int request_code) {
          }

          @Override public void NeverAskAgain(int request_code) {
          }
        });
    permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
    permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    permissions.add(Manifest.permission.CAMERA);
    permissionUtils.check_permission(permissions,
        getContext().getString(R.string.txt_permission_access_media), 2002);
  }
}
