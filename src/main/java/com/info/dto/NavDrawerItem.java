/*
 * One navigation drawer row: a title, an icon id, and two independent flags. One flag marks
 * whether the row is shown; the other holds an on/off setting.
 */
package com.info.dto;

/** Navigation drawer entry. */
public class NavDrawerItem {
    private String title;
    /**
     * iconId stays 0 until setIconId is called. Both flags start false.
     */
    private int iconId;
    private boolean visibility, onOffSetting;

    public String getTitle() { return title; }
    public int getIconId() { return iconId; }
    public boolean isVisibility() { return visibility; }
    public boolean isOnOffSetting() { return onOffSetting; }
    public void setTitle(String title) { this.title = title; }
    public void setIconId(int iconId) { this.iconId = iconId; }
    public void setVisibility(boolean visibility) { this.visibility = visibility; }
    public void setOnOffSetting(boolean onOffSetting) { this.onOffSetting = onOffSetting; }
}
