/*
 * One lost-article type with its id, display name and two label texts. Serializable, so lists of
 * it can travel inside ArticleTypeDataWrapper.
 */
package com.info.dto;

import java.io.Serializable;

/** Lost-article type. */
public class ArticleTypeDto implements Serializable {
    private int artivleid;
    /**
     * lable1 and lable2 are independent strings, each with its own getter and setter.
     */
    private String artivleName, lable1, lable2;

    public int getArtivleid() { return artivleid; }
    public void setArtivleid(int artivleid) { this.artivleid = artivleid; }
    public String getArtivleName() { return artivleName; }
    public void setArtivleName(String artivleName) { this.artivleName = artivleName; }
    public String getLable1() { return lable1; }
    public void setLable1(String lable1) { this.lable1 = lable1; }
    public String getLable2() { return lable2; }
    public void setLable2(String lable2) { this.lable2 = lable2; }
}
