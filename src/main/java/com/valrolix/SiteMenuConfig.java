package com.valrolix;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The launcher's "site" menu item: its label and the URL it opens, read from the asset
 * site_menu.properties (keys label and url). Without the asset, or without a label, the item
 * is not shown.
 */
public class SiteMenuConfig {

    private static final String CONFIG_FILE = "site_menu.properties";

    private static SiteMenuConfig instance;

    private final Properties properties = new Properties();

    /**
     * The first context builds the instance; contexts passed later are ignored.
     */
    public static synchronized SiteMenuConfig getInstance(Context context) {
        if (instance == null) {
            instance = new SiteMenuConfig(context);
        }
        return instance;
    }

    private SiteMenuConfig(Context context) {
        try {
            // A missing or unreadable asset leaves the properties empty, so both getters return
            // null.
            InputStream in = context.getAssets().open(CONFIG_FILE);
            try {
                properties.load(in);
            } finally {
                // Closed even when load throws.
                in.close();
            }
        } catch (IOException e) {
        }
    }

    /** The item's label, or null to hide it. */
    public String getLabel() {
        return properties.getProperty("label");
    }

    public String getUrl() {
        return properties.getProperty("url");
    }
}
