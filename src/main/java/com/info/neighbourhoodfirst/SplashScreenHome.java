/*
 * Shows a splash screen with the logo of the town or city saved in the "logindata" preferences,
 * then opens NeighbourhoodHomeActivity and finishes. onCreate looks up the town record through
 * TownCityAccessFunction and keeps its logo file name in towncityImgName, then checks both storage
 * permissions. Once they are granted, showTownshipLogo shows a cached copy from external storage,
 * downloads the logo with DownloadImage, or falls back to a bundled drawable. A logo path that
 * succeeds sends message 0 to splashHandler, which starts the home screen after 2 or 3 seconds;
 * denying the permissions closes the activity instead.
 */
package com.info.neighbourhoodfirst;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.info.comman.ScalableImageView;
import com.info.dbHandl.TownCityAccessFunction;
import com.info.dto.TownCityDto;
import com.info.permission_util.PermissionUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class SplashScreenHome extends DashBoard {

    ScalableImageView imagCompanyLogo;

    Bitmap logoBitmap;
    Dialog progDailog1;


    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult only handles a result
     * carrying this same value.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 111;

    /**
     * Both permissions are always requested together, and the result counts as granted only when
     * PermissionUtil.verifyPermissions accepts the whole grantResults array.
     */
    private static String[] PERMISSIONS_EXTERNAL_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private View mLayout;
    TownCityDto dtoTowncity;
    TownCityAccessFunction towncityAccessFunction;
    /**
     * An empty name makes showTownshipLogo use the bundled drawable; otherwise it is both the
     * suffix of the download URL and the file name of the cached copy.
     */
    String towncityImgName = "";

    private String TAG = "SplashScreenHome Permission";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_splash_screen_home);
        mLayout = findViewById(R.id.root_layout);


        imagCompanyLogo = (ScalableImageView) findViewById(R.id.logo);
        dtoTowncity=new TownCityDto();

        // When no town id has been saved, "0" is used and passed on to getAllTownDtoData as the id
        // to look up.
        SharedPreferences prefs = getSharedPreferences("logindata", MODE_APPEND);
        CommonUtilities.TOWNCITY_ID = prefs.getString("towncityid", "0");
        prefs.getString("towncityid", "0");

        towncityAccessFunction=new TownCityAccessFunction(getApplicationContext());

        dtoTowncity = towncityAccessFunction.getAllTownDtoData(CommonUtilities.TOWNCITY_ID);

          towncityImgName=dtoTowncity.getTownCityLogo();
        Log.e("=-==========","====scren=home==logo name=="+towncityImgName);

        // Every logo path, and so the move to the home screen, starts here, because
        // showTownshipLogo runs only after the storage permissions are confirmed.
        show_ReadWrite_Permission_Alert();
    }



    /**
     * Returns false when there is no active network at all, and also when one exists but is not
     * connected.
     */
    public static boolean haveInternet(Context context) {
        NetworkInfo info = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return info != null && info.isConnected();
    }


    /**
     * Only message 0 is acted on; both showTownshipLogo and DownloadImage send it with a delay,
     * and finish removes the splash from the back stack so Back does not return to it.
     */
    Handler splashHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {

                Intent i = new Intent(SplashScreenHome.this, NeighbourhoodHomeActivity.class);
                startActivity(i);
                finish();
            }

        }
    };

    /**
     * Fetches the same URL twice: the first connection is decoded into the returned bitmap, the
     * second stream is copied byte for byte into the cache file. The bitmap is decoded before the
     * file is written, so a failure while writing still returns it; null is returned when decoding
     * or the connection fails.
     */
    Bitmap downloadFile(String file){
        Log.e("========file======","========"+file);

        Bitmap bmp = null;
        URL downloadURL = null;
        try {
            downloadURL = new URL(file);

        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        }

        try {
            HttpURLConnection connection = (HttpURLConnection) downloadURL.openConnection();
            connection.setDoInput(true);
            connection.connect();
            bmp = BitmapFactory.decodeStream(connection.getInputStream());

            int count;

            // input stream to read file - with 8k buffer
            InputStream input = new BufferedInputStream(downloadURL.openStream(), 8192);

            // Output stream to write file
            String PATH = Environment.getExternalStorageDirectory().toString() + "/" + CommanFunction.directoryName + "/" + CommanFunction.subDirectoryName;
            // The file is named from the towncityImgName field, not from the URL argument, so it
            // matches the name showTownshipLogo looks for.
            File file1 = new File(PATH, towncityImgName);

            OutputStream output = new FileOutputStream(file1);

            byte data[] = new byte[1024];

            // read returns -1 at end of stream; each pass writes only the count bytes actually
            // read, so the last partial buffer is not padded.
            while ((count = input.read(data)) != -1) {
                output.write(data, 0, count);
            }

            // flushing output
            output.flush();

            // closing streams
            output.close();
            input.close();

        } catch (Exception e) {
            e.printStackTrace();
            // A part-written copy would pass for the cached logo at the next launch.
            new File(Environment.getExternalStorageDirectory() + "/" + CommanFunction.directoryName + "/" + CommanFunction.subDirectoryName, towncityImgName).delete();
        }
        return bmp;
    }


    /**
     * onPreExecute shows a progress dialog on the UI thread, doInBackground downloads off it, and
     * onPostExecute dismisses the dialog, shows the bitmap and schedules the move to the home
     * screen.
     */
    class DownloadImage extends AsyncTask<String, String, String> {

        private final WeakReference<SplashScreenHome> activityRef;

        public DownloadImage(SplashScreenHome context) {

            activityRef = new WeakReference<>(context);

        }

        @Override
        protected String doInBackground(String... imageNames) {
            try {

                Log.e("=============", "==========" + imageNames[0]);
                // The logo URL is IMAGEURL_UNIVERSITY_LOGO followed by the image name. The bitmap
                // goes into the logoBitmap field, which onPostExecute reads.
                logoBitmap = downloadFile(CommonUtilities.IMAGEURL_UNIVERSITY_LOGO + imageNames[0]);

            } catch (Exception e) {
            }

            // The result string is not used; onPostExecute reads logoBitmap instead.
            return null;

        }

        @Override
        protected void onPreExecute() {
            String loading = getResources().getString(R.string.loading);
            String please_wait = getResources().getString(R.string.please_wait);
            progDailog1 = ProgressDialog.show(SplashScreenHome.this, loading, please_wait, true);
            progDailog1.show();
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // Any exception from dismissing the dialog is ignored, so the logo and navigation
                // steps below still run.
                progDailog1.dismiss();
                progDailog1 = null;
            } catch (Exception e) {

            }

            // If the activity has been collected or is finishing, neither the logo nor the
            // navigation message is posted.
            if (activityRef.get() != null && !activityRef.get().isFinishing()) {
                Log.e("=========", "==on post=====profile image");

                imagCompanyLogo.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imagCompanyLogo.setVisibility(View.VISIBLE);
                // If the download failed, logoBitmap is null here and the view is given no image,
                // but navigation is still scheduled below.
                imagCompanyLogo.post(new Runnable() {
                    public void run() {
                        imagCompanyLogo.setImageBitmap(logoBitmap);
                    }
                });

                // This path waits 2000 ms, while the cached-file and bundled-logo paths in
                // showTownshipLogo wait 3000 ms.
                splashHandler.sendEmptyMessageDelayed(0, 2000);

            }


        }
    }

    /**
     * Decodes in two passes: the first reads only the dimensions, the second decodes with a
     * power-of-two sample size found from them. Each pass opens its own stream from the content
     * resolver.
     */
    private Bitmap decodeUri(Uri selectedImage) throws FileNotFoundException {

        // Decode image size
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(getContentResolver().openInputStream(selectedImage), null, o);


        // The new size we want to scale to
        final int REQUIRED_SIZE = 50;

        int width_tmp = o.outWidth, height_tmp = o.outHeight;
        int scale = 1;
        // Halves until either half would drop below 50. Example: 400x300 gives 200x150 (scale 2),
        // then 100x75 (scale 4); 50 and 37 fails, so scale stays 4.
        while (true) {
            if (width_tmp / 2 < REQUIRED_SIZE
                    || height_tmp / 2 < REQUIRED_SIZE) {
                break;
            }
            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;
        }

        // Decode with inSampleSize
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        return BitmapFactory.decodeStream(getContentResolver().openInputStream(selectedImage), null, o2);

    }


    /**
     * Scales the bitmap to the display width and keeps its aspect ratio. Example: display width
     * 1080 and a 540x360 bitmap give ratio 1.5 and height 720, so both scale factors are 2.0. A
     * null bitmap, or any failure, ends in a null result.
     */
    public Bitmap scaleBitmap(Bitmap bitmaps) {

        try {
            int width = getWindowManager().getDefaultDisplay().getWidth();
            float ratio = (float) bitmaps.getWidth() / (float) bitmaps.getHeight();
            int height = Math.round((float) width / ratio);
            Bitmap result = null;
            if (bitmaps == null) {
                return result;
            } else {

                int iconwidth = bitmaps.getWidth();
                int iconHeight = bitmaps.getHeight();
                Log.e("=======width=====", "width===" + iconwidth);
                Log.e("=======height=====", "width===" + iconHeight);

                Matrix matrix = new Matrix();
                float scaleWidth = ((float) width) / iconwidth;
                float scaleHeight = ((float) height) / iconHeight;
                matrix.postScale(scaleWidth, scaleHeight);


                result = Bitmap.createBitmap(bitmaps, 0, 0, bitmaps.getWidth(), bitmaps.getHeight(), matrix, true);
                return result;
            }

        } catch (Exception e) {

        }

        return null;
    }

    /**
     * Decides which logo to show. A file that exists and is not empty is shown from storage. A
     * missing or empty file is downloaded when a network is connected; without one, a toast is
     * shown and no navigation is scheduled. If the directory is missing or not a directory,
     * nothing is shown or scheduled.
     */
    void showTownshipLogo() {

        if (!CommanFunction.checkString(towncityImgName, "").equalsIgnoreCase("")) {
            // Both CommanFunction location helpers are called with the directory names before the
            // directory below is checked.
            CommanFunction.getFileLocation(SplashScreenHome.this, CommanFunction.directoryName);
            CommanFunction.getFileLocationCompanyLogo(SplashScreenHome.this, CommanFunction.subDirectoryName);
            File dir = new File(Environment.getExternalStorageDirectory() + "/" + CommanFunction.directoryName + "/" + CommanFunction.subDirectoryName);
            Log.e("", "before profile dialog call*********");
            if (dir.exists()) {
                if (dir.isDirectory()) {

                    File file = new File(dir, towncityImgName);
                    if (file.exists()) {
                        // A zero-length file goes to download like a missing one.
                        if (file.length() > 0) {
                            Log.e("file exists K if me", "file exists K if me 1**" + " sdcard");

                            Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());

                            imagCompanyLogo.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            imagCompanyLogo.setImageBitmap(myBitmap);
                            imagCompanyLogo.setVisibility(View.VISIBLE);
                            splashHandler.sendEmptyMessageDelayed(0, 3000);
                        } else {
                            if (!haveInternet(getApplicationContext())) {
                                Toast.makeText(SplashScreenHome.this, "Internet Connection Required", 4000).show();
                                return;
                            } else {
                                Log.e("file exists K if me", "file** ka else sdcard");
                                new DownloadImage(SplashScreenHome.this).execute(towncityImgName);
                            }
                        }
                    } else {
                        Log.e("file exists K else me", "file exists K else me**");

                        if (!haveInternet(getApplicationContext())) {
                            Toast.makeText(SplashScreenHome.this, "Internet Connection Required", 4000).show();
                            return;
                        } else {
                            new DownloadImage(SplashScreenHome.this).execute(towncityImgName);
                        }

                    }
                }
            }
        } else {
            // With no logo name the bundled drawable is shown, and no storage access or network is
            // needed on this path.
            imagCompanyLogo.setImageResource(R.drawable.citizencop_finallogo);
            imagCompanyLogo.setVisibility(View.VISIBLE);
            splashHandler.sendEmptyMessageDelayed(0, 3000);
        }

    }

    /**
     * On the rationale path, OK requests the permissions; the logo step then runs once, in
     * onRequestPermissionsResult, if the permissions are granted.
     */
    private void requestExternalStoragePermissions() {
        // READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE permission has not been granted.

        // Provide an additional rationale to the user if the permission was not granted
        // and the user would benefit from additional context for the use of the permission.
        // For example if the user has previously denied the permission.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            Log.i(TAG, "Displaying External Storage permission rationale to provide additional context.");

            Snackbar.make(mLayout, R.string.permission_sdcard_rationale,
                    Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ActivityCompat.requestPermissions(SplashScreenHome.this, PERMISSIONS_EXTERNAL_STORAGE,
                                    REQUEST_EXTERNAL_STORAGE );
                        }
                    })
                    .show();
        } else {
            // Storage permissions have not been granted yet. Request them directly.
            ActivityCompat.requestPermissions(this, PERMISSIONS_EXTERNAL_STORAGE, REQUEST_EXTERNAL_STORAGE);

        }
    }

    /**
     * Storage results go through PermissionUtil.verifyPermissions; any other request code is
     * passed to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_EXTERNAL_STORAGE) {
            // Received permission result for storage permissions.
            Log.i(TAG, "Received response for contact permissions request.");
            // Check if both permissions were granted.
            if (PermissionUtil.verifyPermissions(grantResults)) {
                // Both permissions are granted, continue showing the township logo.
                Snackbar.make(mLayout, R.string.permision_available_read_write_sdcrd, Snackbar.LENGTH_SHORT).show();
                showTownshipLogo();
            } else {
                // Permissions were not granted.
                Log.i(TAG, "REQUEST_EXTERNAL_STORAGE permissions were NOT granted.");
                Snackbar.make(mLayout, R.string.permissions_not_granted, Snackbar.LENGTH_SHORT).show();
                // On denial the splash closes without reaching the home screen, because no
                // navigation message has been sent.
                finish();
            }

        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void show_ReadWrite_Permission_Alert(){
        Log.i(TAG, "Show Sdcard Read Write. Checking permission.");
        // The logo step runs directly only when both permissions are already granted; if either is
        // missing, the request path is taken.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            showTownshipLogo();
            Log.i(TAG, "Read Write SD Card permissions have already been granted.");
        } else {

            Log.i(TAG, "Read Write SD Card permissions has NOT been granted. Requesting permissions.");
            requestExternalStoragePermissions();
        }
    }
}
