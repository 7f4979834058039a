/*
 * A DialogFragment listing the titles of the OptionModels passed to createNewInstance. listShown
 * holds the visible options in row order, parallel to the adapter, so a row position maps back to
 * its model; showOptions rebuilds both on each filter change. Check state lives in each model's
 * selected flag. It is copied from the ListView on taps and reapplied after each refilter, so
 * checks survive filtering. Confirm collects every selected option from the full list, while in
 * single choice a tap dismisses and reports one item.
 */
package qtc.project.fighttonice_store.dialog.option;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;

import qtc.project.fighttonice_store.R;

/**
 * A list of option titles. Single choice: a tap hands the option back and closes the dialog.
 * Multi choice: taps check options and the confirm button hands back the checked ones. The search
 * box filters by title and can be hidden with setShowFilter(false).
 */
public class OptionSelectDialog extends DialogFragment {

    /**
     * The caller's list object itself is kept, and the selected flags are written on its items.
     */
    private ArrayList<OptionModel> listOption = new ArrayList<>();
    /**
     * Index i here is row i of the adapter and the ListView.
     */
    private final ArrayList<OptionModel> listShown = new ArrayList<>();
    private OptionSelectDialogListener listener;
    private boolean isMultiSelect;
    /**
     * Defaults to shown; it may be set before or after the view exists.
     */
    private boolean showFilter = true;

    private EditText edtFilter;
    private ListView lvListOption;
    private ArrayAdapter<String> adapter;

    public static OptionSelectDialog createNewInstance(ArrayList<OptionModel> list, OptionSelectDialogListener listener, boolean isMultiSelect) {
        OptionSelectDialog dialog = new OptionSelectDialog();
        // A null list becomes an empty one.
        dialog.listOption = list != null ? list : new ArrayList<OptionModel>();
        dialog.listener = listener;
        dialog.isMultiSelect = isMultiSelect;
        return dialog;
    }

    public void setShowFilter(boolean showFilter) {
        this.showFilter = showFilter;
        // Before onCreateView the field is null; the stored flag is applied there.
        if (edtFilter != null) {
            edtFilter.setVisibility(showFilter ? View.VISIBLE : View.GONE);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_option_select, container, false);
        edtFilter = view.findViewById(R.id.edtFilter);
        lvListOption = view.findViewById(R.id.lvListOption);
        View btnConfirm = view.findViewById(R.id.btnConfirm);

        edtFilter.setVisibility(showFilter ? View.VISIBLE : View.GONE);
        btnConfirm.setVisibility(isMultiSelect ? View.VISIBLE : View.GONE);

        adapter = new ArrayAdapter<>(getContext(), isMultiSelect
                ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_1);
        // In single choice, rows keep no checked state.
        lvListOption.setChoiceMode(isMultiSelect ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE);
        lvListOption.setAdapter(adapter);
        // The initial fill uses an empty query, which every title contains, so all options show.
        showOptions("");

        lvListOption.setOnItemClickListener((parent, itemView, position, id) -> {
            // The position indexes listShown, which showOptions keeps in step with the adapter
            // rows.
            OptionModel item = listShown.get(position);
            if (isMultiSelect) {
                // The ListView has already toggled the row's check when this runs, so its state is
                // copied into the model.
                item.setSelected(lvListOption.isItemChecked(position));
            } else {
                dismiss();
                if (listener != null) {
                    listener.onItemOptionSelected(item);
                }
            }
        });

        btnConfirm.setOnClickListener(v -> {
            ArrayList<OptionModel> listSelected = new ArrayList<>();
            // The full list is scanned, not just the visible rows, so checked options hidden by
            // the filter still count. The result follows the original order and is empty when
            // nothing is checked.
            for (OptionModel item : listOption) {
                if (item.isSelected()) {
                    listSelected.add(item);
                }
            }
            dismiss();
            if (listener != null) {
                listener.onListItemOptionSelected(listSelected);
            }
        });

        edtFilter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showOptions(s.toString());
            }
        });
        return view;
    }

    /**
     * Shows the options whose title contains the query, ignoring case, and restores their checks.
     */
    private void showOptions(String query) {
        // Example: the query " Ice " becomes "ice" and matches the title "Cup Ice".
        String filter = query.trim().toLowerCase();
        listShown.clear();
        adapter.clear();
        for (OptionModel item : listOption) {
            // A null title counts as empty, so it shows only while the filter is empty.
            String title = item.getTitle() != null ? item.getTitle() : "";
            if (title.toLowerCase().contains(filter)) {
                listShown.add(item);
                adapter.add(title);
            }
        }
        // Rows get new positions after filtering, so checks are reapplied from the models; in
        // single choice the ListView ignores this.
        for (int i = 0; i < listShown.size(); i++) {
            lvListOption.setItemChecked(i, listShown.get(i).isSelected());
        }
    }

    public interface OptionSelectDialogListener {
        void onItemOptionSelected(OptionModel item);

        void onListItemOptionSelected(ArrayList<OptionModel> listItemSelected);
    }
}
