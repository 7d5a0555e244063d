/*
 * Holds one stored complaint: its text, separate date and time, complaint id, position as two
 * strings, and the names of the attached image, video and audio files. It also carries user, town
 * and category ids, and can hold the picture itself as a Bitmap beside the file name. Every field
 * has a plain getter and setter with no checks.
 */
package com.info.dto;

import android.graphics.Bitmap;

/** Stored complaint. */
public class ImageDto {
    private int id;
    /**
     * lat and longi are strings, so a position must be parsed before use. corpDate and corpTime
     * are kept apart and set independently.
     */
    private String description, corpDate, corpTime, complaintid, lat, longi;
    /**
     * userId, townCityId and cateId are ids held as strings, unlike the int id of the row itself.
     */
    private String imageName, contactInfo, videoName, audioName, userId, townCityId, cateId;
    /**
     * The bitmap is separate from imageName; setting one does not change the other.
     */
    private Bitmap imgBitMap;

    public int getId() { return id; }
    public String getDescription() { return description; }
    public Bitmap getImgBitMap() { return imgBitMap; }
    public String getCorpDate() { return corpDate; }
    public String getCorpTime() { return corpTime; }
    public String getComplaintid() { return complaintid; }
    public String getLat() { return lat; }
    public String getLongi() { return longi; }
    public void setId(int id) { this.id = id; }
    public void setDescription(String description) { this.description = description; }
    public void setImgBitMap(Bitmap imgBitMap) { this.imgBitMap = imgBitMap; }
    public void setCorpDate(String corpDate) { this.corpDate = corpDate; }
    public void setCorpTime(String corpTime) { this.corpTime = corpTime; }
    public void setComplaintid(String complaintid) { this.complaintid = complaintid; }
    public void setLat(String lat) { this.lat = lat; }
    public void setLongi(String longi) { this.longi = longi; }
    public String getImageName() { return imageName; }
    public String getContactInfo() { return contactInfo; }
    public String getVideoName() { return videoName; }
    public String getAudioName() { return audioName; }
    public String getUserId() { return userId; }
    public String getTownCityId() { return townCityId; }
    public String getCateId() { return cateId; }
    public void setImageName(String imageName) { this.imageName = imageName; }
    public void setContactInfo(String contactInfo) { this.contactInfo = contactInfo; }
    public void setVideoName(String videoName) { this.videoName = videoName; }
    public void setAudioName(String audioName) { this.audioName = audioName; }
    public void setUserId(String userId) { this.userId = userId; }
    public void setTownCityId(String townCityId) { this.townCityId = townCityId; }
    public void setCateId(String cateId) { this.cateId = cateId; }
}
