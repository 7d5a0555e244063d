package com.info.dto;

import android.graphics.Bitmap;

/** Help image: a bitmap, or else a drawable. */
public class ImgDto {
    private Bitmap imageBitMap;
    private int imagedrawable;

    public Bitmap getImageBitMap() { return imageBitMap; }
    public int getImagedrawable() { return imagedrawable; }
}
