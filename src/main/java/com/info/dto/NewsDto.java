/*
 * One news item: id, title, subtitle and time text, with an optional decoded picture.
 */
package com.info.dto;

import android.graphics.Bitmap;

/** News item. */
public class NewsDto {
    private int id;
    /**
     * time is a String, not a parsed date.
     */
    private String title, subtitle, time;
    /**
     * imgBitMap is null until setImgBitMap is called, so readers must allow for a missing picture.
     */
    private Bitmap imgBitMap;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getSubtitle() { return subtitle; }
    public void setSubtitle(String subtitle) { this.subtitle = subtitle; }
    public Bitmap getImgBitMap() { return imgBitMap; }
    public void setImgBitMap(Bitmap imgBitMap) { this.imgBitMap = imgBitMap; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
}
