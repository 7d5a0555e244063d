/*
 * Holds the complainant's name, father's name, address, phone and email, and the complaint number
 * and source. It also holds the location, category, IMEI, article and bill image names, and the
 * user and town ids, all as flat strings with an int row id. Every value is stored as given, with
 * no format check.
 */
package com.info.dto;

import java.io.Serializable;

/** General details of a lost/theft complaint. */
public class MobileComplaintDto implements Serializable {
    private int id;
    /**
     * dateTime, date and time are three separate strings. Nothing here derives one from another,
     * so a caller must set each one it needs.
     */
    private String name, fatherName, address, phoneno, complaintNo, complaintFrom, location, dateTime, date, time,
            category, emailAddress, imeiNo, articleName, billImageName, userId, townCityId;

    /**
     * id has a setter but no getter, so it cannot be read back through this class.
     */
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getFatherName() { return fatherName; }
    public void setFatherName(String fatherName) { this.fatherName = fatherName; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getPhoneno() { return phoneno; }
    public void setPhoneno(String phoneno) { this.phoneno = phoneno; }
    public String getComplaintNo() { return complaintNo; }
    public void setComplaintNo(String complaintNo) { this.complaintNo = complaintNo; }
    public String getComplaintFrom() { return complaintFrom; }
    public void setComplaintFrom(String complaintFrom) { this.complaintFrom = complaintFrom; }
    public String getLocation() { return location; }
    public void setLocation(String location) { this.location = location; }
    public String getDateTime() { return dateTime; }
    public void setDateTime(String dateTime) { this.dateTime = dateTime; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }
    public String getEmailAddress() { return emailAddress; }
    public void setEmailAddress(String emailAddress) { this.emailAddress = emailAddress; }
    public String getImeiNo() { return imeiNo; }
    public void setImeiNo(String imeiNo) { this.imeiNo = imeiNo; }
    /**
     * articleName has a getter but no setter, so it cannot be given a value through this class.
     */
    public String getArticleName() { return articleName; }
    /**
     * billImageName holds a file name as text, not image data.
     */
    public String getBillImageName() { return billImageName; }
    public void setBillImageName(String billImageName) { this.billImageName = billImageName; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getTownCityId() { return townCityId; }
    public void setTownCityId(String townCityId) { this.townCityId = townCityId; }
}
