/* Stand-in for the date marshal (MarshalDate) of the ksoap2 library (package org.ksoap2, served by no registry): only the members this app calls. */
package org.ksoap2.serialization;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Registers java.util.Date as xsd:dateTime on an envelope: Date fields are written as
 * 2024-05-01T08:30:00.000Z (UTC) and read from xsd:dateTime or xsd:date text, with or without
 * fraction and zone (no zone means the default time zone).
 */
public class MarshalDate {
    private static final Pattern DATE_TIME = Pattern.compile(
            "(-?\\d{4,})-(\\d{2})-(\\d{2})(?:T(\\d{2}):(\\d{2}):(\\d{2})(?:\\.(\\d+))?)?(Z|[+-]\\d{2}:?\\d{2})?");

    /**
     * Held as an anonymous Marshal because MarshalDate does not implement Marshal in this stub,
     * unlike ksoap2's MarshalDate, which does; callers reach it only through register.
     */
    private static final Marshal DATE = new Marshal() {
        @Override
        public Object readInstance(XmlPullParser parser, String namespace, String name, PropertyInfo expected)
                throws IOException, XmlPullParserException {
            String text = parser.nextText().trim();
            return text.length() == 0 ? null : parse(text);
        }

        @Override
        public void writeInstance(XmlSerializer writer, Object instance) throws IOException {
            writer.text(format((Date) instance));
        }

        @Override
        public void register(SoapSerializationEnvelope envelope) {
            envelope.addMapping(envelope.xsd, "dateTime", Date.class, this);
        }
    };

    /** Registers the date marshal on the envelope. */
    public void register(SoapSerializationEnvelope envelope) {
        DATE.register(envelope);
    }

    static Date parse(String text) throws XmlPullParserException {
        Matcher m = DATE_TIME.matcher(text);
        if (!m.matches()) {
            throw new XmlPullParserException("not an xsd:dateTime: " + text);
        }
        String zone = m.group(8);
        TimeZone timeZone;
        if (zone == null) {
            timeZone = TimeZone.getDefault();
        } else if ("Z".equals(zone)) {
            timeZone = TimeZone.getTimeZone("UTC");
        } else {
            timeZone = TimeZone.getTimeZone("GMT" + (zone.contains(":") ? zone : zone.substring(0, 3) + ":" + zone.substring(3)));
        }
        Calendar c = new GregorianCalendar(timeZone);
        c.clear();
        c.set(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)) - 1, Integer.parseInt(m.group(3)));
        if (m.group(4) != null) {
            c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(m.group(4)));
            c.set(Calendar.MINUTE, Integer.parseInt(m.group(5)));
            c.set(Calendar.SECOND, Integer.parseInt(m.group(6)));
            if (m.group(7) != null) {
                c.set(Calendar.MILLISECOND, Integer.parseInt((m.group(7) + "00").substring(0, 3)));
            }
        }
        return c.getTime();
    }

    static String format(Date date) {
        Calendar c = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        c.setTime(date);
        return String.format("%04d-%02d-%02dT%02d:%02d:%02d.%03dZ", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE),
                c.get(Calendar.SECOND), c.get(Calendar.MILLISECOND));
    }
}
