package com.quatera.pokey.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.quatera.pokey.configuration.Settings;
import com.quatera.pokey.sync.ObjectStorage;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryTest {

  private final Context context = RuntimeEnvironment.getApplication();

  private void network(int type, boolean connected) {
    shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
        ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
            type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
  }

  @Test
  public void networkTypeAndClass() {
    network(ConnectivityManager.TYPE_WIFI, true);
    assertEquals(ConnectionChecker.WIFI, ConnectionChecker.getNetworkType(context));
    network(ConnectivityManager.TYPE_MOBILE, true);
    assertEquals(ConnectionChecker.PHONE, ConnectionChecker.getNetworkType(context));
    network(ConnectivityManager.TYPE_BLUETOOTH, true);
    assertEquals(ConnectionChecker.NONE, ConnectionChecker.getNetworkType(context));
    network(ConnectivityManager.TYPE_WIFI, false);
    assertEquals(ConnectionChecker.NONE, ConnectionChecker.getNetworkType(context));

    TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    shadowOf(telephony).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
    assertEquals("4G_LTE", ConnectionChecker.getNetworkClass(context));
    shadowOf(telephony).setNetworkType(TelephonyManager.NETWORK_TYPE_NR);
    assertEquals("5G_NR", ConnectionChecker.getNetworkClass(context));
    shadowOf(telephony).setNetworkType(TelephonyManager.NETWORK_TYPE_UNKNOWN);
    assertEquals("UNKNOWN", ConnectionChecker.getNetworkClass(context));
  }

  @Test
  public void updateStoresEventFilesAndRetriesOneThatFailed() throws Exception {
    DeviceEventDiscovery discovery = new DeviceEventDiscovery();
    ObjectStorage storage = new ObjectStorage(Settings.DEVICE_STATE_PAYLOAD);

    discovery.update(context, "SCREEN_ON");
    assertEquals(1, storage.getStoredFiles(context).size());
    String stored = new String(Files.readAllBytes(storage.getStoredFiles(context).get(0).toPath()), "UTF-8");
    assertTrue(stored, stored.startsWith("device_state[event_id]=SCREEN_ON&device_state[took_place_on]="));

    // The files folder replaced by a plain file: the next event can't be written
    File files = context.getFilesDir();
    File moved = new File(files.getParentFile(), "files.moved");
    assertTrue(files.renameTo(moved));
    assertTrue(files.createNewFile());
    discovery.update(context, "SCREEN_OFF");
    assertEquals(ObjectStorage.STORE_ERROR_WRITE, new Settings(context).getStoreError());

    assertTrue(files.delete());
    assertTrue(moved.renameTo(files));
    discovery.update(context, "SCREEN_ON");
    assertEquals(3, storage.getStoredFiles(context).size());
    // The retried event was cleaned up: a fourth update writes only its own file
    discovery.update(context, "SCREEN_OFF");
    assertEquals(4, storage.getStoredFiles(context).size());
  }
}
