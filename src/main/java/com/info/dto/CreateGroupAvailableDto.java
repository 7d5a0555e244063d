/*
 * A close group as the server describes it. Gson matches fields by exact name, so the capitalised
 * field names must equal the JSON keys.
 */
package com.info.dto;

/** Close group administered by the user (Gson). */
public class CreateGroupAvailableDto {
    /**
     * RowId, NoOfMembers, GenerateKey, CreatedDate and ImeiNo have no setter and get their values
     * from parsing.
     */
    private int RowId;
    /**
     * NoOfMembers is a String, so a caller must parse it to use it as a count.
     */
    private String GroupName, AcceptMember, NoOfMembers, GenerateKey, CreatedDate, ImeiNo;

    public int getRowId() { return RowId; }
    public String getGroupName() { return GroupName; }
    public void setGroupName(String groupName) { GroupName = groupName; }
    public String getAcceptMember() { return AcceptMember; }
    public void setAcceptMember(String acceptMember) { AcceptMember = acceptMember; }
    public String getNoOfMembers() { return NoOfMembers; }
    public String getGenerateKey() { return GenerateKey; }
    public String getCreatedDate() { return CreatedDate; }
    public String getImeiNo() { return ImeiNo; }
}
