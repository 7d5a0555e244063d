/*
 * One category row. Id and name can be read back; the creation date and active flag can only be
 * written through this class.
 */
package com.info.dto;

/** Row of the category table. */
public class CategoryDto {
    private int categoryId;
    /**
     * isActive is a String, not a boolean, so the text is stored exactly as given.
     */
    private String categoryName, createdDate, isActive;

    public int getCategoryId() { return categoryId; }
    public String getCategoryName() { return categoryName; }
    public void setCategoryId(int categoryId) { this.categoryId = categoryId; }
    public void setCategoryName(String categoryName) { this.categoryName = categoryName; }
    public void setCreatedDate(String createdDate) { this.createdDate = createdDate; }
    public void setIsActive(String isActive) { this.isActive = isActive; }
}
