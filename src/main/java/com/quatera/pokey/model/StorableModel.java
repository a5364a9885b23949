package com.quatera.pokey.model;

/**
 * A model that is written to a payload file before it is uploaded. It keeps whether it reached
 * the disk and how many store attempts failed.
 */
public abstract class StorableModel {

    public static final int MAX_STORE_ATTEMPTS = 3;

    private boolean storedOnDisk = false;
    private int failedStoreAttempts = 0;

    public abstract String getFilename();

    public abstract void addHttpParameters(StringBuilder payload);

    public boolean isStoredOnDisk() {
        return storedOnDisk;
    }

    public void setStoredOnDisk(boolean storedOnDisk) {
        this.storedOnDisk = storedOnDisk;
    }

    public void addFailedStoreAttempt() {
        failedStoreAttempts++;
    }

    /**
     * True once MAX_STORE_ATTEMPTS attempts have failed; the model is then given up.
     */
    public boolean storeAttemptsMaxedOut() {
        return failedStoreAttempts >= MAX_STORE_ATTEMPTS;
    }
}
