package com.spring.virtualmetersm.entities;

/**
 * One app entry of the install server's relevant or in-focus app lists.
 */
public class RelevantApp {

    private String ID;
    private String serviceName;
    private String appID;
    private String appName;
    private String broadcaster;
    private String OS;

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setBroadcaster(String broadcaster) {
        this.broadcaster = broadcaster;
    }

    public void setOS(String OS) {
        this.OS = OS;
    }
}
