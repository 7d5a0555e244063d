/*
 * Stand-in for the ksoap2-android library: writes the SOAP 1.1 request (dotNet style: method element in
 * its namespace, parameters as child elements in order, i:type d:string etc., null as i:null="true") and
 * reads the reply into SoapObject / SoapPrimitive values.
 */
package org.ksoap2.serialization;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SoapSerializationEnvelope extends SoapEnvelope {

    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /**
     * The first child of the reply's method element: a SoapPrimitive when it holds text, a SoapObject when
     * it holds elements, null when there is none (or it is i:nil).
     */
    public Object getResponse() {
        if (!(bodyIn instanceof SoapObject)) {
            return bodyIn;
        }
        SoapObject o = (SoapObject) bodyIn;
        return o.getPropertyCount() == 0 ? null : o.getProperty(0);
    }

    @Override
    public String toXml() {
        StringBuilder b = new StringBuilder();
        b.append("<v:Envelope xmlns:i=\"").append(XSI).append("\" xmlns:d=\"").append(XSD)
                .append("\" xmlns:c=\"").append(ENC).append("\" xmlns:v=\"").append(ENV)
                .append("\"><v:Header /><v:Body>");
        SoapObject o = (SoapObject) bodyOut;
        String tag = dotNet ? o.getName() : "n0:" + o.getName();
        b.append('<').append(tag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(escape(o.getNamespace()))
                .append("\" id=\"o0\" c:root=\"1\">");
        writeProperties(b, o);
        b.append("</").append(tag).append("></v:Body></v:Envelope>");
        return b.toString();
    }

    private static void writeProperties(StringBuilder b, SoapObject o) {
        for (int i = 0; i < o.getPropertyCount(); i++) {
            String name = o.getPropertyInfo(i).getName();
            Object v = o.getProperty(i);
            b.append('<').append(name);
            if (v == null) {
                b.append(" i:null=\"true\" />");
            } else if (v instanceof SoapObject) {
                b.append('>');
                writeProperties(b, (SoapObject) v);
                b.append("</").append(name).append('>');
            } else {
                b.append(" i:type=\"").append(type(v)).append("\">").append(escape(v.toString()))
                        .append("</").append(name).append('>');
            }
        }
    }

    private static String type(Object v) {
        if (v instanceof Integer) return "d:int";
        if (v instanceof Long) return "d:long";
        if (v instanceof Boolean) return "d:boolean";
        if (v instanceof Float) return "d:float";
        if (v instanceof Double) return "d:double";
        return "d:string";
    }

    private static String escape(String s) {
        StringBuilder b = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': b.append("&amp;"); break;
                case '<': b.append("&lt;"); break;
                case '>': b.append("&gt;"); break;
                case '"': b.append("&quot;"); break;
                case '\r': b.append("&#13;"); break;
                default: b.append(c);
            }
        }
        return b.toString();
    }

    @Override
    public void parse(XmlPullParser p) throws IOException, XmlPullParserException {
        bodyIn = null;
        p.nextTag();
        p.require(XmlPullParser.START_TAG, ENV, "Envelope");
        p.nextTag();
        if (ENV.equals(p.getNamespace()) && "Header".equals(p.getName())) {
            readElement(p);
            p.nextTag();
        }
        p.require(XmlPullParser.START_TAG, ENV, "Body");
        if (p.nextTag() == XmlPullParser.END_TAG) {
            return;
        }
        boolean fault = ENV.equals(p.getNamespace()) && "Fault".equals(p.getName());
        Object body = readElement(p);
        if (fault) {
            SoapObject f = body instanceof SoapObject ? (SoapObject) body : new SoapObject(ENV, "Fault");
            throw new SoapFault(text(f.getProperty("faultcode")), text(f.getProperty("faultstring")));
        }
        bodyIn = body;
    }

    private static String text(Object o) {
        return o == null ? null : o.toString();
    }

    /** Reads the element at the current START_TAG up to its END_TAG. */
    private static Object readElement(XmlPullParser p) throws IOException, XmlPullParserException {
        String namespace = p.getNamespace();
        String name = p.getName();
        String nil = p.getAttributeValue(XSI, "nil");
        if (nil == null) {
            nil = p.getAttributeValue(XSI, "null");
        }
        SoapObject object = null;
        StringBuilder text = new StringBuilder();
        while (p.next() != XmlPullParser.END_TAG) {
            if (p.getEventType() == XmlPullParser.START_TAG) {
                if (object == null) {
                    object = new SoapObject(namespace, name);
                }
                String child = p.getName();
                object.addProperty(child, readElement(p));
            } else if (p.getEventType() == XmlPullParser.TEXT) {
                text.append(p.getText());
            }
        }
        if (object != null) {
            return object;
        }
        return "true".equals(nil) ? null : new SoapPrimitive(namespace, name, text.toString());
    }
}
