/*
 * Declares a class implementing star_on_androidDataAccessor, with an empty nested DeviceInfo
 * class.
 */
package com.valrolix.star_on_android.internal;

import com.valrolix.star_on_androidDataAccessor;

public class DevCamera implements star_on_androidDataAccessor
{
    public static class DeviceInfo
    {
    }
}
