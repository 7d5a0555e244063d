package com.info.neighbourhoodfirst;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.info.comman.ParameterUtil;
import com.info.dto.ImageDto;
import com.info.service.TrafficService;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;

/**
 * Sends each pending report (ImageTable): its photo, video and audio, then the report itself; the
 * complaint number the server answers moves the row to the sent complaints. A report that fails stays
 * pending for the next start. Each result is broadcast locally as ACTION_REPORT_SENT.
 */
public class UploadImgService extends IntentService {

	public static final String ACTION_REPORT_SENT = "com.info.neighbourhoodfirst.REPORT_SENT";

	public UploadImgService() {
		super("UploadImgService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		TrafficService trafficService = new TrafficService(getApplicationContext());
		for (ImageDto dto : trafficService.ListCorp()) {
			String complaintNumber = "";
			try {
				if (upload(CommonUtilities.IWitnessUplodImage, dto.getImageName())
						&& upload(CommonUtilities.IWitnessUplodVideo, dto.getVideoName())
						&& upload(CommonUtilities.IWitnessUplodAudio, dto.getAudioName())) {
					String result = CustomHttpClient.executeHttpPost(CommonUtilities.All_URL, report(dto)).trim();
					// The server answers the complaint number, or an error text.
					if (result.matches("[\\w/-]+") && !result.toLowerCase().startsWith("fail")) {
						trafficService.MoveCorpToComplaint(dto.getId(), result);
						complaintNumber = result;
					}
				}
			} catch (Exception e) {
				Log.e("UploadImgService", e.toString());
			}
			LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ACTION_REPORT_SENT)
					.putExtra("id", dto.getId()).putExtra("complaintNumber", complaintNumber));
		}
	}

	/** Multipart POST of the stored file (part "uploaded_file"); true when there is no file or the server says "ok". */
	private boolean upload(String url, String fileName) throws Exception {
		if (fileName.length() == 0) {
			return true;
		}
		return CustomHttpClient.execute(url, MultipartEntityBuilder.create().addPart("uploaded_file",
				new FileBody(CommanFunction.getFileLocation(getApplicationContext(), fileName))).build()).trim().equalsIgnoreCase("ok");
	}

	private static ArrayList<NameValuePair> report(ImageDto dto) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("Key", "InsertComplaint"));
		params.add(new BasicNameValuePair(ParameterUtil.Description, dto.getDescription()));
		params.add(new BasicNameValuePair(ParameterUtil.categoryid, dto.getCateId()));
		params.add(new BasicNameValuePair(ParameterUtil.contactinfo, dto.getContactInfo()));
		params.add(new BasicNameValuePair(ParameterUtil.Latitude, dto.getLat()));
		params.add(new BasicNameValuePair(ParameterUtil.Longtitude, dto.getLongi()));
		params.add(new BasicNameValuePair(ParameterUtil.SendDate, dto.getCorpDate()));
		params.add(new BasicNameValuePair(ParameterUtil.SendTime, dto.getCorpTime()));
		params.add(new BasicNameValuePair(ParameterUtil.UserId, dto.getUserId()));
		params.add(new BasicNameValuePair(ParameterUtil.towncityid, dto.getTownCityId()));
		params.add(new BasicNameValuePair(ParameterUtil.CitizenCopImage, dto.getImageName()));
		params.add(new BasicNameValuePair(ParameterUtil.VideoPath, dto.getVideoName()));
		params.add(new BasicNameValuePair(ParameterUtil.audiopath, dto.getAudioName()));
		return params;
	}
}
