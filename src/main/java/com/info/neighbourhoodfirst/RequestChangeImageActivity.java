/*
 * Lets the signed-in member or staff user replace their profile picture and upload it. onCreate
 * reads the login preferences and the local member or staff record to learn the current image
 * name. The select button opens a dialog that leads either to the camera, after a runtime
 * permission check, or to a gallery picker. onActivityResult stores the picture under one file
 * name, shows a 100x100 preview and rewrites the file at 300x300. The upload button runs
 * UploadImageASY, and when the user had no stored image name a second task sends that name to the
 * server over SOAP and, on a JSON success reply, writes it to the local database. profileImageName
 * carries the chosen file name through selection, storage and both network steps, and pg is the
 * progress dialog shared by both tasks.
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
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.info.comman.ParameterUtil;
import com.info.dbHandl.MemberAccessFunction;
import com.info.dbHandl.StaffAccessFunction;
import com.info.dto.MemberDto;
import com.info.dto.StaffDto;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlPullParserException;

public class RequestChangeImageActivity extends DashBoard {
    public static final int REQUEST_CAMERA_PERMISSION = 1;
    /**
     * Request code passed to requestPermissions in requestCameraPermission and matched in
     * onRequestPermissionsResult.
     */
    public static final int REQUEST_CAMERA = 0;
    public static final int REQUEST_CAMERA_VIDEO = 0;
    /**
     * Request codes for startActivityForResult; onActivityResult tells the camera result from the
     * gallery result by these two values.
     */
    public static final int REQUEST_Camera_ACTIVITY_CODE = 147;
    public static final int REQUEST_Gallery_ACTIVITY_CODE = 149;

    /**
     * SOAP endpoint, namespace, action and method used only by changeProfileImageOnServer to
     * record the new image name on the server.
     */
    private final String NAMESPACE = "http://n.service.example/";
    private final String URL = "http://n.service.example/MobileService.asmx?WSDL";
    private String SOAP_ACTION = "http://n.service.example/ChangeProfileImage";
    private String METHOD_NAME = "ChangeProfileImage";
    private String TAG = "CaptureNowActivity Permission";

    Toolbar mToolbar;
    ImageButton btnsetting;
    TextView txtName, txtInstitute, txtDesignation;
    Button btnSelectImage, btnUpload, btnChooseImage;
    /**
     * profileImageName is the file being prepared for upload; profileImageNamefromDto is the name
     * already stored locally, and an empty value means the server has not yet been told about any
     * image for this user.
     */
    String profileImageName = "", profileImageNamefromDto = "";
    TextView txtAttachmentMessage;
    ImageView imgProfile;
    Uri imageUri;
    Bitmap bitmapFromG;
    ProgressDialog pg;
    MemberAccessFunction memeberaccessFunction = null;
    StaffAccessFunction staffaccessFunction = null;
    MemberDto memeberdto;
    StaffDto staffdto;
    String university_aliasname_sustring = "";
    String roleName = "";
    LinearLayout mLayout;
    NodeList nodes;
    Document doc;
    String imeiNo;
    String imagenamesforsp = "";
    Dialog helpDialog;
    String ImageNameBefore = "";
    String ImageNameAfter = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_request_change_image);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // TimerMethod is inherited from DashBoard and runs before the views are looked up.
        TimerMethod();
        mLayout = (LinearLayout) findViewById(R.id.headLinearLayout);
        imgProfile = (ImageView) findViewById(R.id.imgView);
        btnSelectImage = (Button) findViewById(R.id.btnSelectImage);
        btnUpload = (Button) findViewById(R.id.btnUpload);
        // Both buttons share one listener class, which tells them apart by view id.
        btnSelectImage.setOnClickListener(new OnButtonClick());
        btnUpload.setOnClickListener(new OnButtonClick());


        memeberaccessFunction = new MemberAccessFunction(getApplicationContext());
        staffaccessFunction = new StaffAccessFunction(getApplicationContext());

        // Login values are copied into static CommonUtilities fields, with "0" when a key is
        // missing; USER_ID is later sent to the server and parsed as an integer for the local
        // update.
        SharedPreferences preferneces = getSharedPreferences("logindata", Context.MODE_APPEND);
        CommonUtilities.TOWNCITY_ID = preferneces.getString("towncityid", "0");
        preferneces.getString("towncityid", "0");
        CommonUtilities.USER_ID = preferneces.getString("userid", "0");
        roleName = preferneces.getString("rolename", "0");
        CommonUtilities.ROLE_NAME = preferneces.getString("rolename", "0");
        memeberdto = new MemberDto();
        staffdto = new StaffDto();
        // The role picks the local table that supplies the existing image name; any role other
        // than "Member", ignoring case, is treated as staff, and parseChangeProfileResponse uses
        // the same test to pick the table to update.
        if (roleName.equalsIgnoreCase("Member")) {
            memeberdto = memeberaccessFunction.getAllMemberData();
            profileImageNamefromDto = memeberdto.getProfileImage();
        } else {
            staffdto = staffaccessFunction.getAllStaffData();
            profileImageNamefromDto = staffdto.getProfileImage();
        }

    }


    /**
     * Returns true while the image view still shows the no_avat drawable, judged by comparing
     * constant states; the upload button refuses to upload in that case.
     */
    public boolean checkDrawable() {
        if ((imgProfile.getDrawable().getConstantState() == getResources().getDrawable(R.drawable.no_avat).getConstantState())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds a two-choice dialog: Yes leads to the camera path and No to the gallery picker, each
     * only when CommanFunction.isSdPresent() returns true, and the dialog is dismissed either way.
     */
    private void ShowHelpDailog(String title) {
        helpDialog = new Dialog(RequestChangeImageActivity.this);
        helpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        helpDialog.setContentView(R.layout.custom_dialog);
        helpDialog.show();
        Button btnYes = (Button) helpDialog.findViewById(R.id.btnYes);
        Button btnNo = (Button) helpDialog.findViewById(R.id.btnNo);
        TextView txtTitle = (TextView) helpDialog.findViewById(R.id.txtTitle);
        txtTitle.setText(title);
        TextView txtDialogMsg = (TextView) helpDialog.findViewById(R.id.txtDialogMsg);
        txtDialogMsg.setText("Choose Any One:");
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommanFunction.isSdPresent()) {
                    showCamera();

                } else {
                    Toast.makeText(RequestChangeImageActivity.this, "SdCard Not Present", Toast.LENGTH_LONG).show();
                }
                helpDialog.dismiss();
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommanFunction.isSdPresent()) {
                    pickImage();
                } else {
                    Toast.makeText(RequestChangeImageActivity.this, "SdCard Not Present", Toast.LENGTH_LONG).show();
                }
                helpDialog.dismiss();
            }
        });
    }


    /**
     * Reuses the user's stored image name, so the new photo overwrites that file and the server
     * name stays the same; a fresh name is created only when none is stored.
     */
    public void TacPicture() {
        Log.e("in tac pic", "in tac pic");
        Intent inputcameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        profileImageName = profileImageNamefromDto;
        Log.e("=========", "====camera img name= camera====" + profileImageName);
        if (CommanFunction.checkString(profileImageName, "").equals("")) {
            Log.e("cretate profile image name", "cretate profile image name");
            profileImageName = CommanFunction.CreateImageName();
        }
        // The camera app writes the full picture straight into this file through EXTRA_OUTPUT, and
        // onActivityResult then reads it back by profileImageName.
        File imagefile = CommanFunction.getFileLocation(this, profileImageName);
        if (imagefile != null) {
            // From Lollipop on, a content URI is built through FileProvider with this authority,
            // which must match a provider declared for the app; older versions pass a plain file
            // URI.
            Uri uri1 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                    FileProvider.getUriForFile(this, "com.info.neighbourhoodfirst.provider", imagefile) :
                    Uri.fromFile(imagefile);

            inputcameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri1);
            inputcameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            // Limit passed as a string: 1024 * 1024 = 1048576 bytes.
            inputcameraIntent.putExtra(android.provider.MediaStore.EXTRA_SIZE_LIMIT, Integer.toString(1024 * 1024));

            startActivityForResult(inputcameraIntent, REQUEST_Camera_ACTIVITY_CODE);
        } else {
            Toast.makeText(getApplicationContext(), "Please select your profile photo from gallery rather than Camera", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The chosen image comes back to onActivityResult with REQUEST_Gallery_ACTIVITY_CODE and a
     * content URI in data.getData().
     */
    public void pickImage() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, REQUEST_Gallery_ACTIVITY_CODE);
    }

    /**
     * Decodes a small preview in two passes: first only the bounds, then the pixels with a
     * power-of-two sample size. The loop halves both sides until a further halving would take
     * either below 90; e.g. 1000x800 goes to 500x400, 250x200, 125x100, then stops since 62 < 90,
     * giving inSampleSize 8. Any exception is printed and null returned.
     */
    private Bitmap decodeUriSmall(Uri selectedImage) throws FileNotFoundException {
        try {

            final int REQUIRED_SIZE = 90;
            BitmapFactory.Options optsm = new BitmapFactory.Options();
            optsm.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(selectedImage);
            // With inJustDecodeBounds set only outWidth and outHeight are filled and no pixels are
            // allocated, so the stream is closed and reopened for the real decode.
            BitmapFactory.decodeStream(in, null, optsm);
            in.close();
            int width_tmp = optsm.outWidth, height_tmp = optsm.outHeight;
            int scale = 1;
            while (true) {
                if (width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE) {
                    break;
                }
                width_tmp /= 2;
                height_tmp /= 2;
                scale *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = scale;
            in = getContentResolver().openInputStream(selectedImage);
            Bitmap btBitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return btBitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Same two-pass decode as decodeUriSmall but with a 300 pixel floor; e.g. 4000x3000 halves to
     * 2000x1500, 1000x750, 500x375 and stops because 250 < 300, so inSampleSize is 8. If the
     * bounds are unknown the loop exits at once and scale stays 1.
     */
    private Bitmap decodeUri(Uri selectedImage) throws FileNotFoundException {
        try {

            // Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(selectedImage);
            BitmapFactory.decodeStream(in, null, o);
            in.close();

            // The new size we want to scale to
            final int REQUIRED_SIZE = 300;

            // Find the correct scale value. It should be the power of 2.
            int width_tmp = o.outWidth, height_tmp = o.outHeight;
            int scale = 1;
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
            in = getContentResolver().openInputStream(selectedImage);
            Bitmap btBitmap = BitmapFactory.decodeStream(in, null, o2);
            in.close();
            return btBitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;

    }


    // Scales the bitmap to the given width and height
    public static Bitmap scaleBitmap(Bitmap bitmapToScale, float newWidth, float newHeight) {
        if (bitmapToScale == null)
            return null;
        //get the original width and height
        int width = bitmapToScale.getWidth();
        int height = bitmapToScale.getHeight();
        // create a matrix for the manipulation
        Matrix sourceOne = new Matrix();
        // resize the bit map
        sourceOne.postScale(newWidth / width, newHeight / height);
        // recreate the new Bitmap and set it back
        return Bitmap.createBitmap(bitmapToScale, 0, 0, bitmapToScale.getWidth(), bitmapToScale.getHeight(), sourceOne, true);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_Camera_ACTIVITY_CODE) {
            if (resultCode == RESULT_OK) {

                try {

                    Toast.makeText(this, "Picture is  taken", Toast.LENGTH_SHORT).show();
                    Bitmap btBitmapRefer;
                    Log.e("image name after taken camera===", profileImageName);
                    // The picture is read back from the file the camera wrote, shrunk by
                    // decodeUriSmall and forced to 100x100 for the preview.
                    Uri uriBitRef = Uri.fromFile(CommanFunction.getFileLocation(this, profileImageName));
                    btBitmapRefer = decodeUriSmall(uriBitRef);
                    btBitmapRefer = scaleBitmap(btBitmapRefer, 100, 100);
                    imgProfile.setImageBitmap(btBitmapRefer);
                    imgProfile.setVisibility(View.VISIBLE);
                    txtAttachmentMessage.setText("Picture Taken");
                    txtAttachmentMessage.setVisibility(View.GONE);
                } catch (Exception e) {

                }
                try {
                    getfile(profileImageName);
                } catch (Exception e) {

                }

            } else

            {
                try {
                    if (resultCode == RESULT_CANCELED) {
                        Log.e("Please select Image", "Please select Image");
                        // Cancelling clears the name, so the upload button then refuses until a
                        // new image is chosen.
                        profileImageName = "";
                    }
                } catch (Exception e) {

                }
            }
        } else {

            try {
                if (requestCode == REQUEST_Gallery_ACTIVITY_CODE) {
                    if (resultCode == RESULT_OK) {

                        Toast.makeText(this, "Picture is taken from gallery", Toast.LENGTH_SHORT).show();
                        // The gallery image is decoded at reduced size from its content URI, saved
                        // under the stored or a newly created name, and then reloaded from that
                        // file for the preview, matching the camera path.
                        imageUri = data.getData();
                        try {
                            profileImageName = profileImageNamefromDto;
                            bitmapFromG = decodeUri(imageUri);

                            Log.e("image name after taken in gallery=====galaarr>", "*****" + profileImageName);
                            if (CommanFunction.checkString(profileImageName, "").equals("")) {
                                Log.e("cretate profile image name", "cretate profile image name");
                                profileImageName = CommanFunction.CreateImageName();
                            }
                            CommanFunction.saveBitmap(bitmapFromG, getApplicationContext(), profileImageName);
                            Bitmap btBitmapRefer;
                            Uri uriBitRef = Uri.fromFile(CommanFunction.getFileLocation(this, profileImageName));
                            btBitmapRefer = decodeUriSmall(uriBitRef);
                            btBitmapRefer = scaleBitmap(btBitmapRefer, 100, 100);
                            imgProfile.setImageBitmap(btBitmapRefer);
                            imgProfile.setVisibility(View.VISIBLE);


                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        getfile(profileImageName);

                    } else if (resultCode == RESULT_CANCELED) {
                        Log.e("Please select Image", "Please select Image");
                        profileImageName = "";
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Rewrites the stored picture at exactly 300x300, whatever its aspect ratio: the file is
     * decoded, scaled, deleted and saved again under the same name. Nothing happens when the file
     * is missing, and errors are ignored.
     */
    public void getfile(String image) {

        try {
            File file = CommanFunction.getFileLocation(getApplicationContext(), image);
            if (file.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                Bitmap enlarged;
                enlarged = Bitmap.createScaledBitmap(bitmap, 300, 300, true);
                file.delete();
                CommanFunction.saveBitmap(enlarged, getApplicationContext(), image);
            }
        } catch (Exception ex) {

        }
    }

    public void btnBackClick(View v) {
        finish();
    }


    /**
     * Returns the raw server reply, or an empty string when name is empty. Only the first
     * comma-separated token of name is used, to build the path marked for deletion on exit when
     * the reply contains "ok" in any case.
     */
    public String uploadImage(String url, String name) {
        Log.e("UPLOAD IMAGE ME", "UPLOAD IMAGE ME=====" + name);
        String returnString = "";
        if (!"".equalsIgnoreCase(name)) {
            File dataToUploadFile = CommanFunction.getFileLocation(getApplicationContext(), name);
            StringTokenizer st = new StringTokenizer(name, ",");
            if (st.hasMoreTokens()) {
                String imagename = st.nextToken();
                // The upload is given the full local path of the file; the network call runs here,
                // so this method must be called off the UI thread, as UploadImageASY does.
                String responceString = com.info.neighbourhoodfirst.UploadFileFunction.uploaImageLargeFile(dataToUploadFile.toString());
                Log.e("server resp for image@@2============", responceString);
                // This check is looser than the one in onPostExecute: a reply such as "ok: saved"
                // passes here but is reported there as a failure.
                if (responceString.toLowerCase().contains("ok")) {
                    Log.e("server resp for image name===========", name);
                    new File(dataToUploadFile.toString() + "/" + imagename).deleteOnExit();
                    Log.e("image added", "image added");
                }
                returnString = responceString;
            }
        }

        return returnString;

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity by default; finish is called again
        // regardless.
        super.onBackPressed();
        finish();
    }

    /**
     * Upload starts only when a file name exists and the preview is no longer the placeholder
     * avatar.
     */
    public class OnButtonClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            switch (id) {
                case R.id.btnSelectImage:
                    ShowHelpDailog("Select Passport Size Image");
                    break;
                case R.id.btnUpload:
                    if (!profileImageName.equalsIgnoreCase("") && !checkDrawable()) {
                        Log.e("imagename", "" + profileImageName);
                        new UploadImageASY().execute("");
                    } else {
                        Log.e("else me", "else me");
                        Toast.makeText(RequestChangeImageActivity.this, "Choose Image Before Upload", 1000).show();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Uploads the prepared file in the background behind a non-cancelable progress dialog.
     */
    class UploadImageASY extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pg = new ProgressDialog(RequestChangeImageActivity.this);
            pg.setCancelable(false);
            pg.setMessage("Please Wait...");
            pg.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            return uploadImage(CommonUtilities.IMAGEURL_UPLOAD_PROFILE_IMAGE, profileImageName);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                pg.dismiss();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Only a reply equal to "ok", ignoring case, counts as success. If the user had no
            // stored image name, the server must still be told the new name, so
            // UpdateProfileImageAsyncTask is chained with USER_ID; otherwise the file kept its
            // existing name and the upload alone replaces it.
            if (s.equalsIgnoreCase("ok")) {
                if (CommanFunction.checkString(profileImageNamefromDto, "").equals("")) {
                    Log.e("cretate profile image name", "cretate profile image name");
                    new UpdateProfileImageAsyncTask().execute(CommonUtilities.USER_ID);
                } else {
                    Toast.makeText(RequestChangeImageActivity.this, "Image Uploaded Successfully!", 1000).show();
                    finish();
                }

            } else {
                Toast.makeText(RequestChangeImageActivity.this, "Please Try Again !", 1000).show();
            }
        }
    }

    /**
     * Sends a SOAP 1.1 request in .NET style carrying the user id and the current
     * profileImageName. The response is returned as text, or "fail" when the call throws an IO or
     * XML parsing error; it runs on the background thread of UpdateProfileImageAsyncTask.
     */
    public String changeProfileImageOnServer(String userId) {
        String _response = "fail";
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

        PropertyInfo userIdInfo = new PropertyInfo();
        userIdInfo.setName(ParameterUtil.UserId);
        userIdInfo.setValue(userId);
        request.addProperty(userIdInfo);

        PropertyInfo profileImageInfo = new PropertyInfo();
        profileImageInfo.setName(ParameterUtil.ProfileImage);
        profileImageInfo.setValue(profileImageName);
        request.addProperty(profileImageInfo);


        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            Log.e("Response", "IN TRY");

            _response = ((SoapPrimitive) envelope.getResponse()).toString();
            Log.e("Response", "" + _response);


        } catch (IOException e) {
            Log.e("IOException", e.toString());
        } catch (XmlPullParserException e) {
            Log.e("Exception", e.toString());
        }
        return _response;
    }

    /**
     * Expects JSON with "Result" equal to "True" and "ChangeProfile" equal to "ok", ignoring case.
     * On success the local member or staff row for USER_ID gets the new name, so
     * profileImageNamefromDto is filled on the next visit and later uploads skip the server call.
     */
    public void parseChangeProfileResponse(String response) {
        try {
            JSONObject jObj = new JSONObject(response);
            String result = jObj.getString("Result");
            Log.e("==========", "=======result******" + result);
            if (result.equalsIgnoreCase("True")) {

                String changeProfile = jObj.getString("ChangeProfile");

                // When Result is true but ChangeProfile is anything else, nothing is shown and the
                // activity stays open.
                if (changeProfile.equalsIgnoreCase("ok")) {

                    if (roleName.equalsIgnoreCase("Member")) {
                        memeberaccessFunction.updateMemberProfileImage(Integer.valueOf(CommonUtilities.USER_ID), profileImageName);
                        Toast.makeText(RequestChangeImageActivity.this, "Image Uploaded Successfully!", 1000).show();
                        finish();
                    } else {
                        staffaccessFunction.updateStaffProfileImage(Integer.valueOf(CommonUtilities.USER_ID), profileImageName);
                        Toast.makeText(RequestChangeImageActivity.this, "Image Uploaded Successfully!", 1000).show();
                        finish();
                    }
                }
            } else {
                Toast.makeText(RequestChangeImageActivity.this, "Please Try Again !", 1000).show();
                finish();
            }
        } catch (JSONException e) {
            // Malformed JSON or a non-numeric USER_ID only logs the error; the activity stays
            // open.
            Log.e("exception in parse login", e.toString());
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem mItem) {
        switch (mItem.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home: {
                // The Up button closes the screen, and the item is still passed on to the
                // superclass.
                finish();
                break;
            }
        }
        return super.onOptionsItemSelected(mItem);
    }

    /**
     * With the camera permission already held the capture starts at once; otherwise the request is
     * made and onRequestPermissionsResult starts TacPicture after a grant.
     */
    public void showCamera() {

        Log.i(TAG, "Show camera button pressed. Checking permission.");
        // Check if the Camera permission has been granted
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {

            Log.i(TAG, "CAMERA permission has already been granted. Displaying camera preview.");
            TacPicture();

        } else {
            // Permission is missing and must be requested.
            requestCameraPermission();
        }
    }

    /**
     * Checks the camera permission and asks for it when missing; when it is already held, only a
     * log line is written.
     */
    public void showVideoCamera() {

        Log.i(TAG, "Show Video camera button pressed. Checking permission.");
        // Check if the Camera permission has been granted
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            Log.i(TAG, "CAMERA permission has already been granted. Displaying camera preview.");

        } else {
            // Permission is missing and must be requested.
            requestCameraPermission();
        }
    }

    /**
     * Both paths ask with REQUEST_CAMERA; when a rationale should be shown, an indefinite Snackbar
     * on mLayout sends the request only after the user taps its action.
     */
    private void requestCameraPermission() {

        Log.i(TAG, "CAMERA permission has NOT been granted. Requesting permission.");

        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.CAMERA)) {
            Log.i(TAG, "Displaying camera permission rationale to provide additional context.");
            Snackbar.make(mLayout, R.string.permission_camera_rationale,
                    Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ActivityCompat.requestPermissions(RequestChangeImageActivity.this,
                                    new String[]{Manifest.permission.CAMERA},
                                    REQUEST_CAMERA);
                        }
                    })
                    .show();
        } else {

            // Camera permission has not been granted yet. Request it directly.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                    REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CAMERA) {
            // Request for camera permission.
            Log.i(TAG, "Received response for Camera permission request.");

            // Only a single granted result counts as a grant, and a grant goes straight on to
            // TacPicture.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission has been granted. Start the camera.
                Log.i(TAG, "CAMERA permission has now been granted. Showing preview.");
                Snackbar.make(mLayout, R.string.permision_available_camera,
                        Snackbar.LENGTH_SHORT).show();
                TacPicture();
            } else {
                Log.i(TAG, "CAMERA permission was NOT granted.");
                Snackbar.make(mLayout, R.string.permissions_not_granted,
                        Snackbar.LENGTH_SHORT).show();

            }

        } else if (requestCode == REQUEST_CAMERA_VIDEO) {
            // Request for camera permission.
            Log.i(TAG, "Received response for Camera permission request.");

            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.i(TAG, "CAMERA permission has now been granted. Showing preview.");
                Snackbar.make(mLayout, R.string.permision_available_camera,
                        Snackbar.LENGTH_SHORT).show();

            } else {
                Log.i(TAG, "CAMERA permission was NOT granted.");
                Snackbar.make(mLayout, R.string.permissions_not_granted,
                        Snackbar.LENGTH_SHORT).show();

            }

        } else {
            // Other request codes are left to the superclass.
            super.onRequestPermissionsResult(requestCode, permissions,
                    grantResults);
        }
    }

    /**
     * Takes the user id as its only argument and sends the new image name to the server, sharing
     * pg with UploadImageASY.
     */
    public class UpdateProfileImageAsyncTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pg = new ProgressDialog(RequestChangeImageActivity.this);
            pg.setCancelable(false);
            pg.setMessage("Please Wait...");
            pg.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            return changeProfileImageOnServer(strings[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (pg != null) {
                try {
                    pg.dismiss();
                } catch (Exception ex) {
                }
            }
            Log.e("login resp from server", s);
            // Any reply containing "fail", including the default from changeProfileImageOnServer,
            // ends the screen with a retry message; anything else is parsed as JSON.
            if (!s.toString().trim().contains("fail")) {
                parseChangeProfileResponse(s);
            } else {
                Toast.makeText(RequestChangeImageActivity.this, "Please try again later!", 1000).show();
                finish();
            }
        }
    }
}
