// Stand-in for the quick-action popup menu of the library b.laixuantam.myaarlibrary (written from its callers).
package b.laixuantam.myaarlibrary.widgets.popupmenu;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * Quick-action menu shown as a platform {@link PopupMenu} anchored to a view. Each added
 * {@link ActionItem} becomes a menu item whose item id is the action id, in insertion order.
 * Clicking one dismisses the menu and calls {@code onItemClick(this, position, actionId)}.
 */
public class MyCustomPopupMenu {

    private final Context context;
    private final List<ActionItem> actionItems = new ArrayList<>();
    private OnActionItemClickListener listener;

    public MyCustomPopupMenu(Context context) {
        this.context = context;
    }

    public void addActionItem(ActionItem item) {
        actionItems.add(item);
    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        PopupMenu popupMenu = new PopupMenu(context, anchor);
        for (int i = 0; i < actionItems.size(); i++) {
            ActionItem item = actionItems.get(i);
            MenuItem menuItem = popupMenu.getMenu().add(Menu.NONE, item.getActionId(), i, item.getTitle());
            if (item.getIcon() != null) {
                menuItem.setIcon(item.getIcon());
            }
        }
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (listener != null) {
                    listener.onItemClick(MyCustomPopupMenu.this, menuItem.getOrder(), menuItem.getItemId());
                }
                return true;
            }
        });
        popupMenu.show();
    }

    public interface OnActionItemClickListener {

        void onItemClick(MyCustomPopupMenu source, int pos, int actionId);
    }
}
