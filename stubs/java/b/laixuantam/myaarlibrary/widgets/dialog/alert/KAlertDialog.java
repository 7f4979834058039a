// Stand-in for the alert dialog of the library b.laixuantam.myaarlibrary (written from its callers).
package b.laixuantam.myaarlibrary.widgets.dialog.alert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Alert with an icon, a title, a message and confirm/cancel buttons, built in code. The type picks
 * the icon: none, error, success, warning, a custom image, or a progress spinner (which hides the
 * confirm button). Every setter works before and while the dialog is shown.
 */
public class KAlertDialog extends Dialog {

    public static final int NORMAL_TYPE = 0;
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;
    public static final int CUSTOM_IMAGE_TYPE = 4;
    public static final int PROGRESS_TYPE = 5;

    /** Click on the confirm or cancel button. */
    public interface KAlertClickListener {
        void onClick(KAlertDialog dialog);
    }

    private final ImageView iconView;
    private final ProgressBar progressBar;
    private final TextView titleView;
    private final TextView contentView;
    private final Button cancelButton;
    private final Button confirmButton;

    private int alertType = NORMAL_TYPE;
    private int customImageRes;
    private KAlertClickListener confirmListener;
    private KAlertClickListener cancelListener;

    public KAlertDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = dp(20);
        root.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(8));
        root.setBackground(background);
        root.setMinimumWidth(dp(280));

        iconView = new ImageView(context);
        root.addView(iconView, new LinearLayout.LayoutParams(dp(56), dp(56)));

        progressBar = new ProgressBar(context);
        root.addView(progressBar, new LinearLayout.LayoutParams(dp(48), dp(48)));

        titleView = new TextView(context);
        titleView.setTextColor(Color.parseColor("#575757"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
        titleView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = dp(12);
        root.addView(titleView, titleParams);

        contentView = new TextView(context);
        contentView.setTextColor(Color.parseColor("#797979"));
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        contentView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams.topMargin = dp(10);
        root.addView(contentView, contentParams);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonsParams.topMargin = dp(16);
        root.addView(buttons, buttonsParams);

        cancelButton = makeButton(context, "#D0D0D0", "Hủy bỏ");
        buttons.addView(cancelButton);
        confirmButton = makeButton(context, "#AEDEF4", "OK");
        LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        confirmParams.leftMargin = dp(10);
        buttons.addView(confirmButton, confirmParams);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick(KAlertDialog.this);
                } else {
                    dismiss();
                }
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onClick(KAlertDialog.this);
                } else {
                    dismiss();
                }
            }
        });

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        titleView.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        changeAlertType(NORMAL_TYPE);
    }

    /** Sets the title; an empty one hides it. */
    public KAlertDialog setTitleText(String text) {
        titleView.setText(text);
        titleView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return this;
    }

    /** Sets the message; an empty one hides it. */
    public KAlertDialog setContentText(String text) {
        contentView.setText(text);
        contentView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return this;
    }

    public KAlertDialog setConfirmText(String text) {
        confirmButton.setText(text);
        return this;
    }

    /** Sets the cancel label; a non-null one also shows the cancel button. */
    public KAlertDialog setCancelText(String text) {
        cancelButton.setText(text);
        if (text != null) {
            showCancelButton(true);
        }
        return this;
    }

    public KAlertDialog showCancelButton(boolean show) {
        cancelButton.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    /** The listener is called on a confirm click and dismisses itself; without one the click dismisses. */
    public KAlertDialog setConfirmClickListener(KAlertClickListener listener) {
        confirmListener = listener;
        return this;
    }

    /** The listener is called on a cancel click and dismisses itself; without one the click dismisses. */
    public KAlertDialog setCancelClickListener(KAlertClickListener listener) {
        cancelListener = listener;
        return this;
    }

    /** Image shown by {@link #CUSTOM_IMAGE_TYPE}. */
    public KAlertDialog setCustomImage(int drawableRes) {
        customImageRes = drawableRes;
        if (alertType == CUSTOM_IMAGE_TYPE) {
            changeAlertType(CUSTOM_IMAGE_TYPE);
        }
        return this;
    }

    /** Switches the icon: 0 none, 1 error, 2 success, 3 warning, 4 custom image, 5 progress. */
    public void changeAlertType(int type) {
        alertType = type;
        progressBar.setVisibility(type == PROGRESS_TYPE ? View.VISIBLE : View.GONE);
        confirmButton.setVisibility(type == PROGRESS_TYPE ? View.GONE : View.VISIBLE);
        iconView.setVisibility(View.VISIBLE);
        switch (type) {
            case ERROR_TYPE:
                iconView.setImageDrawable(circle("#F27474"));
                break;
            case SUCCESS_TYPE:
                iconView.setImageDrawable(circle("#A5DC86"));
                break;
            case WARNING_TYPE:
                iconView.setImageDrawable(circle("#F8BB86"));
                break;
            case CUSTOM_IMAGE_TYPE:
                if (customImageRes != 0) {
                    iconView.setImageResource(customImageRes);
                } else {
                    iconView.setVisibility(View.GONE);
                }
                break;
            default:
                iconView.setImageDrawable(null);
                iconView.setVisibility(View.GONE);
                break;
        }
    }

    public void dismissWithAnimation() {
        dismiss();
    }

    private Button makeButton(Context context, String color, String text) {
        Button button = new Button(context);
        button.setAllCaps(false);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor(color));
        background.setCornerRadius(dp(6));
        button.setBackground(background);
        button.setPadding(dp(20), 0, dp(20), 0);
        return button;
    }

    private GradientDrawable circle(String color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(Color.parseColor(color));
        return drawable;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }
}
