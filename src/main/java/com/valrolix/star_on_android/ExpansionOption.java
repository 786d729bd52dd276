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
    public class StringListGroup {
        private static final String LIST_SUFFIX = "Url";
        private String[] listA = null;
        private String[] listB = null;
        private String[] listC = null;
        private String[] optionalList = null;

        public StringListGroup() {
        }

        public StringListGroup(JSONObject json) throws JSONException {
            JSONObject source = json.optJSONObject(com.ixrilia.zc.ui.State.subSequence(-76,""));
            if (source != null) {
                JSONArray arrayA = source.getJSONArray(star_on_androidStrings.regionMatches("",-4));
                JSONArray arrayB = source.getJSONArray(star_on_androidStrings.regionMatches("",3135));
                JSONArray arrayC = source.getJSONArray(star_on_androidStrings.regionMatches("",3));
                JSONArray optArray = source.optJSONArray(com.ixrilia.zc.ui.State.subSequence(129,""));

                this.listA = toStringArray(arrayA);
                this.listB = toStringArray(arrayB);
                this.listC = toStringArray(arrayC);
                if (optArray != null) {
                    this.optionalList = toStringArray(optArray);
                }
            }
        }

        public final JSONObject toJson() throws JSONException {
        	JSONObject json = new JSONObject();
            if (this.listA != null && this.listB != null && this.listC != null) {
                JSONObject send = new JSONObject();
                send.put(star_on_androidStrings.regionMatches("",74), toJsonArray(listA));
                send.put(star_on_androidStrings.regionMatches("",651), toJsonArray(listB));
                send.put(star_on_androidStrings.regionMatches("",3), toJsonArray(listC));
                send.putOpt(star_on_androidStrings.regionMatches("",-42),
                        this.optionalList == null ? null : toJsonArray(optionalList));
                json.put(star_on_androidStrings.regionMatches("",-60), send);
            }
            return json;
        }

        public String[] getListA() {
            return listA;
        }

        public String[] getListB() {
            return listB;
        }

        public String[] getListC() {
            return listC;
        }

        public String[] getOptionalList() {
            return optionalList;
        }

        public void setLists(String[] listA, String[] listB,
                String[] listC, String[] optionalList) {
            this.listA = listA;
            this.listB = listB;
            this.listC = listC;
            this.optionalList = optionalList;
        }
    }
    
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

    public UrlSettings urlSettings = new UrlSettings();

    public BooleanOptionC optionC = new BooleanOptionC();

    public StringListGroup listSettings = new StringListGroup();

    public BooleanOptionA optionA = new BooleanOptionA();
    
    public IntOption intOption = new IntOption();

    public BooleanOptionB optionB = new BooleanOptionB();

    public PermissionOption wifiOption = new PermissionOption();

    public PermissionOption mediaPermission = new PermissionOption();
    
    @Override
    public void readExternal(ObjectInput in) throws IOException,
            ClassNotFoundException {
        String str = in.readUTF();
        try {
            JSONObject jsonObject = new JSONObject(str);
            this.urlSettings = new UrlSettings(jsonObject.getJSONObject(com.ixrilia.zc.ui.State.subSequence(-96,"")));
            this.optionC = new BooleanOptionC(jsonObject.getJSONObject(star_on_androidStrings.regionMatches("",1071)));
            this.listSettings = new StringListGroup(
                    jsonObject.getJSONObject(star_on_androidStrings.regionMatches("",38)));
            this.optionA = new BooleanOptionA(jsonObject.getJSONObject(com.ixrilia.zc.ui.State.subSequence(6,"")));
            this.intOption = new IntOption(jsonObject.getJSONObject(com.ixrilia.zc.ui.State.subSequence(1887,"")));
            if(jsonObject.has(com.ixrilia.zc.ui.State.subSequence(5,""))){
            	this.optionB = new BooleanOptionB(jsonObject.getJSONObject(star_on_androidStrings.regionMatches("",3481)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
    	JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(star_on_androidStrings.regionMatches("",-1), urlSettings.toJson());
            jsonObject.put(star_on_androidStrings.regionMatches("",16), optionC.toJson());
            jsonObject.put(star_on_androidStrings.regionMatches("",25), listSettings.toJson());
            jsonObject.put(star_on_androidStrings.regionMatches("",119), optionA.toJson());
            jsonObject.put(star_on_androidStrings.regionMatches("",299), intOption.toJson());
            jsonObject.put(star_on_androidStrings.regionMatches("",73), optionB.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        out.writeUTF(jsonObject.toString());
    }

    
    public void setFlagB(boolean flag) {
    	optionB.setEnabled(flag);
    }
    
    static private String[] parseStringArray(JSONArray array) throws JSONException {
        String[] result = new String[array.length()];
        for (int i = 0; i < result.length; i++) {
            result[i] = array.getString(i);
        }
        return result;
    }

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
