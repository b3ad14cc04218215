package com.ralvotor.whitelabel.other.utilities;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

/**
 * Switches the language the app's texts are shown in.
 */
public class ContextUtils extends ContextWrapper {

    public ContextUtils(Context base) {
        super(base);
    }

    /**
     * Makes the locale the default and applies it to the context's resources in place.
     */
    @SuppressWarnings("deprecation")
    public static void setLocale(Context context, Locale locale) {
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * Returns a context whose resources use the locale, for an activity to attach.
     */
    public static ContextWrapper updateLocale(Context context, Locale locale) {
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocales(new LocaleList(locale));
        } else {
            configuration.setLocale(locale);
        }
        return new ContextUtils(context.createConfigurationContext(configuration));
    }
}
