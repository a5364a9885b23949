package com.quatera.pokey.sync;

import android.content.Context;
import android.os.Environment;

import com.quatera.pokey.configuration.Settings;
import com.quatera.pokey.model.StorableModel;
import com.quatera.pokey.util.Debug;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Payload files in the app's files folder. This storage's files are those whose names start with
 * its prefix.
 */
public class ObjectStorage {
  public static final int STORE_ERROR_WRITE = 1;

  private final String prefix;

  public ObjectStorage(String prefix) {
    this.prefix = prefix;
  }

  /**
   * Writes the model's payload to a file named by getFilename. Returns whether it was written; a
   * failure counts a store attempt on the model and is kept in Settings.
   */
  public boolean store(StorableModel model, Context context) {
    StringBuilder payload = new StringBuilder();
    model.addHttpParameters(payload);

    try (FileOutputStream out = context.openFileOutput(model.getFilename(), Context.MODE_PRIVATE)) {
      out.write(payload.toString().getBytes("UTF-8"));
      model.setStoredOnDisk(true);
      return true;
    } catch (Exception e) {
      Debug.log("Could not store " + model.getFilename() + ": " + e);
      model.addFailedStoreAttempt();
      new Settings(context).setStoreError(STORE_ERROR_WRITE);
      return false;
    }
  }

  public void store(List<StorableModel> models, Context context) {
    for (StorableModel model : models) {
      store(model, context);
    }
  }

  public List<File> getStoredFiles(Context context) {
    List<File> files = new ArrayList<>();
    for (String name : context.fileList()) {
      if (name.startsWith(prefix)) {
        files.add(context.getFileStreamPath(name));
      }
    }
    return files;
  }

  public static long getFreeSpaceInternalStorage() {
    return Environment.getDataDirectory().getUsableSpace();
  }

  public static long getFreeSpaceExternalStorage() {
    return Environment.getExternalStorageDirectory().getUsableSpace();
  }
}
