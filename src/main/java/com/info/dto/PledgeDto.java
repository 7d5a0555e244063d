/*
 * Pledge content filled from JSON keys that match its field names. It is read-only. FromDate and
 * ToDate are plain strings, and the icon and logo are string values.
 */
package com.info.dto;

/** Pledge content (Gson). */
public class PledgeDto {
    private int PledgeContentId;
    private String PledgeTitle, Pledge, FromDate, ToDate, PledgeIcon, PledgeLogo;

    public int getPledgeContentId() { return PledgeContentId; }
    public String getPledgeTitle() { return PledgeTitle; }
    public String getPledge() { return Pledge; }
    public String getFromDate() { return FromDate; }
    public String getToDate() { return ToDate; }
    public String getPledgeIcon() { return PledgeIcon; }
    public String getPledgeLogo() { return PledgeLogo; }
}
