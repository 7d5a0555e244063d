package com.info.dto;

/** Nearby place. */
public class PlacesDto {
    private String title, addresss, distancevalue;

    public String getTitle() { return title; }
    public String getAddresss() { return addresss; }
    public String getDistancevalue() { return distancevalue; }
}
