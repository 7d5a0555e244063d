/*
 * A member profile whose field names serve as both JSON keys and column names, so one object can
 * be parsed and stored without renaming. Most fields have both accessors. MemberId, CreatedDate,
 * UpdatedDate and IsActive have only setters, so they can be stored but not read back through this
 * class.
 */
package com.info.dto;

/** Member profile; fields are the columns of table_member (Gson into SQLite). */
public class MemberDto {
    /**
     * The three ids are ints. The dates and IsActive are strings taken as given, with no parsing.
     */
    private int MemberId, TownCityId, UserId;
    /**
     * FirstName and LastName are kept apart; joining them for display is left to the caller.
     */
    private String FirstName, LastName, Address, Mobile, Email, CreatedDate, UpdatedDate, IsActive, ProfileImage;

    public void setMemberId(int memberId) { MemberId = memberId; }
    public String getFirstName() { return FirstName; }
    public void setFirstName(String firstName) { FirstName = firstName; }
    public String getLastName() { return LastName; }
    public void setLastName(String lastName) { LastName = lastName; }
    public String getAddress() { return Address; }
    public void setAddress(String address) { Address = address; }
    public String getMobile() { return Mobile; }
    public void setMobile(String mobile) { Mobile = mobile; }
    public String getEmail() { return Email; }
    public void setEmail(String email) { Email = email; }
    public void setCreatedDate(String createdDate) { CreatedDate = createdDate; }
    public void setUpdatedDate(String updatedDate) { UpdatedDate = updatedDate; }
    public void setIsActive(String isActive) { IsActive = isActive; }
    public int getTownCityId() { return TownCityId; }
    public void setTownCityId(int townCityId) { TownCityId = townCityId; }
    public String getProfileImage() { return ProfileImage; }
    public void setProfileImage(String profileImage) { ProfileImage = profileImage; }
    public int getUserId() { return UserId; }
    public void setUserId(int userId) { UserId = userId; }
}
