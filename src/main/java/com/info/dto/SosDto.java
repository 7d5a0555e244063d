/*
 * A quick-call number with a row id. The number is a string, so leading zeros and a plus sign are
 * kept.
 */
package com.info.dto;

/** Quick-call / SOS number. */
public class SosDto {
    private int id;
    private String contactNo;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getContactNo() { return contactNo; }
    public void setContactNo(String contactNo) { this.contactNo = contactNo; }
}
