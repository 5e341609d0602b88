/*
 * Singleton store for app-level flags and the display language, kept in the private
 * SharedPreferences file app_sp_info. Each getter takes the default to return when its key has
 * never been written. For example, isFirstOpen(true) returns true on a fresh install until
 * setFirstOpen(false) runs. The flags are written with apply, while the language is written
 * through putString2, which uses commit.
 */
package com.belrenia.bealinks.settings;

import android.content.Context;

public class AppPrefs extends SharedPrefs {

    private static AppPrefs instance;

    private AppPrefs(Context context) {
        super(context, "app_sp_info");
    }

    public static final AppPrefs getInstance(Context context) {
        if (instance == null) {
            synchronized (AppPrefs.class) {
                if (instance == null) {
                    // Only the Context from the first call opens the file. Later callers'
                    // arguments are ignored.
                    instance = new AppPrefs(context);
                }
            }
        }
        return instance;
    }

    
    public void setFirstOpen(boolean isFirstOpen) {
        putBoolean2("isFirstOpen", isFirstOpen);
    }

    public boolean isFirstOpen(boolean defVal) {
        return getBoolean("isFirstOpen", defVal);
    }
    
    public void setFirstOpenGuide(boolean isFirstOpenGuide) {
        putBoolean2("isFirstOpenGuide", isFirstOpenGuide);
    }

    public boolean isFirstOpenGuide(boolean defVal) {
        return getBoolean("isFirstOpenGuide", defVal);
    }
    
    public void setOnlyScanWithMe(boolean isOnlyScanWithMe) {
        putBoolean2("isOnlyScanWithMe", isOnlyScanWithMe);
    }

    public boolean isOnlyScanWithMe(boolean defVal) {
        return getBoolean("isOnlyScanWithMe", defVal);
    }
    
    public void setCloseAllActions(boolean isCloseAllActions) {
        putBoolean2("isCloseAllActions", isCloseAllActions);
    }

    public boolean isCloseAllActions(boolean defVal) {
        return getBoolean("isCloseAllActions", defVal);
    }
    
    public void setHasNewVersion(boolean hasNewVersion) {
        putBoolean2("hasNewVersion", hasNewVersion);
    }

    public boolean hasNewVersion(boolean defVal) {
        return getBoolean("hasNewVersion", defVal);
    }
    
    /**
     * 应用显示语言
     */
    public void setAppLang(String name) {
        // Committed synchronously, so the new language is on disk before this method returns.
        putString2("app_lang", name);
    }
    /**
     * 应用显示语言
     */
    public String getAppLang(String defVal) {
		return getString("app_lang", defVal);
	}
}
