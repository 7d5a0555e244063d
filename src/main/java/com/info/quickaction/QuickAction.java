/*
 * Builds a focusable popup window whose content is one LinearLayout, and turns each added
 * ActionItem into a TextView row appended to that layout. A row's position is fixed when it is
 * added. Clicking a row reports the popup, that position and the item's action id to the
 * item-click listener if one is set, then dismisses the window unless the item is sticky. Every
 * dismissal, whether from a row click, an outside touch or the back key, passes through the
 * window's own dismiss listener to the optional OnDismissListener. show() drops the window under
 * an anchor view.
 */
package com.info.quickaction;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Popup menu of ActionItems shown under an anchor view; the items are TextViews with the item icon
 * on the left, laid out in a row (HORIZONTAL) or a column (VERTICAL).
 */
public class QuickAction {

    /**
     * Orientation values for the constructor; any value other than HORIZONTAL gives a vertical
     * column.
     */
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final Context context;
    private final PopupWindow window;
    private final LinearLayout container;
    /**
     * Kept in step with the container's children: index i here is the item behind child view i,
     * which getActionItem(pos) relies on.
     */
    private final ArrayList<ActionItem> actionItems = new ArrayList<ActionItem>();
    /**
     * Both listeners are read only when an event fires, so setting or replacing them after items
     * are added still takes effect.
     */
    private OnActionItemClickListener itemClickListener;
    private OnDismissListener dismissListener;

    public interface OnActionItemClickListener {
        void onItemClick(QuickAction source, int pos, int actionId);
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    public QuickAction(Context context, int orientation) {
        this.context = context;
        container = new LinearLayout(context);
        container.setOrientation(orientation == HORIZONTAL ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        // The final true makes the window focusable, so it receives key events such as back.
        window = new PopupWindow(container, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background is needed for an outside touch or the back key to dismiss the popup.
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setOutsideTouchable(true);
        // Reads dismissListener at dismiss time; while it is null, dismissals are simply not
        // reported.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
    }

    public void addActionItem(final ActionItem action) {
        // Taken before the add, so the first item gets 0, the second 1, and so on, the same index
        // getActionItem uses.
        final int pos = actionItems.size();
        actionItems.add(action);
        // 10 dp converted to pixels, for example 20 px at density 2.0, used for all four paddings
        // and for the gap between the icon and the title.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        TextView text = new TextView(context);
        text.setText(action.getTitle());
        text.setTextColor(Color.BLACK);
        text.setGravity(Gravity.CENTER_VERTICAL);
        text.setPadding(pad, pad, pad, pad);
        text.setCompoundDrawablePadding(pad);
        // Icon on the left at its intrinsic size; a null icon leaves a text-only row.
        text.setCompoundDrawablesWithIntrinsicBounds(action.getIcon(), null, null, null);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(QuickAction.this, pos, action.getActionId());
                }
                // The listener runs first, so it sees the window still open even for a non-sticky
                // item.
                if (!action.isSticky()) {
                    window.dismiss();
                }
            }
        });
        container.addView(text);
    }

    public ActionItem getActionItem(int pos) {
        // Throws IndexOutOfBoundsException for a position that has not been added.
        return actionItems.get(pos);
    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        dismissListener = listener;
    }

    public void show(View anchor) {
        window.showAsDropDown(anchor);
    }
}
