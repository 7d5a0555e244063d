/*
 * One society event read from JSON keys of the same names. EventDate and EventTime stay as
 * strings; CalendarActivity trims EventDate and compares it as text.
 */
package com.info.dto;

import java.io.Serializable;

/** Society event (Gson). */
public class SocietyDto implements Serializable {
    private String Title, Description, EventDate, EventTime;

    public String getTitle() { return Title; }
    public String getDescription() { return Description; }
    public String getEventDate() { return EventDate; }
    public String getEventTime() { return EventTime; }
}
