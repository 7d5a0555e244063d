/*
 * One member of a close group, read from JSON keys of the same names, with location, nickname and
 * on/off fields. Serializable.
 */
package com.info.dto;

import java.io.Serializable;

/** Member of a close group (Gson). */
public class GroupMemberDto implements Serializable {
    private int MemberId;
    /**
     * Lat and Lng are strings, so callers must parse them before using them as coordinates.
     */
    private String ImeiNo, NickName, Lat, Lng, GroupName, CreatedDate, OnOffSetting, LocationType, Address;

    public int getMemberId() { return MemberId; }
    public String getImeiNo() { return ImeiNo; }
    public String getNickName() { return NickName; }
    public String getLat() { return Lat; }
    public String getLng() { return Lng; }
    public String getGroupName() { return GroupName; }
    public String getCreatedDate() { return CreatedDate; }
    public String getOnOffSetting() { return OnOffSetting; }
    public String getLocationType() { return LocationType; }
    public String getAddress() { return Address; }
    /**
     * Address is the only field with a setter, so it can be filled in or replaced after parsing.
     */
    public void setAddress(String address) { Address = address; }
}
