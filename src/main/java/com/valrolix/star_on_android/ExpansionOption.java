/*
 * Groups several app options, each kept in its own inner class that builds itself from a
 * JSONObject and writes itself back through toJson. Externalizable serialization goes through
 * JSON: writeExternal nests each serializable group's toJson output under its own key and writes
 * the whole tree as one string with writeUTF, and readExternal reads that string back and rebuilds
 * each group from its nested object. The inner classes are non-static, so every instance is tied
 * to an ExpansionOption, and the public fields start as defaults that are replaced rather than
 * updated when data is read.
 */
package com.valrolix.star_on_android;

import com.valrolix.star_on_androidStrings;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpansionOption implements Externalizable{
    private static final boolean debugEnabled = false;
    private static final String TAG = ExpansionOption.class.getSimpleName();
    
    public static final long   serialVersionUID      = 5426893976221958342L;

    /**
     * Reading uses optString, so an absent key does not throw; writing uses putOpt, so a null URL
     * is left out of the output.
     */
    public class  UrlSettings {
        private static final String URL_SUFFIX = "Url";
        private String primaryUrl = null;
        private String secondaryUrl = null;

        public UrlSettings() {
        }

        public UrlSettings(JSONObject jsonObject) throws JSONException {
            this.primaryUrl = jsonObject
                    .optString(star_on_androidStrings.regionMatches("",31));
            this.secondaryUrl = jsonObject
                    .optString(star_on_androidStrings.regionMatches("",-15));
        }

        public final JSONObject toJson() throws JSONException {
            JSONObject jsonObject = new JSONObject();
            jsonObject.putOpt(star_on_androidStrings.regionMatches("",92), primaryUrl);
            jsonObject.putOpt(star_on_androidStrings.regionMatches("",20), secondaryUrl);
            return jsonObject;
        }

        public String getPrimaryUrl() {
            return primaryUrl;
        }

        public String getSecondaryUrl() {
            return secondaryUrl;
        }

        public void setUrls(String primaryUrl, String secondaryUrl) {
            this.primaryUrl = primaryUrl;
            this.secondaryUrl = secondaryUrl;
        }
    }
    
    /**
     * Each boolean group wraps one flag that defaults to false; its JSON constructor uses
     * getBoolean, so a missing key throws JSONException, which readExternal catches.
     */
    public class  BooleanOptionA {
        private boolean enabled = false;

        public BooleanOptionA() {
        }

        public BooleanOptionA(JSONObject jsonObject) throws JSONException {
            this.enabled = jsonObject.getBoolean(star_on_androidStrings.regionMatches("",3591));
        }

        public final JSONObject toJson() throws JSONException {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(com.ixrilia.zc.ui.State.subSequence(124,""), this.enabled);
            return jsonObject;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }
    
    /**
     * Holds one flag like BooleanOptionA but under its own JSON keys; readExternal rebuilds it
     * only when a guard key is present.
     */
    public class  BooleanOptionB {
        private boolean enabled = false;

        public BooleanOptionB() {
        }

        public BooleanOptionB(JSONObject jsonObject) throws JSONException {
            this.enabled = jsonObject.getBoolean(star_on_androidStrings.regionMatches("",2337));
        }

        public final JSONObject toJson() throws JSONException {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(star_on_androidStrings.regionMatches("",132), this.enabled);
            return jsonObject;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }

    /**
     * Third flag group, which readExternal rebuilds on every call.
     */
    public class  BooleanOptionC {
        private boolean enabled = false;

        public BooleanOptionC() {
        }

        /** Called when the player starts using the option; the value comes from the descriptor. */
        public void initialize() {
        }

        public BooleanOptionC(JSONObject jsonObject) throws JSONException {
            this.enabled = jsonObject.getBoolean(star_on_androidStrings.regionMatches("",4));
        }

        public final JSONObject toJson() throws JSONException {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(star_on_androidStrings.regionMatches("",178), this.enabled);
            return jsonObject;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }
    public class UrlReplaceRules {
        private static final String LIST_SUFFIX = "Url";
        private String[] urlPatterns = null;
        private String[] searchPatterns = null;
        private String[] replacements = null;
        private String[] globalFlags = null;

        public UrlReplaceRules() {
        }

        /**
         * When the nested object is absent every list stays null; inside it the first three arrays
         * are required and getJSONArray throws if one is missing, while the flag array is
         * optional.
         */
        public UrlReplaceRules(JSONObject json) throws JSONException {
            JSONObject source = json.optJSONObject(com.ixrilia.zc.ui.State.subSequence(-76,""));
            if (source != null) {
                JSONArray patternArray = source.getJSONArray(star_on_androidStrings.regionMatches("",-4));
                JSONArray searchArray = source.getJSONArray(star_on_androidStrings.regionMatches("",3135));
                JSONArray replacementArray = source.getJSONArray(star_on_androidStrings.regionMatches("",3));
                JSONArray flagArray = source.optJSONArray(com.ixrilia.zc.ui.State.subSequence(129,""));

                this.urlPatterns = toStringArray(patternArray);
                this.searchPatterns = toStringArray(searchArray);
                this.replacements = toStringArray(replacementArray);
                if (flagArray != null) {
                    this.globalFlags = toStringArray(flagArray);
                }
            }
        }

        public final JSONObject toJson() throws JSONException {
        	JSONObject json = new JSONObject();
            // The nested object is written only when all three required lists are set; otherwise
            // an empty object is returned, and the JSON constructor leaves every list null for an
            // object lacking the nested entry, so an unset group stays unset after a round trip.
            if (this.urlPatterns != null && this.searchPatterns != null && this.replacements != null) {
                JSONObject send = new JSONObject();
                send.put(star_on_androidStrings.regionMatches("",74), toJsonArray(urlPatterns));
                send.put(star_on_androidStrings.regionMatches("",651), toJsonArray(searchPatterns));
                send.put(star_on_androidStrings.regionMatches("",3), toJsonArray(replacements));
                // putOpt skips a null value, so absent flags are omitted rather than written as
                // JSON null.
                send.putOpt(star_on_androidStrings.regionMatches("",-42),
                        this.globalFlags == null ? null : toJsonArray(globalFlags));
                json.put(star_on_androidStrings.regionMatches("",-60), send);
            }
            return json;
        }

        public String[] getUrlPatterns() {
            return urlPatterns;
        }

        public String[] getSearchPatterns() {
            return searchPatterns;
        }

        public String[] getReplacements() {
            return replacements;
        }

        public String[] getGlobalFlags() {
            return globalFlags;
        }

        /**
         * Stores the given array references as they are; toJson later writes the first three only
         * when none of them is null.
         */
        public void setLists(String[] urlPatterns, String[] searchPatterns,
                String[] replacements, String[] globalFlags) {
            this.urlPatterns = urlPatterns;
            this.searchPatterns = searchPatterns;
            this.replacements = replacements;
            this.globalFlags = globalFlags;
        }
    }
    
    /**
     * One integer option that holds 128 until read; getInt throws JSONException when the key is
     * missing.
     */
    public class IntOption {
        private int value = 128;
        public IntOption() {
        }

        public IntOption(JSONObject jsonObject) throws JSONException {
            this.value = jsonObject.getInt(com.ixrilia.zc.ui.State.subSequence(5,""));
        }

        public final JSONObject toJson() throws JSONException {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(com.ixrilia.zc.ui.State.subSequence(6,""), value);
            return jsonObject;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }

    /**
     * Whether the app may run over Wi-Fi, or use the image media store; not read from the
     * descriptor, so it stays off.
     */
    public class PermissionOption {
        public boolean isAllowed() {
            return false;
        }
    }

    /**
     * Each public field starts as a default instance, so writeExternal can run before anything has
     * been read.
     */
    public UrlSettings urlSettings = new UrlSettings();

    public BooleanOptionC optionC = new BooleanOptionC();

    public UrlReplaceRules urlReplaceRules = new UrlReplaceRules();

    public BooleanOptionA optionA = new BooleanOptionA();
    
    public IntOption intOption = new IntOption();

    public BooleanOptionB optionB = new BooleanOptionB();

    /**
     * wifiOption and mediaPermission never appear in the JSON, so serialization neither saves nor
     * restores them.
     */
    public PermissionOption wifiOption = new PermissionOption();

    public PermissionOption mediaPermission = new PermissionOption();
    
    /**
     * Parses the string written by writeExternal and replaces each group in turn. A JSONException
     * is caught and printed, so the call still returns normally; groups assigned before the
     * failing step keep their new values and the rest keep what they held.
     */
    @Override
    public void readExternal(ObjectInput in) throws IOException,
            ClassNotFoundException {
        String str = in.readUTF();
        try {
            JSONObject jsonObject = new JSONObject(str);
            this.urlSettings = new UrlSettings(jsonObject.getJSONObject(com.ixrilia.zc.ui.State.subSequence(-96,"")));
            this.optionC = new BooleanOptionC(jsonObject.getJSONObject(star_on_androidStrings.regionMatches("",1071)));
            this.urlReplaceRules = new UrlReplaceRules(
                    jsonObject.getJSONObject(star_on_androidStrings.regionMatches("",38)));
            this.optionA = new BooleanOptionA(jsonObject.getJSONObject(com.ixrilia.zc.ui.State.subSequence(6,"")));
            this.intOption = new IntOption(jsonObject.getJSONObject(com.ixrilia.zc.ui.State.subSequence(1887,"")));
            // optionB is rebuilt only when this key is present; otherwise the current optionB,
            // false unless changed, is kept.
            if(jsonObject.has(com.ixrilia.zc.ui.State.subSequence(5,""))){
            	this.optionB = new BooleanOptionB(jsonObject.getJSONObject(star_on_androidStrings.regionMatches("",3481)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * If any group's toJson throws, the exception is printed and the partly built object is still
     * written. writeUTF throws UTFDataFormatException when the encoded string exceeds 65535 bytes,
     * which bounds how many rules and URLs can be saved.
     */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
    	JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(star_on_androidStrings.regionMatches("",-1), urlSettings.toJson());
            jsonObject.put(star_on_androidStrings.regionMatches("",16), optionC.toJson());
            jsonObject.put(star_on_androidStrings.regionMatches("",25), urlReplaceRules.toJson());
            jsonObject.put(star_on_androidStrings.regionMatches("",119), optionA.toJson());
            jsonObject.put(star_on_androidStrings.regionMatches("",299), intOption.toJson());
            jsonObject.put(star_on_androidStrings.regionMatches("",73), optionB.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        out.writeUTF(jsonObject.toString());
    }

    
    /**
     * Changes only optionB's flag; the new value reaches the stream on the next writeExternal.
     */
    public void setFlagB(boolean flag) {
    	optionB.setEnabled(flag);
    }
    
    /**
     * Reads each element with getString into an array of the same length; toStringArray forwards
     * here.
     */
    static private String[] parseStringArray(JSONArray array) throws JSONException {
        String[] result = new String[array.length()];
        for (int i = 0; i < result.length; i++) {
            result[i] = array.getString(i);
        }
        return result;
    }

    /**
     * Puts each string at its own index, so the JSONArray keeps the input order and length;
     * toJsonArray forwards here.
     */
    private static JSONArray buildJsonArray(String[] array) throws JSONException {
        JSONArray result = new JSONArray();
        for (int i = 0; i < array.length; i++) {
            result.put(i, array[i]);
        }
        return result;
    }
    
    public static JSONArray toJsonArray(String[] array) throws JSONException {
        return buildJsonArray(array);
    }

    public static String[] toStringArray(JSONArray array) throws JSONException {
        return parseStringArray(array);
    }

}
