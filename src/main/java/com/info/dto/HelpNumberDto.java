package com.info.dto;

/** Help number; fields are the columns of help_number_Table (Gson into SQLite). */
public class HelpNumberDto {
    private int HelpMaster_ID, UserId, TownCityId;
    private String HelpNo, HelpTypeName;

    public void setHelpMaster_ID(int helpMaster_ID) { HelpMaster_ID = helpMaster_ID; }
    public void setHelpNo(String helpNo) { HelpNo = helpNo; }
    public void setHelpTypeName(String helpTypeName) { HelpTypeName = helpTypeName; }
}
