/*
 * Turns a resource's name into source info: unnamed resources and names without either accepted
 * prefix give null. A third prefix causes the first four characters to be replaced in the encoded
 * name. The manifest name is the text after the first four characters, up to the first '?'.
 */
package com.valrolix;

import com.ixrilia.zc.ui.State;

public final class star_on_androidSourceParser extends star_on_androidStaticUtility {

    private star_on_androidSourceParser() {
    }

    public static star_on_androidSourceInfo parseSource(star_on_androidResource resource) {
        final String resourceName = resource.getName();

        if (resourceName == null) {
            return null;
        }

        if (!resourceName.startsWith(State.subSequence(94, "")) && !resourceName
                .startsWith(State.subSequence(-28, ""))) {
            return null;
        }

        final String encodedName;
        // Only names with this prefix are rewritten; for any other accepted name the encoded name
        // stays unchanged.
        if (resourceName.startsWith(State.subSequence(3, ""))) {
            encodedName = star_on_androidResource.regionMatches("", -64) + resourceName.substring(4);
        } else {
            encodedName = resourceName;
        }

        // The '?' search starts at index 4, so a '?' in the first four characters is ignored; for
        // "abcdxyz?q" the result is "xyz".
        final int position = resourceName.indexOf('?', 4);

        final String manifestName;
        if (position < 0) {
            manifestName = resourceName.substring(4);
        } else {
            manifestName = resourceName.substring(4, position);
        }
        return new star_on_androidSourceInfo(manifestName, encodedName, null);
    }
}
