package com.spring.virtualmetersm.entities;

/**
 * One panel location entry, stored as name~ID~selected~startTime.
 */
public class Viewer {

    private String name;
    private String id;
    private boolean selected;
    private String startTime;

    public Viewer(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
