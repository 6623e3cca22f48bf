/*
 * getLanguage reads the stored code and falls back to the device language; setLocale stores a code
 * and then applies it; onAttach applies the stored code. Callers must use the returned context,
 * because from API level N on it is a new one.
 */
package com.zd.agrimony.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * Keeps the chosen language code in the default preferences and applies it to a context. Until a
 * language is chosen, the device's language is used.
 */
public class LocaleHelper {
    /**
     * Key in the default SharedPreferences; setLocale writes it and getLanguage reads it.
     */
    private static final String SELECTED_LANGUAGE = "Locale.Helper.Selected.Language";

    public static Context onAttach(Context context) {
        return updateResources(context, getLanguage(context));
    }

    public static String getLanguage(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(SELECTED_LANGUAGE, Locale.getDefault().getLanguage());
    }

    public static Context setLocale(Context context, String language) {
        // apply() writes to disk later, but the in-memory value changes at once, so an immediate
        // getLanguage already sees the new code.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(SELECTED_LANGUAGE, language).apply();
        return updateResources(context, language);
    }

    private static Context updateResources(Context context, String language) {
        // Built from the language code alone, with no country, so "fr" gives French with no
        // region.
        Locale locale = new Locale(language);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Works on a copy, so the given context's own resources keep their configuration and
            // only the returned context uses the new locale.
            Configuration configuration = new Configuration(context.getResources().getConfiguration());
            configuration.setLocale(locale);
            configuration.setLayoutDirection(locale);
            return context.createConfigurationContext(configuration);
        }
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        // Before N, the configuration of the given context's resources is changed in place, which
        // is why that same context is returned.
        configuration.locale = locale;
        configuration.setLayoutDirection(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context;
    }
}
