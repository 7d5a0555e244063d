package com.info.neighbourhoodfirst;

import android.util.Log;

import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;

import java.io.File;

/** Profile image upload. */
public class UploadFileFunction {

    /**
     * Multipart POST of the file (part "uploaded_file") to IMAGEURL_UPLOAD_PROFILE_IMAGE. Returns
     * the trimmed server text ("ok" on success), or "fail" on any error; never null, never throws.
     */
    public static String uploaImageLargeFile(String filePath) {
        try {
            return CustomHttpClient.execute(CommonUtilities.IMAGEURL_UPLOAD_PROFILE_IMAGE, MultipartEntityBuilder.create()
                    .addPart("uploaded_file", new FileBody(new File(filePath))).build()).trim();
        } catch (Exception e) {
            Log.e("UploadFileFunction", e.toString());
            return "fail";
        }
    }
}
