/*
 * A staff profile whose field names serve as both JSON keys and column names. EmployeeId,
 * DesignationId, DepartmentId, CreateDate and IsActive have only setters, and ImeiNo has neither
 * getter nor setter, so it is filled only by parsing.
 */
package com.info.dto;

/** Staff profile; fields are the columns of table_staff (Gson into SQLite). */
public class StaffDto {
    /**
     * All five ids are ints, so a missing JSON value leaves them at 0.
     */
    private int EmployeeId, DesignationId, DepartmentId, TownCityId, UserId;
    /**
     * The creation date key is CreateDate, not CreatedDate as in MemberDto, so the incoming JSON
     * must use that exact spelling. The other strings are stored as given.
     */
    private String FirstName, LastName, Email, Mobile, Address, CreateDate, ProfileImage, DesignationName, ImeiNo, IsActive;

    public void setEmployeeId(int employeeId) { EmployeeId = employeeId; }
    public String getFirstName() { return FirstName; }
    public void setFirstName(String firstName) { FirstName = firstName; }
    public String getLastName() { return LastName; }
    public void setLastName(String lastName) { LastName = lastName; }
    public String getEmail() { return Email; }
    public void setEmail(String email) { Email = email; }
    public String getMobile() { return Mobile; }
    public void setMobile(String mobile) { Mobile = mobile; }
    public String getAddress() { return Address; }
    public void setAddress(String address) { Address = address; }
    public void setCreateDate(String createDate) { CreateDate = createDate; }
    public String getProfileImage() { return ProfileImage; }
    public void setProfileImage(String profileImage) { ProfileImage = profileImage; }
    public void setDesignationId(int designationId) { DesignationId = designationId; }
    public void setDepartmentId(int departmentId) { DepartmentId = departmentId; }
    public String getDesignationName() { return DesignationName; }
    public void setDesignationName(String designationName) { DesignationName = designationName; }
    public void setIsActive(String isActive) { IsActive = isActive; }
    public int getTownCityId() { return TownCityId; }
    public void setTownCityId(int townCityId) { TownCityId = townCityId; }
    public int getUserId() { return UserId; }
    public void setUserId(int userId) { UserId = userId; }
}
