package com.quatera.pokey.discover;

import android.content.Context;

import com.quatera.pokey.configuration.BaseUrl;
import com.quatera.pokey.configuration.Settings;
import com.quatera.pokey.model.DeviceState;
import com.quatera.pokey.model.StorableModel;
import com.quatera.pokey.sync.ObjectStorage;
import com.quatera.pokey.sync.ObjectTrackerSync;
import com.quatera.pokey.sync.ResponseReceiver;
import com.quatera.pokey.util.Debug;

import java.util.ArrayList;
import java.util.List;

/**
 * Class used to handle device state events and to store and sync them.
 */
public class DeviceEventDiscovery {

    private String deviceStateEventId;
    private List<DeviceState> deviceStateEvents;
    private ObjectStorage deviceStateStorage;

    public DeviceEventDiscovery() {
        // Events that could not be stored on disk yet
        deviceStateEvents = new ArrayList<>();
        // Storage for the device state payload files
        deviceStateStorage = new ObjectStorage(Settings.DEVICE_STATE_PAYLOAD);
    }

    /**
     * Pending events that earlier failed to reach disk are retried before the new event is
     * recorded, so a later failure does not drop them.
     */
    public void update(Context context, String deviceStateEventId) {
        // Storing pending events before adding the new one
        if ( deviceStateEvents.size() > 0 ) {
            store(context);
            // cleanup must run after store so it sees each event's state after this attempt.
            // Events neither stored nor out of attempts stay in the list for the next update.
            cleanup();
        }

        this.deviceStateEventId = deviceStateEventId;
        addEvent(context);
    }

    public void sync(Context context, ResponseReceiver responseReceiver) {
        // Uploads from the device_state_payload_ file storage only. Events still held in memory
        // are not part of this upload.
        ObjectTrackerSync.sync(context, responseReceiver, BaseUrl.getDeviceStateUrl(context), deviceStateStorage);
    }

    /**
     * Writes every in-memory pending event in a single store call. The list itself is not changed
     * here; cleanup removes entries.
     */
    public void store(final Context context) {
        List<StorableModel> deviceEvents = new ArrayList<>();

        // Collecting all pending events into one list
        for( int currentDeviceState = 0; currentDeviceState < deviceStateEvents.size(); currentDeviceState++ ) {
            deviceEvents.add(deviceStateEvents.get(currentDeviceState));
        }

        // Storing the collected events
        deviceStateStorage.store(deviceEvents, context);
    }

    public void cleanup() {
        if (deviceStateEvents == null) return;
        // Removing events that are stored on disk or have used up their store attempts
        List<DeviceState> itemsToRemove = new ArrayList<>();

        for (DeviceState event : deviceStateEvents) {
            if (event.isStoredOnDisk() || event.storeAttemptsMaxedOut()) {
                itemsToRemove.add(event);
            }
        }

        deviceStateEvents.removeAll(itemsToRemove);
    }

    // =============== HELPER METHODS ===============

    private void addEvent(Context context) {
        DeviceState deviceState = buildEvent(context);

        Debug.log("New device state event [" + deviceState.getEventId() + "] -> " + deviceState.getTookPlaceOn());

        // Only an event the storage reports as not written is kept in memory, to be retried on the
        // next update.
        if (!deviceStateStorage.store(deviceState, context)) {
            Debug.log("Device state event is not stored on disk...");

            deviceStateEvents.add(deviceState);
        }
    }

    private DeviceState buildEvent(Context context) {
        return new DeviceState(context, deviceStateEventId);
    }
}
