/*
 * One article chosen for a complaint: its type id and type name, its number, one extra field, and
 * the name of a document image. Serializable.
 */
package com.info.dto;

import java.io.Serializable;

/** Article chosen for a complaint. */
public class SelectedArticleDto implements Serializable {
    /**
     * Every string is stored as given; articleNumber gets no format check.
     */
    private String articleNumber, otherField1, articleTypeName, docImageName;
    /**
     * articleTypeid is stored beside articleTypeName, and nothing here keeps the two consistent.
     */
    private int articleTypeid;

    public String getArticleNumber() { return articleNumber; }
    public void setArticleNumber(String articleNumber) { this.articleNumber = articleNumber; }
    public String getOtherField1() { return otherField1; }
    public void setOtherField1(String otherField1) { this.otherField1 = otherField1; }
    public String getArticleTypeName() { return articleTypeName; }
    public void setArticleTypeName(String articleTypeName) { this.articleTypeName = articleTypeName; }
    public int getArticleTypeid() { return articleTypeid; }
    public void setArticleTypeid(int articleTypeid) { this.articleTypeid = articleTypeid; }
    public String getDocImageName() { return docImageName; }
    public void setDocImageName(String docImageName) { this.docImageName = docImageName; }
}
