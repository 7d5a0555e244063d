/*
 * A nearby place with title, address and distance, all strings. The distance stays text, so
 * ordering by it needs parsing first.
 */
package com.info.dto;

/** Nearby place. */
public class PlacesDto {
    private String title, addresss, distancevalue;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getAddresss() { return addresss; }
    public void setAddresss(String addresss) { this.addresss = addresss; }
    public String getDistancevalue() { return distancevalue; }
    public void setDistancevalue(String distancevalue) { this.distancevalue = distancevalue; }
}
