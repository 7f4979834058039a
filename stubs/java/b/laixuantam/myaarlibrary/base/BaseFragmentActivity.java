// Stand-in for the activity base of the library b.laixuantam.myaarlibrary (written from its callers).
package b.laixuantam.myaarlibrary.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

import b.laixuantam.myaarlibrary.widgets.dialog.alert.KAlertDialog;

/**
 * Activity that hosts one screen view, an action bar view and a fragment container.
 *
 * <p>onCreate: the view from {@link #getViewInstance()} is inflated and set as content, then
 * {@link #actionbar} is taken from {@link #getActionbarInstance()}, {@link #setupActionbar} runs
 * with the content frame, then {@link #initialize(Bundle)}. A subclass with @Subscribe methods is
 * registered on the default EventBus from onCreate to onDestroy.
 */
public abstract class BaseFragmentActivity<V extends BaseViewInterface, A extends BaseViewInterface, P extends BaseParameters>
        extends AppCompatActivity {

    /** Fragment transition. */
    public enum Animation {
        SLIDE_IN_OUT
    }

    protected V view;
    protected A actionbar;
    protected Handler handler;

    protected abstract int getFragmentContainerId();

    protected abstract P getParametersContainer();

    protected abstract void initialize(Bundle savedInstanceState);

    protected abstract V getViewInstance();

    protected abstract A getActionbarInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler(Looper.getMainLooper());
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        view = getViewInstance();
        View root = view.inflate(getLayoutInflater(), content);
        setContentView(root);
        actionbar = getActionbarInstance();
        setupActionbar(content);
        initialize(savedInstanceState);
        if (hasSubscribers(getClass(), BaseFragmentActivity.class)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /** Attaches the action bar; {@code view} is the parent to inflate it against. */
    protected void setupActionbar(ViewGroup view) {
    }

    public void replaceFragment(BaseFragment<?, ?> fragment, boolean addToBackStack, Animation animation) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        setAnimation(transaction, animation);
        String tag = fragment.getClass().getSimpleName();
        transaction.replace(getFragmentContainerId(), fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();
    }

    /** Adds the fragment on top of the current one, which stays alive underneath. */
    public void addFragment(BaseFragment<?, ?> fragment, boolean addToBackStack, Animation animation) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        setAnimation(transaction, animation);
        String tag = fragment.getClass().getSimpleName();
        transaction.add(getFragmentContainerId(), fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();
    }

    /** The top fragment of the container, or null. */
    public BaseFragment<?, ?> getCurrentFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(getFragmentContainerId());
        return fragment instanceof BaseFragment ? (BaseFragment<?, ?>) fragment : null;
    }

    public void showAlert(String message) {
        showAlert("", message, KAlertDialog.NORMAL_TYPE);
    }

    public void showAlert(String message, int type) {
        showAlert("", message, type);
    }

    public void showAlert(String title, String message, int type) {
        KAlertDialog dialog = new KAlertDialog(this);
        dialog.setTitleText(title);
        dialog.setContentText(message)
                .setConfirmText("OK")
                .changeAlertType(type);
        dialog.show();
    }

    public void showConfirmAlert(String title, String message, KAlertDialog.KAlertClickListener confirmListener, int type) {
        showConfirmAlert(title, message, confirmListener, null, type);
    }

    public void showConfirmAlert(String title, String message, KAlertDialog.KAlertClickListener confirmListener,
                                 KAlertDialog.KAlertClickListener cancelListener, int type) {
        KAlertDialog dialog = new KAlertDialog(this);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitleText(title);
        dialog.setContentText(message)
                .setConfirmText("OK")
                .setConfirmClickListener(confirmListener)
                .changeAlertType(type);
        if (cancelListener != null) {
            dialog.setCancelText("Hủy bỏ")
                    .setCancelClickListener(cancelListener);
        }
        dialog.show();
    }

    private void setAnimation(FragmentTransaction transaction, Animation animation) {
        if (animation == Animation.SLIDE_IN_OUT) {
            transaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right,
                    android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }

    /** True when type, or a superclass below stop, declares an EventBus @Subscribe method. */
    static boolean hasSubscribers(Class<?> type, Class<?> stop) {
        for (Class<?> c = type; c != null && c != stop; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }
}
