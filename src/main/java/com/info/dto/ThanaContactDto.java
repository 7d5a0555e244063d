/*
 * One emergency contact with name, number, designation, town id and a sequence number. ContactId,
 * TownCityId and SeqNo can be set but not read back through this class.
 */
package com.info.dto;

/** Emergency contact; fields are the columns of table_university_contact_directory except the Id key (Gson into SQLite). */
public class ThanaContactDto {
    private int ContactId, TownCityId, SeqNo;
    /**
     * ContactNo is a String, so its formatting and any leading zeros stay as given.
     */
    private String Name, ContactNo, Designation;

    public void setContactId(int contactId) { ContactId = contactId; }
    public String getName() { return Name; }
    public void setName(String name) { Name = name; }
    public String getContactNo() { return ContactNo; }
    public void setContactNo(String contactNo) { ContactNo = contactNo; }
    public void setTownCityId(int townCityId) { TownCityId = townCityId; }
    public String getDesignation() { return Designation; }
    public void setDesignation(String designation) { Designation = designation; }
    public void setSeqNo(int seqNo) { SeqNo = seqNo; }
}
