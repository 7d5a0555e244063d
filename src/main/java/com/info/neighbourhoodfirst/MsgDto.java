package com.info.neighbourhoodfirst;

/** Message text and link shown on the about pages. */
public class MsgDto {
    private String masg, url;

    public String getMasg() { return masg; }
    public void setMasg(String masg) { this.masg = masg; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
