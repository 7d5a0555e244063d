/*
 * One survey finding with id, priority, description and image name. It has no setters or
 * constructor, so nothing in this class fills it.
 */
package com.info.dto;

/** Survey finding. */
public class FindingDto {
    private int id, priority;
    private String description, imageName;

    public int getId() { return id; }
    public int getPriority() { return priority; }
    public String getDescription() { return description; }
    public String getImageName() { return imageName; }
}
