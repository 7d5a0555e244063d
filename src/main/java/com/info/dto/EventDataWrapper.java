package com.info.dto;

import java.io.Serializable;
import java.util.ArrayList;

/** Carries the society events in an Intent. */
public class EventDataWrapper implements Serializable {
    private ArrayList<SocietyDto> events;

    public EventDataWrapper(ArrayList<SocietyDto> events) { this.events = events; }
    public ArrayList<SocietyDto> getEvents() { return events; }
}
