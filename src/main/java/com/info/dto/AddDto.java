/*
 * Holds one banner ad: its link, title and image address, plus a decoded picture set separately.
 * Plain getters and setters with no checks.
 */
package com.info.dto;

import android.graphics.Bitmap;

/** Banner ad, filled by hand from the ad JSON. */
public class AddDto {
    private int id;
    private String url, titel, imagUrl;
    private Bitmap bitmap;

    public void setId(int id) { this.id = id; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public void setTitel(String titel) { this.titel = titel; }
    public String getImagUrl() { return imagUrl; }
    public void setImagUrl(String imagUrl) { this.imagUrl = imagUrl; }
    /**
     * Null until setBitmap is called.
     */
    public Bitmap getBitmap() { return bitmap; }
    public void setBitmap(Bitmap bitmap) { this.bitmap = bitmap; }
}
