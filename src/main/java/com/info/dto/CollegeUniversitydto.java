package com.info.dto;

/** College/branch of a town (Gson). */
public class CollegeUniversitydto {
    private String CollegeId, CollegeName;

    public String getCollegeId() { return CollegeId; }
    public String getCollegeName() { return CollegeName; }
}
