/*
 * Wraps one named private SharedPreferences file with typed getters and setters. The file name
 * comes from the caller. One editor is created up front and reused by every save method, and each
 * save commits synchronously before it returns.
 */
package com.spring.virtualmetersm.services;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class AppGetSharedPreference {

    private SharedPreferences _sharedPrefs;
    /**
     * Shared by all writes; each commit() applies only what has been put since the previous
     * commit.
     */
    private SharedPreferences.Editor _prefsEditor;

    private static final String APP_SHARED_PREFS = "com.towncare.reportpref";

    public AppGetSharedPreference(Context context, String prefName) {
        this._sharedPrefs = context.getSharedPreferences(prefName,
                Context.MODE_PRIVATE);
        this._prefsEditor = _sharedPrefs.edit();
    }

    public String getSharedPref_ReportId(String key, String defVal) {
        return _sharedPrefs.getString(key, defVal);
    }

    /**
     * defVal is unboxed, so passing null throws NullPointerException; reading a key stored under
     * another type throws ClassCastException.
     */
    public int getSharedPref_ReportId_Int(String key, Integer defVal){
        return _sharedPrefs.getInt(key,defVal);
    }

    public Long getSharedPref_ReportId_Long(String key, Long defVal){
        return _sharedPrefs.getLong(key,defVal);
    }
    public Boolean getSharedPref_ReportId_Bool(String key, Boolean defVal){
        return _sharedPrefs.getBoolean(key,defVal);
    }
    public void saveSharedPref_ReportId_Bool(String key, Boolean value) {
        _prefsEditor.putBoolean(key, value);
        _prefsEditor.commit();
    }

    public void saveSharedPref_ReportId(String key, String value) {
        _prefsEditor.putString(key, value);
        _prefsEditor.commit();
    }

    public void saveSharedPref_ReportId_Long(String key, Long value) {
        _prefsEditor.putLong(key, value);
        _prefsEditor.commit();
    }
    public void saveSharedPref_ReportId_Int(String key, int value) {
        _prefsEditor.putInt(key, value);
        _prefsEditor.commit();
    }

    /**
     * Removes every key in this preference file, not only the keys written through this object.
     */
    public void clearAll(){
        _prefsEditor.clear();
        _prefsEditor.commit();
    }
    public Map<String, String> getSharedPref_getAll(){
        return (Map<String, String>) _sharedPrefs.getAll();
    }

}
