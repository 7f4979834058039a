/*
 * Hosts every screen of the store app in one fragment container with a bottom menu bar, and
 * chooses the first screen from the stored login state and user type. Screens are swapped by the
 * changeTo methods. Those that push a sub-screen hide the bottom bar and raise pushedScreenCount,
 * and checkBack lowers it again while the back key is ignored until it reaches zero. The activity
 * also runs the gallery and camera image pickers with their runtime permissions, and hands the
 * picked path to the profile screen. It checks the app version on each start and shows every alert
 * through one reused dialog. Its keyboard, sign-out and update events arrive through a global
 * layout listener, EventBus subscribers and intent actions.
 */
package qtc.project.fighttonice_store.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import b.laixuantam.myaarlibrary.api.ApiRequest;
import b.laixuantam.myaarlibrary.api.ErrorApiResponse;
import b.laixuantam.myaarlibrary.base.BaseFragment;
import b.laixuantam.myaarlibrary.base.BaseFragmentActivity;
import b.laixuantam.myaarlibrary.base.BaseParameters;
import b.laixuantam.myaarlibrary.helper.MyLog;
import b.laixuantam.myaarlibrary.helper.OnKeyboardVisibilityListener;
import b.laixuantam.myaarlibrary.helper.map.location.PermissionUtils;
import b.laixuantam.myaarlibrary.widgets.dialog.alert.KAlertDialog;
import b.laixuantam.myaarlibrary.widgets.multiple_media_picker.Gallery;

import com.google.firebase.messaging.FirebaseMessaging;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import qtc.project.fighttonice_store.R;
import qtc.project.fighttonice_store.api.check_version.RequestCheckAppVersion;
import qtc.project.fighttonice_store.dependency.AppProvider;
import qtc.project.fighttonice_store.event.AleartSignOutEvent;
import qtc.project.fighttonice_store.event.AleartUpdateVersionEvent;
import qtc.project.fighttonice_store.event.KeyboardInEvent;
import qtc.project.fighttonice_store.event.KeyboardOutEvent;
import qtc.project.fighttonice_store.fragment.account.evaluate_manager.FragmentEvaluateManager;
import qtc.project.fighttonice_store.fragment.account.login.FragmentLogin;
import qtc.project.fighttonice_store.fragment.account.order_manager.FragmentOrderManager;
import qtc.project.fighttonice_store.fragment.account.order_manager.order_filter.FragmentOrderFilter;
import qtc.project.fighttonice_store.fragment.account.password_manager.FragmentPasswordManager;
import qtc.project.fighttonice_store.fragment.account.store.info.FragmentStoreInfo;
import qtc.project.fighttonice_store.fragment.account.store.profile_manager.FragmentProfileManager;
import qtc.project.fighttonice_store.fragment.account.supplier.profile_manager.FragmentSupplierProfileManager;
import qtc.project.fighttonice_store.fragment.product.category_product.FragmentCategoryProduct;
import qtc.project.fighttonice_store.fragment.product.detail.FragmentProductDetail;
import qtc.project.fighttonice_store.fragment.product.list.FragmentListProduct;
import qtc.project.fighttonice_store.fragment.product.menu.FragmentProductMenu;
import qtc.project.fighttonice_store.fragment.product.update_product_best_sell.FragmentUpdateMarketingItem;
import qtc.project.fighttonice_store.fragment.report.income.FragmentIncomeManager;
import qtc.project.fighttonice_store.fragment.report.menu.FragmentReportMenu;
import qtc.project.fighttonice_store.fragment.report.report.FragmentReportManager;
import qtc.project.fighttonice_store.fragment.supplier.report_list.FragmentReportList;
import qtc.project.fighttonice_store.fragment.supplier.statictis_list.FragmentStatictisList;
import qtc.project.fighttonice_store.fragment.supplier.statictis_report_detail.FragmentStatictisReportDetail;
import qtc.project.fighttonice_store.fragment.wallet.FragmentWallet;
import qtc.project.fighttonice_store.model.AppRetailerVersion;
import qtc.project.fighttonice_store.model.BaseResponseModel;
import qtc.project.fighttonice_store.model.CategoryProductModel;
import qtc.project.fighttonice_store.model.Product529Model;
import qtc.project.fighttonice_store.model.ReportStatictisModel;
import qtc.project.fighttonice_store.model.StorePromotionModel;
import qtc.project.fighttonice_store.ui.views.action_bar.base_main_actionbar.BaseMainActionbarView;
import qtc.project.fighttonice_store.ui.views.action_bar.base_main_actionbar.BaseMainActionbarViewInterface;
import qtc.project.fighttonice_store.ui.views.activity.base_main_activity.BaseMainActivityView;
import qtc.project.fighttonice_store.ui.views.activity.base_main_activity.BaseMainActivityViewInterface;
import qtc.project.fighttonice_store.ui.views.activity.home_activity.HomeActivityViewCallback;

/**
 * The generic arguments tie this activity to the main activity view and action bar view it builds
 * in getViewInstance and getActionbarInstance, with no parameter container.
 */
public class HomeActivity extends BaseFragmentActivity<BaseMainActivityViewInterface, BaseMainActionbarViewInterface, BaseParameters> implements HomeActivityViewCallback, ActivityCompat.OnRequestPermissionsResultCallback, OnKeyboardVisibilityListener {
    /**
     * Created on first use by showAlert or showConfirmAlert and then shared by both, so each call
     * overwrites the title, text, buttons and listeners left by the previous one.
     */
    private KAlertDialog mCustomAlert;
    private PermissionUtils permissionUtils;
    /**
     * Counts sub-screens pushed on top of a tab screen. At zero the bottom bar is visible and the
     * back key reaches the default handling; above zero onBackPressed does nothing and checkBack
     * steps back.
     */
    private int pushedScreenCount = 0;

    @Override
    protected int getFragmentContainerId() {
        return R.id.LayoutBaseMainFragmentActivity;
    }

    @Override
    protected BaseParameters getParametersContainer() {
        return null;
    }

    @Override
    protected void initialize(Bundle savedInstanceState) {
        // The view is initialised before it is configured and its bars are set. The first screen
        // is chosen only after that, because the navigation methods use the view to hide the
        // bottom bar.
        FullScreencall();
        view.init(HomeActivity.this, this);
        view.configLayoutBaseMainFragmentActivity();
        view.setDrawerEnabled(false);
        view.hideToolBar();
        view.showBottomMenuBar();
        actionbar.initialize("", this);
        actionbar.hideActionbar();
        // A logged-in user starts on a tab screen with the count at zero. Otherwise the login
        // screen opens and changeToFragmentLogin raises the count to 1, so the back key is ignored
        // there.
        if (this.checkLoginStatus()) {
            // Any login type other than "retailer", compared case-insensitively, gets the supplier
            // start screen.
            if (AppProvider.getPreferences().getUserLoginType().equalsIgnoreCase("retailer")) {
                changeToFragmentListOrderManager(0);
            } else {
                changeToFragmentSupplierOrderManager();
            }
        } else {
            changeToFragmentLogin();
        }

        // Registered after the layout is built, because the listener attaches to the first child
        // of the content view.
        setKeyboardVisibilityListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The version is checked on every start, not only on first creation, so returning to the
        // app can raise the update alert again.
        checkAppVersion();

        // A start intent can carry an action that opens an alert directly. An empty action ends
        // onStart with no alert.
        if (this.getIntent().getExtras() != null) {
            String action = this.getIntent().getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            // Sign-out and update actions open the same login-resetting alerts as the matching
            // EventBus events.
            if (action.equalsIgnoreCase("check_sign_out")) {
                //RESET INTENT ACTION
                this.getIntent().removeExtra("action");
                showAlertSignOut();
            } else if (action.equalsIgnoreCase("check_version")) {
                // The "action" extra is removed after the update alert is shown here, but before
                // the alert in the sign-out branch.
                showAlertUpdateAppVersion();
                this.getIntent().removeExtra("action");
            }
        }
    }

    /**
     * Returns the installed versionCode, or -1 when the package manager cannot find this package.
     * checkAppVersion reads versionCode itself.
     */
    private int getVersion() {
        int version = -1;
        try {
            version = this.getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.GET_META_DATA).versionCode;
            MyLog.e(this.getClass().getSimpleName(), "version: " + version);
        } catch (PackageManager.NameNotFoundException e) {
            MyLog.e(this.getClass().getSimpleName(), "Name not found" + e);
        }
        return version;
    }

    /**
     * Infers keyboard visibility from how much of the root view the visible window frame leaves
     * uncovered, and reports only changes to the given listener.
     */
    private void setKeyboardVisibilityListener(final OnKeyboardVisibilityListener onKeyboardVisibilityListener) {
        // The first child of the content view is the root of the inflated layout; its tree
        // observer fires after each layout pass.
        final View parentView = ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
        parentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean alreadyOpen;
            private final int defaultKeyboardHeightDP = 100;
            // The threshold is 100 dp, plus 48 dp from Lollipop on, so 148 dp there. At a density
            // of 3.0 that is 444 px.
            private final int EstimatedKeyboardDP = defaultKeyboardHeightDP + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? 48 : 0);
            private final Rect rect = new Rect();

            @Override
            public void onGlobalLayout() {
                // The dp threshold becomes pixels for the current display density. It is
                // recomputed on each layout.
                int estimatedKeyboardHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        EstimatedKeyboardDP, parentView.getResources().getDisplayMetrics());
                // rect receives the part of the window not covered by system UI such as the
                // keyboard.
                parentView.getWindowVisibleDisplayFrame(rect);
                // Example: a root height of 2160 px and a visible frame of 1300 px give a
                // difference of 860 px. That is at least 444 px, so the keyboard counts as shown.
                int heightDiff = parentView.getRootView().getHeight() - (rect.bottom - rect.top);
                boolean isShown = heightDiff >= estimatedKeyboardHeight;

                // Repeated layouts in the same state are ignored, so each open and each close is
                // reported once.
                if (isShown == this.alreadyOpen) {
                    return;
                }
                this.alreadyOpen = isShown;
                onKeyboardVisibilityListener.onVisibilityChanged(isShown);

            }
        });
    }

    /**
     * Turns the keyboard state into KeyboardInEvent or KeyboardOutEvent posts that other screens
     * can react to.
     */
    @Override
    public void onVisibilityChanged(boolean isShown) {
        if (isShown) {
            KeyboardInEvent.post();
        } else {
            KeyboardOutEvent.post();
        }
    }

    /**
     * Hides the system navigation. Every navigation method and checkBack call it again, so the
     * flags are reapplied at each screen change.
     */
    public void FullScreencall() {
        // From API 12 up to API 18, View.GONE is passed as the visibility flag value.
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From KitKat on, navigation is hidden with immersive sticky mode, so a swipe shows it
            // only for a moment.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Puts the inflated action bar view inside the layout's toolbar and makes that toolbar the
     * support action bar.
     */
    @Override
    protected void setupActionbar(ViewGroup view) {
        Toolbar toolbar = (Toolbar) this.view.findViewById(R.id.layoutToolBar);
        actionbar = getActionbarInstance();
        // If the layout has no toolbar, or no action bar instance is made, the activity runs
        // without one.
        if (toolbar == null || actionbar == null) {
            return;
        }
        setSupportActionBar(toolbar);
        toolbar.addView(actionbar.inflate(getLayoutInflater(), view));
    }

    @Override
    protected BaseMainActivityViewInterface getViewInstance() {
        return new BaseMainActivityView();
    }

    @Override
    protected BaseMainActionbarViewInterface getActionbarInstance() {
        return new BaseMainActionbarView();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * While pushedScreenCount is above zero the back key is swallowed, so sub-screens leave only
     * through checkBack.
     */
    @Override
    public void onBackPressed() {
        if (pushedScreenCount == 0) {
            super.onBackPressed();
        } else {
            return;
        }
    }

    /**
     * Steps back one screen. With pushed screens it lowers the count and pops one back stack
     * entry, showing the bottom bar again once the count reaches zero. With none it shows the bar
     * and lets checkFragment pop or finish.
     */
    public void checkBack() {
        FullScreencall();
        // Example: a tab screen, then changeToFragmentAccountSettings (count 1). checkBack brings
        // the count to 0, pops the profile screen and shows the bottom bar.
        if (this.pushedScreenCount > 0) {
            pushedScreenCount--;
            FragmentManager fm = this.getSupportFragmentManager();
            if (fm.getBackStackEntryCount() > 0) {
                fm.popBackStack();
            }
            if (this.pushedScreenCount == 0) {
                this.view.showBottomMenuBar();
            }
        } else {
            // At zero the bar is shown first, so it stays visible if checkFragment only pops an
            // entry.
            this.view.showBottomMenuBar();
            checkFragment();
        }
    }

    /**
     * Pops the top back stack entry, or gives the back press to the default handling when the
     * stack is empty.
     */
    public void checkFragment() {
        FragmentManager fm = this.getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            // Calling super directly skips this class's pushedScreenCount guard, so the activity
            // can finish even with a non-zero count.
            super.onBackPressed();
        }
    }

    /**
     * The bottom menu handlers open root tab screens. They leave the count alone and keep the
     * bottom bar shown.
     */
    @Override
    public void onClickOrderManager() {
        changeToFragmentListOrderManager(0);
    }

    @Override
    public void onClickProductManager() {
        changeToFragmentProductMenu();
    }

    @Override
    public void onClickWalletManager() {
        changeToFragmentWallet(false);
    }

    @Override
    public void onClickReportManager() {
        changeToFragmentReportMenu();
    }

    @Override
    public void onClickUserManager() {
        changeToFragmentStoreInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /////////////////////////////////////////////////////
    //--------------CAPTURE IMAGE METHOD---------------//
    /////////////////////////////////////////////////////
    private final int OPEN_MEDIA_PICKER = 10101;
    /**
     * Request codes for the gallery picker, its storage permission, the camera capture and the
     * camera permission. onRequestPermissionsResult and onActivityResult tell requests apart by
     * them.
     */
    private final int OPEN_MEDIA_PICKER_PERMISSION = 10102;
    private static final int CAMERA_REQUEST = 10103;
    private final int MY_CAMERA_PERMISSION_CODE = 10104;
    public static final int EMAIL_SEND = 10104;

    private ArrayList<String> permissions = new ArrayList<>();

    /**
     * When PermissionUtils reports a grant, it opens the same single-image gallery picker as
     * intentGallerySelectImage. The other outcomes do nothing.
     */
    private PermissionUtils.PermissionResultCallback permissionResultCallback = new PermissionUtils.PermissionResultCallback() {
        @Override
        public void PermissionGranted(int requestCode) {
            Intent intent = new Intent(HomeActivity.this, Gallery.class);
            intent.putExtra("title", "Chọn hình ảnh");
            intent.putExtra("mode", 2);
            intent.putExtra("maxSelection", 1);
            startActivityForResult(intent, OPEN_MEDIA_PICKER);
        }

        @Override
        public void NeverAskAgain(int requestCode) {
        }

        @Override
        public void PartialPermissionGranted(int requestCode, ArrayList<String> grantedPermissions) {
        }

        @Override
        public void PermissionDenied(int requestCode) {
        }
    };

    /**
     * Opens the gallery picker. From Marshmallow on, read-storage permission is requested first
     * when missing, and the picker then opens from onRequestPermissionsResult.
     */
    public void changeToActivitySelectImage() {
        // Below Marshmallow, permissions are granted at install, so the picker opens at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(Objects.requireNonNull(getApplicationContext()), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, OPEN_MEDIA_PICKER_PERMISSION);
            } else {
                this.intentGallerySelectImage();
            }
        } else {
            this.intentGallerySelectImage();
        }
    }

    /**
     * Opens the camera capture. From Marshmallow on, any missing permission sends the request to
     * onRequestPermissionsResult, which continues the capture.
     */
    public void captureImageFromCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The write and camera permissions decide whether to ask; the camera starts only when
            // both are granted.
            if (ActivityCompat.checkSelfPermission(Objects.requireNonNull(getApplicationContext()), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, MY_CAMERA_PERMISSION_CODE);
            } else {
                this.intentCameraCaptureImage();
            }
        } else {
            this.intentCameraCaptureImage();
        }
    }

    /**
     * Continues the gallery or camera flow once the user answers a permission request made by this
     * activity. A denial ends the flow silently.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults[0] is checked. For the camera request that is WRITE_EXTERNAL_STORAGE, and
        // the CAMERA result (index 1) is checked too; READ_EXTERNAL_STORAGE is not examined.
        if (requestCode == OPEN_MEDIA_PICKER_PERMISSION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            this.intentGallerySelectImage();
        } else if (requestCode == MY_CAMERA_PERMISSION_CODE && grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            /* CAPTURE CAMERA IMAGE */
            final Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // If no app handles image capture, this path does nothing; intentCameraCaptureImage
            // shows an alert in that case.
            if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                try {
                    photoFile = createMediaFile();
                } catch (IOException e) {
                    photoFile = null;
                    e.printStackTrace();
                }
                // The capture starts 300 ms later, on the handler, after the permission dialog has
                // been dealt with. photoFile is read again inside the runnable.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        /* START CAPTURE CAMERA IMAGE */
                        if (photoFile != null) {
                            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                            StrictMode.setVmPolicy(builder.build());
                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                            startActivityForResult(cameraIntent, CAMERA_REQUEST);
                        } else {
                            showAlert(getString(R.string.error_load_file_image), KAlertDialog.ERROR_TYPE);
                        }
                    }
                }, 300);
            }
        }
    }


    ////////////////////////////////////////
    //-------------INTENT FUNCTION--------//
    ////////////////////////////////////////
    private void intentGallerySelectImage() {
        // Asks the gallery activity for one image ("mode" 2, "maxSelection" 1). The chosen paths
        // come back in onActivityResult under OPEN_MEDIA_PICKER.
        Intent intent = new Intent(this, Gallery.class);
        intent.putExtra("title", "Chọn hình ảnh");
        intent.putExtra("mode", 2);
        intent.putExtra("maxSelection", 1);
        startActivityForResult(intent, OPEN_MEDIA_PICKER);
    }

    /**
     * Creates the output file, then starts the camera with that file as its output target. The
     * photo is then read from photoFile when CAMERA_REQUEST returns.
     */
    private void intentCameraCaptureImage() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity returns null when no installed app can take the picture.
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            try {
                photoFile = createMediaFile();
            } catch (IOException e) {
                photoFile = null;
                e.printStackTrace();
            }
            // photoFile stays null when createMediaFile throws, and then an error alert is shown
            // instead of the camera.
            if (photoFile != null) {
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                startActivityForResult(cameraIntent, CAMERA_REQUEST);
            } else {
                showAlert(getString(R.string.error_load_file_image), KAlertDialog.ERROR_TYPE);
            }
        } else {
            // Shown when no camera app is available.
            showAlert("Camera không khả dụng.", KAlertDialog.ERROR_TYPE);
        }
    }

    /**
     * The file the current camera capture writes to. It is set before each capture and read in
     * onActivityResult, so a newer capture replaces the path of an older one.
     */
    private File photoFile = null;

    /**
     * Creates an empty, uniquely named JPEG file in the 529FTN_Images folder at the root of
     * external storage, for the camera to write into.
     */
    private File createMediaFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // The folder is created with mkdirs when missing. If that fails, createTempFile throws
        // IOException and callers treat it as a null photoFile.
        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/529FTN_Images/";
        File storageDirectory = new File(filePath);
        if (!storageDirectory.exists()) {
            storageDirectory.mkdirs();
        }
        // createTempFile inserts random digits between prefix and suffix, giving names like
        // JPEG_<yyyyMMdd_HHmmss>_<digits>.jpg, so two captures in the same second still get
        // separate files.
        File image = File.createTempFile(
                "JPEG_" + timeStamp + "_",  /* prefix */
                ".jpg",         /* suffix */
                storageDirectory    /* directory */
        );
        return image;
    }

    /**
     * Deletes the entries directly inside the capture folder. A missing folder or an empty listing
     * does nothing, and each delete result is ignored.
     */
    public void deleteTempMedia() {
        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/529FTN_Images/";
        final File storageDirectory = new File(filePath);
        if (!storageDirectory.exists()) {
            return;
        }
        // list returns null when the folder cannot be read, which the null check below covers.
        String[] children = storageDirectory.list();
        if (children != null && children.length > 0) {
            for (int i = 0; i < children.length; i++) {
                new File(storageDirectory, children[i]).delete();
            }
        }
    }

    /**
     * Routes picker and camera results to whichever fragment is on top. They are delivered only
     * when that fragment is the profile manager.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A gallery result counts only when it is RESULT_OK with a non-empty "result" list, and
        // only its first path is used.
        if (requestCode == OPEN_MEDIA_PICKER) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    ArrayList<String> fileNames = data.getStringArrayListExtra("result");
                    if (fileNames != null && fileNames.size() > 0) {
                        // The current fragment is checked at result time, so a result that arrives
                        // after leaving the profile screen is dropped.
                        BaseFragment<?, ?> baseFragment = getCurrentFragment();
                        if (baseFragment instanceof FragmentProfileManager) {
                            ((FragmentProfileManager) baseFragment).setImageSelected(fileNames.get(0));
                        }
                    }
                }
            }
        } else if (requestCode == CAMERA_REQUEST) {
            // The camera writes to the EXTRA_OUTPUT file, so the path comes from photoFile and the
            // result intent is not read.
            if (resultCode == RESULT_OK) {
                BaseFragment<?, ?> baseFragment = getCurrentFragment();
                if (baseFragment instanceof FragmentProfileManager) {
                    if (photoFile != null) {
                        String path = photoFile.getAbsolutePath();
                        ((FragmentProfileManager) baseFragment).setImageSelected(path);
                    }
                }
            }
        } else if (requestCode == MY_CAMERA_PERMISSION_CODE) {
            // A result under the camera permission request code, whether OK or canceled, makes an
            // open statistics detail screen delete its temp media.
            if (resultCode == RESULT_OK || resultCode == RESULT_CANCELED) {
                BaseFragment<?, ?> baseFragment = getCurrentFragment();
                if (baseFragment instanceof FragmentStatictisReportDetail) {
                    ((FragmentStatictisReportDetail) baseFragment).deleteTempMedia();
                }
            }
        }
    }

    /**
     * Reads the stored login flag. initialize relies on it to choose the start screen.
     */
    public boolean checkLoginStatus() {
        return AppProvider.getPreferences().checkLoginStatus();
    }

    /**
     * Asks for confirmation, then unsubscribes from notifications, clears the stored login and
     * user, and opens the login screen. Cancel only closes the dialog.
     */
    public void doLogout() {
        showConfirmAlert("Đăng xuất", "Bạn có muốn đăng xuất tài khoản?", new KAlertDialog.KAlertClickListener() {
            @Override
            public void onClick(KAlertDialog alert) {
                alert.dismiss();
                // The per-user topic name ends in the stored user's id, so this step expects a
                // user model to be stored.
                final String topic = "529_notifycation_store_" + AppProvider.getPreferences().getUserModel().getId();

                // Both the per-user topic and the shared store topic are dropped, so a logged-out
                // device stops getting either kind of push.
                FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
                FirebaseMessaging.getInstance().unsubscribeFromTopic("529_notifycation_store");
                AppProvider.getPreferences().saveStatusLogin(false);
                AppProvider.getPreferences().saveUserModel(null);
                // changeToFragmentLogin hides the bottom bar and raises pushedScreenCount, so the
                // back key is ignored on the login screen.
                HomeActivity.this.changeToFragmentLogin();
                view.clearBottomMenuSelection();
            }
        }, new KAlertDialog.KAlertClickListener() {
            @Override
            public void onClick(KAlertDialog alert) {
                alert.dismiss();
            }
        }, KAlertDialog.WARNING_TYPE);
    }

    /**
     * Lets screens mark a bottom menu item as selected without going through its click handler.
     */
    public void setPositionBottomMenu(int position) {
        view.setBottomMenuBarPossitionSelected(position);
    }

    public void hideBottomMenuBar() {
        if (view != null) {
            view.hideBottomMenuBar();
        }
    }

    public void showBottomMenuBar() {
        if (view != null) {
            view.showBottomMenuBar();
        }
    }

    /**
     * The login screen replaces the current screen and is counted as pushed, unlike the root tab
     * screens, which are also passed false.
     */
    public void changeToFragmentLogin() {
        this.view.hideBottomMenuBar();
        // Each call adds one, so repeated logouts or session-end alerts keep raising the count.
        pushedScreenCount++;
        FullScreencall();
        replaceFragment(new FragmentLogin(), false, Animation.SLIDE_IN_OUT);
    }

    /**
     * This pushed screen is counted but leaves the bottom bar as it is.
     */
    public void changeToFragmentCategoryProduct() {
        FullScreencall();
        pushedScreenCount++;
        replaceFragment(new FragmentCategoryProduct(), true, Animation.SLIDE_IN_OUT);
    }

    /**
     * Opens the product list, either filtered by the given category or unfiltered.
     */
    public void changeToFragmentProductList(CategoryProductModel categoryProductModel) {
        FullScreencall();
        this.view.hideBottomMenuBar();
        if (categoryProductModel != null) {
            // With a category, the list is added on top of the current screen and pushedScreenCount
            // is not incremented. Without one, it replaces the screen and is counted.
            addFragment(FragmentListProduct.newInstance(categoryProductModel, null), true, Animation.SLIDE_IN_OUT);
        } else {
            pushedScreenCount++;
            replaceFragment(new FragmentListProduct(), true, Animation.SLIDE_IN_OUT);
        }
    }

    /**
     * Opens the product list filtered by a promotion instead of a category. It is always counted
     * as a pushed screen.
     */
    public void changeToFragmentProductListPromotion(StorePromotionModel storePromotionModel) {
        FullScreencall();
        pushedScreenCount++;
        this.view.hideBottomMenuBar();
        replaceFragment(FragmentListProduct.newInstance(null, storePromotionModel), true, Animation.SLIDE_IN_OUT);
    }

    /**
     * The order tab screen for a given type. initialize and the bottom menu both pass type 0.
     */
    public void changeToFragmentListOrderManager(int type) {
        FullScreencall();
        replaceFragment(FragmentOrderManager.newInstance(type), false, Animation.SLIDE_IN_OUT);
    }

    /**
     * Added on top of the current screen without raising the count, like the other addFragment
     * calls in this class.
     */
    public void changeToFragmentUpdateProductBestSell(Product529Model product529Model) {
        FullScreencall();
        this.view.hideBottomMenuBar();
        addFragment(FragmentUpdateMarketingItem.createNewInstance(product529Model), true, Animation.SLIDE_IN_OUT);
    }

    private void changeToFragmentStoreInfo() {
        FullScreencall();
        replaceFragment(new FragmentStoreInfo(), false, Animation.SLIDE_IN_OUT);
    }

    /**
     * Counted sub-screens such as this one hide the bottom bar and raise the count by one, which
     * checkBack undoes.
     */
    public void changeToFragmentAccountSettings() {
        FullScreencall();
        this.view.hideBottomMenuBar();
        pushedScreenCount++;
        replaceFragment(new FragmentProfileManager(), true, Animation.SLIDE_IN_OUT);
    }

    public void changeToFragmentRattingHistory() {
        FullScreencall();
        this.view.hideBottomMenuBar();
        pushedScreenCount++;
        replaceFragment(new FragmentEvaluateManager(), true, Animation.SLIDE_IN_OUT);
    }

    public void changeToFragmentPasswordManager() {
        FullScreencall();
        this.view.hideBottomMenuBar();
        pushedScreenCount++;
        replaceFragment(new FragmentPasswordManager(), true, Animation.SLIDE_IN_OUT);
    }

    /**
     * Opens the rating screen for one order and store on top of the current screen, without
     * counting it.
     */
    public void changeToFragmentStoreEvaluate(String orderId, String storeId) {
        FullScreencall();
        this.view.hideBottomMenuBar();
        addFragment(FragmentEvaluateManager.newInstance(orderId, storeId), true, Animation.SLIDE_IN_OUT);
    }

    /**
     * The product and report tab screens are private and opened only from the bottom menu
     * handlers.
     */
    private void changeToFragmentProductMenu() {
        FullScreencall();
        replaceFragment(new FragmentProductMenu(), false, Animation.SLIDE_IN_OUT);
    }

    private void changeToFragmentReportMenu() {
        FullScreencall();
        replaceFragment(new FragmentReportMenu(), false, Animation.SLIDE_IN_OUT);
    }

    public void changeToFragmentReportManager() {
        FullScreencall();
        this.view.hideBottomMenuBar();
        pushedScreenCount++;
        replaceFragment(new FragmentReportManager(), true, Animation.SLIDE_IN_OUT);
    }

    public void changeToFragmentIncomeManager() {
        FullScreencall();
        this.view.hideBottomMenuBar();
        pushedScreenCount++;
        replaceFragment(new FragmentIncomeManager(), true, Animation.SLIDE_IN_OUT);
    }

    /**
     * The flag picks how the wallet opens. The bottom menu passes false and gets a root tab
     * screen, while true pushes a counted wallet screen with the bar hidden.
     */
    public void changeToFragmentWallet(boolean isInMenuBottomBar) {
        FullScreencall();
        if (isInMenuBottomBar) {
            hideBottomMenuBar();
            pushedScreenCount++;
            replaceFragment(FragmentWallet.newInstance(isInMenuBottomBar), true, Animation.SLIDE_IN_OUT);
        } else {
            // The tab version uses the no-argument constructor rather than newInstance(false).
            this.replaceFragment(new FragmentWallet(), false, Animation.SLIDE_IN_OUT);
        }
    }

    /**
     * A null product opens an empty detail screen made with the no-argument constructor; otherwise
     * the product is passed to it.
     */
    public void changeToFragmentProductDetail(Product529Model product529Model) {
        this.FullScreencall();
        this.view.hideBottomMenuBar();
        if (product529Model != null) {
            this.addFragment(FragmentProductDetail.newInstance(product529Model), true, Animation.SLIDE_IN_OUT);
        } else {
            this.addFragment(new FragmentProductDetail(), true, Animation.SLIDE_IN_OUT);
        }
    }

    /**
     * The order filter is a counted sub-screen with the bottom bar hidden.
     */
    public void changeToFragmentOrderFilter() {
        this.FullScreencall();
        this.view.hideBottomMenuBar();
        pushedScreenCount++;
        this.replaceFragment(new FragmentOrderFilter(), true, Animation.SLIDE_IN_OUT);
    }

    /**
     * Rebuilds the bottom menu items. The alert handlers call it after clearing the login, and
     * screens can call it too.
     */
    public void reloadBottomBarMenu() {
        this.view.reloadMenuNavigation();
    }

    ///////////////////////////////////////////////////////////////
    //------------------SUPPLIER FRAGMENT HANDLE---------------//
    ///////////////////////////////////////////////////////////////

    @Override
    public void onClickSupplierOrderManager() {
        // The supplier bottom menu handlers open the supplier root screens, with no count change.
        changeToFragmentSupplierOrderManager();
    }

    @Override
    public void onClickSupplierStatictisManager() {
        changeToFragmentSupplierStatictisManager();
    }

    /**
     * Supplier root tab screen. initialize also opens it for any login type other than retailer.
     */
    public void changeToFragmentSupplierOrderManager() {
        this.FullScreencall();
        replaceFragment(new FragmentReportList(), false, Animation.SLIDE_IN_OUT);
    }

    public void changeToFragmentSupplierStatictisManager() {
        this.FullScreencall();
        replaceFragment(new FragmentStatictisList(), false, Animation.SLIDE_IN_OUT);
    }

    /**
     * The supplier profile is a counted sub-screen, like the store profile manager.
     */
    public void changeToFragmentSupplierProfile() {
        this.FullScreencall();
        this.view.hideBottomMenuBar();
        pushedScreenCount++;
        replaceFragment(new FragmentSupplierProfileManager(), true, Animation.SLIDE_IN_OUT);
    }

    /**
     * The statistics detail screen is added on top of the current screen, so it is not counted.
     */
    public void changeToFragmentStatictisReportDetail(ReportStatictisModel reportStatictisModel, String typeView) {
        this.FullScreencall();
        this.view.hideBottomMenuBar();
        this.addFragment(FragmentStatictisReportDetail.newInstance(reportStatictisModel, typeView), true, Animation.SLIDE_IN_OUT);
    }

    ///////////////////////////////////////////////////////
    //------------------SHOW ALERT DIALOG----------------//
    ///////////////////////////////////////////////////////
    @Override
    public void showAlert(String title, String message, int type) {
        // The dialog is built once, non-cancelable and not dismissed by outside touches, and
        // reused by every later alert.
        if (mCustomAlert == null) {
            mCustomAlert = new KAlertDialog(this);
            mCustomAlert.setCancelable(false);
            mCustomAlert.setCanceledOnTouchOutside(false);
        }
        // Hides any cancel button left visible by an earlier confirm alert on the shared dialog.
        mCustomAlert.showCancelButton(false);
        mCustomAlert.setTitleText(title);
        // The OK button only dismisses. changeAlertType applies the caller's type, unlike
        // showConfirmAlert, which always ends on the custom image type.
        mCustomAlert.setContentText(message)
                .setConfirmText("OK")
                .setConfirmClickListener(new KAlertDialog.KAlertClickListener() {
                    @Override
                    public void onClick(KAlertDialog sDialog) {
                        if (mCustomAlert != null)
                            mCustomAlert.dismiss();
                    }
                }).changeAlertType(type);
        mCustomAlert.show();
    }

    @Override
    public void showAlert(String message) {
        this.showAlert("", message, KAlertDialog.NORMAL_TYPE);
    }

    @Override
    public void showConfirmAlert(String title, String message, KAlertDialog.KAlertClickListener confirmListener, int type) {
        this.showConfirmAlert(title, message, "", "", confirmListener, null, type);
    }

    @Override
    public void showConfirmAlert(String title, String message, KAlertDialog.KAlertClickListener confirmListener, KAlertDialog.KAlertClickListener cancelListener, int type) {
        this.showConfirmAlert(title, message, "", "", confirmListener, cancelListener, type);
    }

    /**
     * Fills the shared dialog as a confirm prompt. Empty labels fall back to the string resources,
     * and the cancel button appears only when a cancel listener is given.
     */
    public void showConfirmAlert(String title, String message, String labelConfirm, String labelCancel, KAlertDialog.KAlertClickListener confirmListener,
                                 KAlertDialog.KAlertClickListener cancelListener, int type) {
        // Each call sets the title, text, buttons and listeners again, because the dialog may
        // still hold values from any earlier alert.
        if (mCustomAlert == null) {
            mCustomAlert = new KAlertDialog(this);
            mCustomAlert.setCancelable(false);
            mCustomAlert.setCanceledOnTouchOutside(false);
        }
        mCustomAlert.setConfirmText(getString(R.string.KAlert_confirm_button_text));
        // Html.fromHtml turns markup and entities in the title and message into plain text before
        // display.
        mCustomAlert.setTitleText(Html.fromHtml(title).toString());
        mCustomAlert.setContentText(Html.fromHtml(message).toString());
        if (!TextUtils.isEmpty(labelConfirm)) {
            mCustomAlert.setConfirmText(labelConfirm);
        } else {
            mCustomAlert.setConfirmText(getString(R.string.KAlert_confirm_button_text));
        }
        // The success type sets the success image and the warning type the warning image. Any
        // other type keeps whatever image the reused dialog already had.
        switch (type) {
            case KAlertDialog.SUCCESS_TYPE:
                mCustomAlert.setCustomImage(R.drawable.ic_img_alert_success);
                break;
            case KAlertDialog.WARNING_TYPE:
                mCustomAlert.setCustomImage(R.drawable.ic_img_alert_warning);
                break;
            default:
                break;
        }
        // The dialog is switched to the custom-image type after the image is set, for every
        // confirm alert, whatever the type argument was.
        mCustomAlert.changeAlertType(KAlertDialog.CUSTOM_IMAGE_TYPE);
        // Without a cancel listener, the cancel button from an earlier call on the shared dialog
        // is hidden.
        if (cancelListener != null) { //HIỆN NÚT CANCEL
            mCustomAlert.setCancelClickListener(cancelListener);
            if (!TextUtils.isEmpty(labelCancel)) {
                mCustomAlert.setCancelText(labelCancel);
            } else {
                mCustomAlert.setCancelText(getString(R.string.KAlert_cancel_button_text));
            }
        } else {
            mCustomAlert.showCancelButton(false);
        }
        // With no confirm listener, confirm only dismisses the dialog.
        if (confirmListener != null) {
            mCustomAlert.setConfirmClickListener(confirmListener);
        } else {
            mCustomAlert.setConfirmClickListener(new KAlertDialog.KAlertClickListener() {
                @Override
                public void onClick(KAlertDialog sDialog) {
                    mCustomAlert.dismiss();
                }
            });
        }
        mCustomAlert.show();
    }

    ///////////////////////////////////////////////////////////////
    //--------------NOFITICATION HANDLE NEW VERSION UPDATE-------//
    ///////////////////////////////////////////////////////////////
    public void checkAppVersion() {
        // Without a connection the check is skipped silently, and so are API errors and failures
        // below.
        if (!AppProvider.getConnectivityHelper().hasInternetConnection()) {
            return;
        }

        // Sends the version request with default parameters and compares the returned Android
        // retailer version with the installed versionCode.
        RequestCheckAppVersion.ApiParams apiParams = new RequestCheckAppVersion.ApiParams();
        AppProvider.getApiManagement().call(RequestCheckAppVersion.class, apiParams, new ApiRequest.ApiCallback<BaseResponseModel<AppRetailerVersion>>() {
            @Override
            public void onSuccess(BaseResponseModel<AppRetailerVersion> response) {
                // The success field is a string and must equal "true", ignoring case; anything
                // else is ignored.
                if (!TextUtils.isEmpty(response.getSuccess()) && response.getSuccess().equalsIgnoreCase("true")) {
                    try {
                        // Only versionCode is read from the result.
                        int installedVersion = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA).versionCode;
                        // Only the first entry of the data array is used, and an empty or missing
                        // array does nothing.
                        if (response.getData() != null && response.getData().length > 0) {
                            AppRetailerVersion appRetailerVersion = response.getData()[0];
                            if (appRetailerVersion != null && !TextUtils.isEmpty(appRetailerVersion.getAndroid_retailer())) {
                                // Example: installed 12 and server "12" match as strings and
                                // return. Server "10" returns through the next check, since 12 >
                                // 10. Server "15" falls through to the update alert.
                                if (String.valueOf(installedVersion).equalsIgnoreCase(appRetailerVersion.getAndroid_retailer())) {
                                    return;
                                } else if (!TextUtils.isEmpty(appRetailerVersion.getAndroid_retailer())
                                        && installedVersion > Integer.valueOf(appRetailerVersion.getAndroid_retailer())) {
                                    // An installed build newer than the server value also skips
                                    // the alert.
                                    return;
                                }
                                // Reached only when the server version is higher than the
                                // installed one.
                                showAlertUpdateAppVersion();
                            }
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(ErrorApiResponse error) {
            }

            @Override
            public void onFail(ApiRequest.RequestError requestError) {
            }
        });
    }

    /**
     * Both subscribers run on the main thread because they show dialogs. The version event repeats
     * the server check instead of showing the alert directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAleartUpdateVersionEvent(AleartUpdateVersionEvent aleartUpdateVersionEvent) {
        this.checkAppVersion();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAleartSignOutEvent(AleartSignOutEvent aleartSignOutEvent) {
        showAlertSignOut();
    }

    /**
     * Shows the update prompt with only a confirm button. Confirm logs the user out, unsubscribes
     * from notifications and opens the app's store page in a browser or store app.
     */
    private void showAlertUpdateAppVersion() {
        showConfirmAlert("Thông báo cập nhật!!!", "Ứng dụng có bản cập nhật mới, vui lòng cập nhật để sử dụng.", new KAlertDialog.KAlertClickListener() {
            @Override
            public void onClick(KAlertDialog sDialog) {
                sDialog.dismiss();
                // The login screen opens before the stored user is cleared, and the per-user topic
                // is dropped only when a user model is still stored.
                HomeActivity.this.changeToFragmentLogin();
                // The alert also shows logged out; the user's own topic exists only with a stored user.
                if (AppProvider.getPreferences().getUserModel() != null) {
                    final String topic = "529_notifycation_store_" + AppProvider.getPreferences().getUserModel().getId();
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
                }
                // The shared topic is dropped whether or not a user was stored.
                FirebaseMessaging.getInstance().unsubscribeFromTopic("529_notifycation_store");
                AppProvider.getPreferences().saveStatusLogin(false);
                AppProvider.getPreferences().saveUserModel(null);
                view.reloadMenuNavigation();

                // The store page is opened last, after the local login state has been reset.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=qtc.project.fighttonice"));
                startActivity(browserIntent);
            }
        }, KAlertDialog.WARNING_TYPE);
    }

    /**
     * Tells the user the session has ended. Confirm, the only button, resets the login state,
     * drops both notification topics and returns to the login screen.
     */
    private void showAlertSignOut() {
        showConfirmAlert("Thông báo đăng nhập!!!", "Phiên làm việc đã kết thúc, vui lòng đăng nhập lại để tiếp tục.", new KAlertDialog.KAlertClickListener() {
            @Override
            public void onClick(KAlertDialog sDialog) {
                sDialog.dismiss();
                // Login status is saved as false twice in this handler. The user id is read, when a
                // user is stored, before the model is cleared.
                AppProvider.getPreferences().saveStatusLogin(false);
                HomeActivity.this.changeToFragmentLogin();
                if (AppProvider.getPreferences().getUserModel() != null) {
                    final String topic = "529_notifycation_store_" + AppProvider.getPreferences().getUserModel().getId();
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
                }
                FirebaseMessaging.getInstance().unsubscribeFromTopic("529_notifycation_store");
                AppProvider.getPreferences().saveStatusLogin(false);
                AppProvider.getPreferences().saveUserModel(null);
                view.reloadMenuNavigation();

            }
        }, KAlertDialog.WARNING_TYPE);
    }
}
