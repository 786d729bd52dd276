/*
 * Rewrites a URL with the first rule that applies, drawn from parallel arrays. The rule at index i
 * applies when urlPatterns[i] matches the whole URL as a regex; searchPatterns[i] is then replaced
 * by replacements[i]. A "*" pattern or search disables a rule.
 */
package com.valrolix.star_on_android.internal;

import com.valrolix.star_on_android.ExpansionOption;

public class URLReplace
{
    public String[] urlPatterns;
    public String[] searchPatterns;
    public String[] replacements;
    public String[] globalFlags;
    private static final String TAG = URLReplace.class.getSimpleName();
    private static final boolean debug = false;

    public URLReplace(final ExpansionOption.UrlReplaceRules list) {
        this.urlPatterns = null;
        this.searchPatterns = null;
        this.replacements = null;
        this.globalFlags = null;
        if (list != null) {
            this.urlPatterns = list.getUrlPatterns();
            this.searchPatterns = list.getSearchPatterns();
            this.replacements = list.getReplacements();
            this.globalFlags = list.getGlobalFlags();
            if (this.urlPatterns != null) {
                // Every URL pattern needs a search pattern and a replacement; otherwise all rules are dropped
                for (int i = 0; i < this.urlPatterns.length; ++i) {
                    // Reading index i throws when either array is null or shorter than
                    // urlPatterns; that is the whole check.
                    try {
                        final String search = this.searchPatterns[i];
                        final String replacement = this.replacements[i];
                    }
                    catch (Exception ex) {
                        this.urlPatterns = null;
                        return;
                    }
                }
            }
        }
    }

    /**
     * Stops at the first rule that rewrites. A rule whose URL matches but whose search or
     * replacement is null or "*" is passed over, and later rules are still tried. When nothing
     * applies, the URL is returned unchanged.
     */
    public final String replaceURL(final String url) {
        if (this.urlPatterns == null) {
            return url;
        }
        for (int i = 0; i < this.urlPatterns.length; ++i) {
            final String pattern = this.urlPatterns[i];
            if (pattern != null) {
                if (this.isNotWildcard(pattern)) {
                    // String.matches needs the whole URL to match, not only part of it.
                    if (url.matches(pattern)) {
                        final String search = this.searchPatterns[i];
                        final String replacement = this.replacements[i];
                        if (search != null && this.isNotWildcard(search) && replacement != null) {
                            boolean global = false;
                            // globalFlags may be null or shorter than urlPatterns; a missing entry
                            // means a single replacement through replaceFirst.
                            if (this.globalFlags != null && i < this.globalFlags.length && this.globalFlags[i] != null && (this.globalFlags[i].contains("") || this.globalFlags[i].contains(""))) {
                                global = true;
                            }
                            String result;
                            if (global) {
                                result = url.replaceAll(search, replacement);
                            }
                            else {
                                result = url.replaceFirst(search, replacement);
                            }
                            return result;
                        }
                    }
                }
            }
        }
        return url;
    }

    private final boolean isNotWildcard(final String pattern) {
        return !"*".equals(pattern);
    }
}
