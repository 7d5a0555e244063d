/*
 * Gathers fixed key texts as public static String fields, so other code can refer to them by field
 * name instead of repeating literals. The fields are not final, so any code can reassign one at
 * runtime, and every later reader then sees the new text.
 */
package com.info.comman;

public class ParameterUtil {

	public static String ID="ID";
	public static String towncityid="TownCityId";
	public static String categoryid="categoryid";
	public static String FatherName="fathername";
	public static String Password="password";
	public static String NewPassword="NewPassword";
	public static String OldPassword="OldPassword";
	public static String UserName="username";
	public static String Address="address";
	public static String ImeiNo="ImeiNo";
    public static String AdminImeiNo="AdminImeiNo";
	public static String deviceID="deviceID";
	public static String ProfileImage="ProfileImage";
    public static String CitizenCopImage="CitizenCopImage";
	public static String FirstName="FirstName";
	public static String LastName="LastName";
	public static String MobileNo="MobileNo";
	public static String EmailId="emailId";
	/**
	 * This text and EmailId's differ only in letter case ("EmailId" versus "emailId"), so they are
	 * not equal as Java strings.
	 */
	public static String EmailId_forgot="EmailId";
	public static String contactinfo="contactinfo";
	public static String Name="name";
	public static String PhoneNo="phoneno";
    public static String ComplaintId="complaintId";    
    public static String ComplaintNo="complaintno";
    public static String ComplainType="complainttype";
    public static String ComplainFrom="complaintfrom";
    /**
     * Holds the same text as Description further down, so the two fields give the same key as long
     * as neither is reassigned.
     */
    public static String Discription="Description";
    public static String memberid="MemberId";
    public static String ArticleJson="articlesjson";
    public static String LostTheftLocation="losttheftlocation";
    public static String LostTheftdatetime="losttheftdatetime";   
    public static String audiopath="audiopath";
    public static String VideoPath="VideoPath";
    public static String SenderImeino="senderimeino";
    public static String Longtitude="Longtitude";
    public static String Latitude="Latitude";
    public static String AcceptanceStatus="AcceptanceStatus";
    public static String NewGroupName="NewGroupName";
    public static String GroupName="GroupName";
    public static String LocationType= "LocationType";
    /**
     * imeino, imeiNo and ImeiNo are three different strings that differ only in capitalisation, so
     * the exact spelling a key needs decides which field to use.
     */
    public static String imeino= "imeino";
    public static String NickName= "NickName";
    public static String OnOffSetting= "OnOffSetting";
    
    /**
     * Lat and Lng hold texts that are separate from the Latitude and Longtitude fields above.
     */
    public static String Lat="Lat";
    public static String Lng="Lng";
    public static String imeiNo="imeiNo";
    public static String UserId="UserId";
	public static String Description="Description";
	public static String EnquiryDate="EnquiryDate";
	public static String SendDate="SendDate";
	public static String SendTime="SendTime";
	public static String LastLocatDateTime = "LastLocatDateTime";

	public static String MemberImeiNo = "MemberImeiNo";
	public static String OldGroupName = "OldGroupName";
	public static String AdminGenerateKey = "AdminGenerateKey";




}
