/*
 * A close group the user belongs to. Its read-only fields are filled by Gson from JSON keys of the
 * same names. Serializable.
 */
package com.info.dto;

import java.io.Serializable;

/** Close group the user belongs to (Gson). */
public class LeaveGroupDTO implements Serializable {
    private String ImeiNo, GroupName, CreatedDate, GenerateKey;

    public String getImeiNo() { return ImeiNo; }
    public String getGroupName() { return GroupName; }
    public String getCreatedDate() { return CreatedDate; }
    public String getGenerateKey() { return GenerateKey; }
}
