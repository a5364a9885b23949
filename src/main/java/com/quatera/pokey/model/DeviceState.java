package com.quatera.pokey.model;

import android.content.Context;
import android.os.PowerManager;

import com.quatera.pokey.configuration.Settings;
import com.quatera.pokey.discover.ConnectionChecker;
import com.quatera.pokey.discover.MemoryUsageDiscovery;
import com.quatera.pokey.remote.Http;
import com.quatera.pokey.sync.TimeServerSync;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * A device state event: its id, when it took place and the device's network, memory and
 * power-save state at that moment. addHttpParameters serialises it into fields named
 * device_state[...].
 */
public class DeviceState extends StorableModel {

    private String id;
    private String eventId;
    private Date tookPlaceOn;
    private int networkType;
    private String networkClass;
    private long freeRAM;
    private boolean powerSaverMode;

    public DeviceState(Context context, String eventId) {
        this.id = UUID.randomUUID().toString();
        this.eventId = eventId;
        this.tookPlaceOn = TimeServerSync.getCorrectedTime(context, new Date());
        this.networkType = ConnectionChecker.getNetworkType(context);
        this.networkClass = ConnectionChecker.getNetworkClass(context);
        this.freeRAM = MemoryUsageDiscovery.getTotalMemoryAvailable(context);
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager != null)
            powerSaverMode = powerManager.isPowerSaveMode();
    }

    @Override
    public String getFilename() {
        return Settings.DEVICE_STATE_PAYLOAD + id + ".bin";
    }

    @Override
    public void addHttpParameters(StringBuilder payload) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH);

        Http.addToPayload(payload, "device_state[event_id]", eventId);
        Http.addToPayload(payload, "device_state[took_place_on]", formatter.format(tookPlaceOn));
        Http.addToPayload(payload, "device_state[network_type]", Integer.toString(networkType));
        Http.addToPayload(payload, "device_state[network_class]", networkClass);
        Http.addToPayload(payload, "device_state[free_ram]", Long.toString(freeRAM));
        Http.addToPayload(payload, "device_state[power_save_mode]", Integer.toString(powerSaverMode ? 1 : 0));
    }

    public String getEventId() {
        return eventId;
    }

    public Date getTookPlaceOn() {
        return tookPlaceOn;
    }
}
