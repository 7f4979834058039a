// Stand-in for the fragment base of the library b.laixuantam.myaarlibrary (written from its callers).
package b.laixuantam.myaarlibrary.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import org.greenrobot.eventbus.EventBus;

import b.laixuantam.myaarlibrary.widgets.dialog.alert.KAlertDialog;

/**
 * Fragment that shows one screen view. The view from {@link #getViewInstance()} is inflated in
 * onCreateView, and {@link #initialize()} runs from onViewCreated, when getView() is set.
 * A subclass with @Subscribe methods is registered on the default EventBus from onCreate to
 * onDestroy, so it keeps receiving events while another fragment is added on top.
 * Alerts go through the host {@link BaseFragmentActivity}.
 */
public abstract class BaseFragment<V extends BaseViewInterface, P extends BaseParameters> extends Fragment {

    protected V view;

    /** Main-looper handler; its pending callbacks are dropped in onDestroy. */
    protected Handler handler = new Handler(Looper.getMainLooper());

    private KAlertDialog progressDialog;

    protected abstract void initialize();

    protected abstract V getViewInstance();

    protected abstract P getParametersContainer();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (BaseFragmentActivity.hasSubscribers(getClass(), BaseFragment.class)
                && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = getViewInstance();
        return view.inflate(inflater, container);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        initialize();
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        handler.removeCallbacksAndMessages(null);
        dismissProgress();
        super.onDestroy();
    }

    /** Shows a modal progress dialog; does nothing when one is shown or the fragment is detached. */
    protected void showProgress() {
        showProgress("");
    }

    protected void showProgress(String message) {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new KAlertDialog(activity);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.changeAlertType(KAlertDialog.PROGRESS_TYPE);
        }
        progressDialog.setContentText(message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /** Hides the progress dialog; safe when none is shown and after detach. */
    protected void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException ignored) {
                // the window is already gone with its activity
            }
        }
    }

    protected void showAlert(String message) {
        BaseFragmentActivity<?, ?, ?> host = hostActivity();
        if (host != null) {
            host.showAlert(message);
        }
    }

    protected void showAlert(String message, int type) {
        BaseFragmentActivity<?, ?, ?> host = hostActivity();
        if (host != null) {
            host.showAlert(message, type);
        }
    }

    protected void showConfirmAlert(String title, String message, KAlertDialog.KAlertClickListener confirmListener, int type) {
        BaseFragmentActivity<?, ?, ?> host = hostActivity();
        if (host != null) {
            host.showConfirmAlert(title, message, confirmListener, type);
        }
    }

    protected void showToast(int stringRes) {
        Context context = getContext();
        if (context != null) {
            Toast.makeText(context, stringRes, Toast.LENGTH_SHORT).show();
        }
    }

    protected void showToast(String message) {
        Context context = getContext();
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    private BaseFragmentActivity<?, ?, ?> hostActivity() {
        Activity activity = getActivity();
        if (activity instanceof BaseFragmentActivity && !activity.isFinishing()) {
            return (BaseFragmentActivity<?, ?, ?>) activity;
        }
        return null;
    }
}
