/*
 * One point, held both as a latlong string and as separate double lat and lon values, with an int
 * row id.
 */
package com.info.dto;

/** Geofence point / stored row. */
public class LatLong {
    private int id;
    private String latlong;
    /**
     * The string and the two doubles are set independently; nothing here keeps them in step.
     */
    private double lat, lon;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getLatlong() { return latlong; }
    public void setLatlong(String latlong) { this.latlong = latlong; }
    public double getLat() { return lat; }
    public double getLon() { return lon; }
    public void setLat(double lat) { this.lat = lat; }
    public void setLon(double lon) { this.lon = lon; }
}
