/* Stand-in for the ksoap2-android library: base of the SOAP 1.1 envelope (request body out, reply body in). */
package org.ksoap2;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class SoapEnvelope {

    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    public static final String XSD = "http://www.w3.org/2001/XMLSchema";

    public final int version;
    public Object bodyOut;
    public Object bodyIn;

    public SoapEnvelope(int version) {
        this.version = version;
    }

    /** The request envelope as XML text. */
    public abstract String toXml();

    /** Reads a reply envelope into bodyIn; a SOAP Fault is thrown as SoapFault. */
    public abstract void parse(XmlPullParser parser) throws IOException, XmlPullParserException;
}
