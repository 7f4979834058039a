// Stand-in for the single-choice dialog of the library b.laixuantam.myaarlibrary (written from its callers).
package b.laixuantam.myaarlibrary.widgets.dialog.single_choise;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Titled single-choice (radio) list dialog. {@code checkedIndex} -1 preselects nothing. Tapping an
 * item dismisses the dialog and calls {@code onItemSelected(index)}.
 */
public class MyCustomSingleChoise {

    private final Context context;
    private final String title;
    private final int checkedIndex;
    private final String[] items;
    private final MyCustomSingleChoiseListener listener;

    public MyCustomSingleChoise(Context context, String title, int checkedIndex, String[] items, MyCustomSingleChoiseListener listener) {
        this.context = context;
        this.title = title;
        this.checkedIndex = checkedIndex;
        this.items = items;
        this.listener = listener;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(items, checkedIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onItemSelected(which);
                        }
                    }
                })
                .show();
    }

    public interface MyCustomSingleChoiseListener {

        void onItemSelected(int position);
    }
}
