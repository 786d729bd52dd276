package com.valrolix;

/**
 * Constants of this build: the package that holds the player activity, and the version string
 * (its characters 4 to 8 are the version number).
 */
public class StarBuildInfo {

    private static final String LAUNCHER_PACKAGE = "com.valrolix.star_on_android";

    private static final String VERSION_STRING = "Ver.1.00";

    public static String getLauncherClassName() {
        // Returns a package name, not a class name.
        return LAUNCHER_PACKAGE;
    }

    public static String getVersionString() {
        // substring(4, 8) of "Ver.1.00" is "1.00".
        return VERSION_STRING;
    }
}
