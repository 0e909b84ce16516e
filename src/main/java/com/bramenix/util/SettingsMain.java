/*
 * Wraps one private SharedPreferences file with typed getters and setters for a first-run flag, a
 * launch count, an id string, a version number and an ad timestamp. The constructor opens the file
 * and one editor that every setter reuses, and each setter writes one key and commits
 * synchronously.
 */
package com.bramenix.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsMain
{
    Context context;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    public static final String KEY_FIRST = "switchFirst";
    public static final String KEY_COUNT = "appCount";
    public static final String KEY_ID = "appId";
    public static final String KEY_VER = "appVer";
    public static final String AD_TIME = "adTime";
    private static final String PREFER_NAME = "settingsMain";

    public SettingsMain(Context context)
    {
        this.context = context;
        setPreferences();
    }

    private void setPreferences()
    {
        preferences = context.getSharedPreferences(PREFER_NAME, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public void cleanPreferences()
    {
        // Removes every key in this file, so each getter then falls back to its default.
        editor.clear();
        editor.commit();
    }

    public void setStatusFirst(Boolean status)
    {
        editor.putBoolean(KEY_FIRST, status);
        editor.commit();
    }

    public Boolean getstatusFirst()
    {
        // Defaults to true when the key was never written.
        return preferences.getBoolean(KEY_FIRST, true);
    }

    //appCount
    public void setCount(int count)
    {
        editor.putInt(KEY_COUNT, count);
        editor.commit();
    }

    public int getCount()
    {
        return preferences.getInt(KEY_COUNT, 0);
    }

    //appId
    public void setId(String id)
    {
        editor.putString(KEY_ID, id);
        editor.commit();
    }

    public String getId()
    {
        // Returns an empty string until setId stores a value; MainActivity treats that result as a
        // signal to store the device id.
        return preferences.getString(KEY_ID, "");
    }

    //appVer
    public void setVer(int ver)
    {
        editor.putInt(KEY_VER, ver);
        editor.commit();
    }

    public int getVer()
    {
        return preferences.getInt(KEY_VER, 0);
    }

    public void setAdTime(Long adTime)
    {
        editor.putLong(AD_TIME, adTime);
        editor.commit();
    }

    public Long getAdTime()
    {
        // Returns 0 when unset, so elapsed time since the last ad is measured from the epoch and
        // the first time check passes.
        return preferences.getLong(AD_TIME, 0);
    }

}
