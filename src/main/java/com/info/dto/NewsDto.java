package com.info.dto;

import android.graphics.Bitmap;

/** News item. */
public class NewsDto {
    private int id;
    private String title, subtitle, time;
    private Bitmap imgBitMap;

    public int getId() { return id; }
    public String getTitle() { return title; }
    public String getSubtitle() { return subtitle; }
    public Bitmap getImgBitMap() { return imgBitMap; }
    public String getTime() { return time; }
}
