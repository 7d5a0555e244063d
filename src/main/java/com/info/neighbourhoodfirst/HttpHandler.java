package com.info.neighbourhoodfirst;

import org.apache.http.client.utils.URIBuilder;

/** Sends one GPS fix to the tracking server (CommonUtilities.SENDURL). */
public class HttpHandler {

    /** GET SENDURL?dkey=..&lat=..&lon=..&alt=..&speed=..&accuracy=..; speed in km/h. Returns the body. */
    public String executeGet(String deviceKey, String lat, String lon, String alt, String speedKmh, String accuracy)
            throws Exception {
        URIBuilder uri = new URIBuilder(CommonUtilities.SENDURL)
                .addParameter("dkey", deviceKey)
                .addParameter("lat", lat)
                .addParameter("lon", lon)
                .addParameter("alt", alt)
                .addParameter("speed", speedKmh)
                .addParameter("accuracy", accuracy);
        return CustomHttpClient.execute(uri.build().toString(), null);
    }
}
