/*
 * A title-less DialogFragment holding one numeric field. newInstance stores the listener, unit,
 * start value and decimal flag in fields. onCreateView uses them to choose the keyboard type and
 * prefill the field. Confirm dismisses, parses the trimmed text and reports it together with the
 * unit.
 */
package qtc.project.fighttonice_store.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import qtc.project.fighttonice_store.R;

/**
 * Asks for one number. The field starts with the current value (empty when it is 0). OK hands the
 * typed number back with the unit it was given; an empty field hands nothing back.
 */
public class InputNumberDialog extends DialogFragment {

    /**
     * These fields are set only through newInstance and read when the view is created.
     */
    private DialogChoseNumberListener listener;
    private String unit = "";
    private double currentValue;
    private boolean allowDecimal;

    public static InputNumberDialog newInstance(DialogChoseNumberListener listener, String unit, double currentValue, boolean allowDecimal) {
        InputNumberDialog dialog = new InputNumberDialog();
        dialog.listener = listener;
        dialog.unit = unit;
        dialog.currentValue = currentValue;
        dialog.allowDecimal = allowDecimal;
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Removes the title bar so that only the inflated layout shows.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_input_number, container, false);
        EditText edtInputNumber = view.findViewById(R.id.edtInputNumber);

        // Without the decimal flag the field takes whole numbers only.
        edtInputNumber.setInputType(allowDecimal
                ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
                : InputType.TYPE_CLASS_NUMBER);
        // A value of 0 leaves the field empty instead of showing "0".
        if (currentValue != 0) {
            // Whole values are shown without ".0", e.g. 15000 rather than 15000.0.
            edtInputNumber.setText(currentValue == Math.floor(currentValue)
                    ? String.valueOf((long) currentValue) : String.valueOf(currentValue));
            // Puts the cursor after the prefilled text.
            edtInputNumber.setSelection(edtInputNumber.getText().length());
        }

        view.findViewById(R.id.btnCancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.btnConfirm).setOnClickListener(v -> {
            String text = edtInputNumber.getText().toString().trim();
            // The dialog closes on confirm even when the field is empty; in that case nothing is
            // reported.
            dismiss();
            if (!TextUtils.isEmpty(text) && listener != null) {
                // Example: the text "2.5" reports 2.5 with the unit given to newInstance,
                // unchanged.
                listener.onInputNumberReturn(Double.valueOf(text), unit);
            }
        });
        return view;
    }

    public interface DialogChoseNumberListener {
        void onInputNumberReturn(double number, String unit);
    }
}
