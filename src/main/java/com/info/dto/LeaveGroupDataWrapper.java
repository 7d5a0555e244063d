package com.info.dto;

import java.io.Serializable;
import java.util.ArrayList;

/** Carries the groups to leave in an Intent. */
public class LeaveGroupDataWrapper implements Serializable {
    private ArrayList<LeaveGroupDTO> leaveGroups;

    public LeaveGroupDataWrapper(ArrayList<LeaveGroupDTO> leaveGroups) { this.leaveGroups = leaveGroups; }

    public ArrayList<LeaveGroupDTO> getLeaveGroups() { return leaveGroups; }
}
