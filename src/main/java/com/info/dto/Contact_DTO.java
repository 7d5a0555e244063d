/*
 * Pairs a contact's display name with a phone number, both plain strings with no format check.
 */
package com.info.dto;

/** Contact chosen for SMS alerts. */
public class Contact_DTO {
    private String name, number;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getNumber() { return number; }
    public void setNumber(String number) { this.number = number; }
}
