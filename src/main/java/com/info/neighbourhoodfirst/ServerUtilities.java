/*
 * Registers this device's push registration id with a SOAP web service, retrying with exponential
 * backoff, and records the outcome through GCMRegistrar. register and unregister each build a
 * request for the same InsertUpdateDevice method and pass it to post. post makes the SOAP 1.1 call
 * and turns any transport or XML parse failure into an IOException. Only that exception counts as
 * failure, so any reply that parses is treated as success.
 */
package com.info.neighbourhoodfirst;

import android.content.Context;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;
import com.info.comman.ParameterUtil;

import java.io.IOException;
import java.util.Random;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Helper class used to communicate with the server.
 */
public final class ServerUtilities {

	private static final int MAX_ATTEMPTS = 5;
	private static final int BACKOFF_MILLI_SECONDS = 2000;
	private static final Random random = new Random();
    private static final String NAMESPACE = "http://soap.example/";
    private static final String URL = "http://soap.example/Service.asmx?WSDL";
    private static final String SOAP_ACTION = "http://soap.example/InsertUpdateDevice";
    private static final String METHOD_NAME = "InsertUpdateDevice";

    public static String ImNo = "";
	/**
	 * Register this account/device pair within the server.
	 *
	 */
	static boolean register(final Context context, final String regId,String imeiNo) {
		Log.i("========", "registering device (regId = " + regId + ")");
		
		SoapObject request=new SoapObject(NAMESPACE, METHOD_NAME);
		
		PropertyInfo pi = new PropertyInfo();
	        pi.setName(ParameterUtil.deviceID);
	        pi.setValue(regId);
	        request.addProperty(pi);
	        
	    pi = new PropertyInfo();
        pi.setName(ParameterUtil.imeiNo);
        pi.setValue(imeiNo);
        request.addProperty(pi);
        
        pi = new PropertyInfo();
        pi.setName(ParameterUtil.UserId);
        pi.setValue(CommonUtilities.USER_ID);
        request.addProperty(pi);
        
        pi = new PropertyInfo();
        pi.setName(ParameterUtil.towncityid);
        pi.setValue(CommonUtilities.TOWNCITY_ID);
        request.addProperty(pi);
        
		
		// Backoff starts at 2000 ms plus up to 999 ms of jitter and doubles after each failure;
		// starting from 2500 ms, the waits between the five attempts are 2500, 5000, 10000 and
		// 20000 ms.
		long backoff = BACKOFF_MILLI_SECONDS + random.nextInt(1000);
		for (int i = 1; i <= MAX_ATTEMPTS; i++) {
			try {
				post(request);
				GCMRegistrar.setRegisteredOnServer(context, true);
				return true;
			} catch (IOException e) {
				// There is no sleep after the last attempt, so five attempts mean four waits.
				if (i == MAX_ATTEMPTS) {
					break;
				}
				try {
					Thread.sleep(backoff);
				} catch (InterruptedException e1) {
					Thread.currentThread().interrupt();
					return false;
				}
				backoff *= 2;
			}
		}
		return false;
	}

	/**
	 * Unregister this account/device pair within the server.
	 */
	static void unregister(final Context context, final String regId) {
		try {
			// This request carries no properties, unlike the one built in register. The registered
			// flag is cleared only when post succeeds, and an IOException leaves it as it was.
			SoapObject request=new SoapObject(NAMESPACE, METHOD_NAME);
		     post(request);
		    GCMRegistrar.setRegisteredOnServer(context, false);
		} catch (IOException e) {
			// Failure to unregister on the server is ignored.
		}
	}

	/**
	 * Issue a POST request to the server.
	 *
	 */


    public static void post(SoapObject request) throws IOException {

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        // dotNet makes ksoap2 serialize in the style an ASP.NET .asmx service expects.
        envelope.dotNet = true;

        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
        try {

            androidHttpTransport.call(SOAP_ACTION, envelope);
            Log.e("Response", "IN TRY");
            // The reply is read as a single primitive. Its trimmed text is compared with "ok" only
            // to choose a log line, so it never changes the outcome.
            SoapPrimitive response = (SoapPrimitive) envelope.getResponse();

            String regResp = (response.toString()).trim();

            Log.e("Response", "device has been registere.." + regResp);
            if (regResp.equalsIgnoreCase("ok") ){
                Log.e("Response", "device has been registered");
            }


        } catch (IOException e) {
            Log.e("IOException", e.toString());
            throw e;
        } catch (XmlPullParserException e) {
            Log.e("Exception", e.toString());
            // Parse failures are wrapped so callers see one failure type, which is why register
            // retries them just like network errors.
            throw new IOException(e);
        }

    }

}
