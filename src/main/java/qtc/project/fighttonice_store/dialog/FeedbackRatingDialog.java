/*
 * A title-less dialog configured entirely by a Builder. build() passes the builder to the private
 * constructor, which inflates the layout, applies the builder's title, colours, negative text and
 * button visibility, and keeps the builder for the click handler. The rating bar is visible only
 * for RATING. The positive button checks its rule (FEEDBACK needs text), dismisses, and then
 * passes the star count (0 for FEEDBACK) and the trimmed text to the listener. The negative and
 * never buttons only dismiss.
 */
package qtc.project.fighttonice_store.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import qtc.project.fighttonice_store.R;

/**
 * A dialog asking for a text (FEEDBACK, e.g. the reason for cancelling an order) or for stars plus
 * an optional comment (RATING). Built through {@link Builder}; colours are colour resource ids.
 */
public class FeedbackRatingDialog extends Dialog {

    /**
     * Kept so that onClickPositive reads type and listener from the builder at click time.
     * Changing either on the builder after build() therefore still affects this dialog, while the
     * rating bar's visibility was fixed here.
     */
    private final Builder builder;
    private final RatingBar ratingBar;
    private final EditText edtFeedback;

    private FeedbackRatingDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        // Window features must be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_feedback_rating);
        setCancelable(builder.cancelable);

        TextView tvTitle = findViewById(R.id.dialog_rating_title);
        ratingBar = findViewById(R.id.dialog_rating_rating_bar);
        edtFeedback = findViewById(R.id.dialog_rating_feedback);
        TextView btnPositive = findViewById(R.id.dialog_rating_button_positive);
        TextView btnNegative = findViewById(R.id.dialog_rating_button_negative);
        View btnNever = findViewById(R.id.dialog_rating_button_never);

        tvTitle.setText(builder.feedbackTextTitle);
        // 0 means unset, because the Builder's int fields default to 0; only set ids are resolved
        // to colours.
        if (builder.titleTextColor != 0) {
            tvTitle.setTextColor(ContextCompat.getColor(getContext(), builder.titleTextColor));
        }
        ratingBar.setVisibility(builder.type == Builder.Type.RATING ? View.VISIBLE : View.GONE);

        if (builder.positiveButtonBackgroundColor != 0) {
            btnPositive.setBackgroundColor(ContextCompat.getColor(getContext(), builder.positiveButtonBackgroundColor));
        }
        if (builder.positiveButtonTextColor != 0) {
            btnPositive.setTextColor(ContextCompat.getColor(getContext(), builder.positiveButtonTextColor));
        }
        // A null or empty text keeps the layout's own label.
        if (!TextUtils.isEmpty(builder.negativeButtonText)) {
            btnNegative.setText(builder.negativeButtonText);
        }
        btnNever.setVisibility(builder.visibleNeverButton ? View.VISIBLE : View.GONE);

        btnPositive.setOnClickListener(v -> onClickPositive());
        btnNegative.setOnClickListener(v -> dismiss());
        // The never button only dismisses, the same as the negative one.
        btnNever.setOnClickListener(v -> dismiss());
    }

    /**
     * FEEDBACK needs a non-empty text; the field shows an error otherwise and the dialog stays.
     */
    private void onClickPositive() {
        // The text is trimmed, so whitespace alone counts as empty.
        String feedback = edtFeedback.getText().toString().trim();
        if (builder.type == Builder.Type.FEEDBACK && TextUtils.isEmpty(feedback)) {
            edtFeedback.setError("Vui lòng nhập nội dung");
            return;
        }
        // The dialog closes before the listener runs; with no listener the tap only closes it.
        dismiss();
        if (builder.positiveButtonListener != null) {
            // The float rating is truncated, so 3.5 stars report 3; FEEDBACK always reports 0.
            int rate = builder.type == Builder.Type.RATING ? (int) ratingBar.getRating() : 0;
            builder.positiveButtonListener.onClickButtonPositive(rate, feedback);
        }
    }

    /**
     * Each setter returns this for chaining. Defaults are an empty title, cancelable, the never
     * button shown, FEEDBACK type and no listener.
     */
    public static class Builder {

        public enum Type {
            RATING, FEEDBACK
        }

        public interface ButtonPositiveListener {
            void onClickButtonPositive(int rate, String feedback);
        }

        private final Context context;
        private String feedbackTextTitle = "";
        private int titleTextColor;
        private boolean cancelable = true;
        private boolean visibleNeverButton = true;
        private int positiveButtonBackgroundColor;
        private int positiveButtonTextColor;
        private String negativeButtonText;
        /**
         * With the FEEDBACK default, the positive button requires text unless
         * setTypeDialog(RATING) is called.
         */
        private Type type = Type.FEEDBACK;
        private ButtonPositiveListener positiveButtonListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder feedbackTextTitle(String feedbackTextTitle) {
            this.feedbackTextTitle = feedbackTextTitle;
            return this;
        }

        /**
         * Takes a colour resource id, not a colour value; 0 leaves the layout's colour. The same
         * holds for the two positive-button colours.
         */
        public Builder titleTextColor(int colorRes) {
            this.titleTextColor = colorRes;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setVisibleNeverButton(boolean visibleNeverButton) {
            this.visibleNeverButton = visibleNeverButton;
            return this;
        }

        public Builder positiveButtonBackgroundColor(int colorRes) {
            this.positiveButtonBackgroundColor = colorRes;
            return this;
        }

        public Builder positiveButtonTextColor(int colorRes) {
            this.positiveButtonTextColor = colorRes;
            return this;
        }

        public Builder negativeButtonText(String negativeButtonText) {
            this.negativeButtonText = negativeButtonText;
            return this;
        }

        public Builder setTypeDialog(Type type) {
            this.type = type;
            return this;
        }

        public Builder setPositiveButtonListener(ButtonPositiveListener positiveButtonListener) {
            this.positiveButtonListener = positiveButtonListener;
            return this;
        }

        public FeedbackRatingDialog build() {
            return new FeedbackRatingDialog(this);
        }
    }
}
