package com.info.quickaction;

import android.graphics.drawable.Drawable;

/** One entry of a QuickAction popup. A sticky item leaves the popup open after a click. */
public class ActionItem {

    private int actionId;
    private String title;
    private Drawable icon;
    private boolean sticky;

    public ActionItem(int actionId, String title, Drawable icon) {
        this.actionId = actionId;
        this.title = title;
        this.icon = icon;
    }

    public int getActionId() {
        return actionId;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }

    public boolean isSticky() {
        return sticky;
    }

    public void setSticky(boolean sticky) {
        this.sticky = sticky;
    }
}
