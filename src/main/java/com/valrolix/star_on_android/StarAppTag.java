/*
 * Describes one app entry: its identity, URIs of its descriptor and package files, sizes,
 * timestamps, launch statistics, parameter lists, flag byte arrays and a bit set of flags. The
 * full constructor copies the draw size and marks the entry executable; the short constructor
 * leaves type, sizes and times at zero and marks it not executable. Most other fields are filled
 * afterwards through setters. writeToParcel and the private Parcel constructor handle every field
 * in the same order, so adding or moving a field means changing both. Variable arrays travel as a
 * length followed by the content, with 0 for null or empty, so an empty array comes back as null.
 */
package com.valrolix.star_on_android;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class StarAppTag implements Parcelable, Cloneable {

	public static final Parcelable.Creator<StarAppTag> CREATOR = new Parcelable.Creator<StarAppTag>() {
		public StarAppTag createFromParcel(Parcel in) {
			return new StarAppTag(in);
		}

		public StarAppTag[] newArray(int size) {
			return new StarAppTag[size];
		}
	};

	public static final int TYPE_NONE = 0;

	private int id;

	private int type;

	private String name;

	private String name_cp;

	private String url;

	/**
	 * Final, set only by the constructors; the short constructor sets it to null.
	 */
	private final String xjamPath;

	private Uri uri_jam;

	private Uri uri_sdf;

	private Uri uri_jar;

	private Uri uri_jxe;

	private Uri uri_scr;

	private Uri uri_response;

	private int size_jar;

	/**
	 * Stored by reference and may be null; it is parcelled with a length prefix.
	 */
	private int[] size_scr;

	/**
	 * Always a two-entry array holding width and height, allocated by every constructor.
	 */
	private int[] size_draw;

	private long time_lastmodified;

	/**
	 * Two-entry arrays allocated by every constructor; setIconUris and setTitleUris fill them
	 * without replacing the array.
	 */
	private Uri[] uri_ico;

	private Uri[] uri_title;

	private long time_install;

	private long time_launch;

	private long freq_launch;

	private int launch_type;

	private int tst_mode;

	private int tst_result;

	private ArrayList<String[]> array_params;

	private ArrayList<String[]> permissionParams;

	private ExpansionOption expansionOption;

	/**
	 * True from the full constructor and false from the short one; the Parcel constructor restores
	 * the written value.
	 */
	private final boolean can_executable;

	private byte[] adf_flags;

	private byte[] sdf_flags;

	private byte[] adf_flagsindv;

	private byte[] sdf_flagsindv;

	private String appVer;

	private String profileVer;

	private String allowedURL;

	private String trustedAPID;

	private String messageCode;

	private boolean useStorage;

	private boolean downloaded;

	private String xjamurl;

	/**
	 * Bit set read and changed through getFlag, setFlag and unsetFlag, with the key as the bit
	 * position.
	 */
	private int flagBits;

	/**
	 * Starts at -1 until setSortIndex is called, and it is carried through parcelling.
	 */
	private int sortIndex = -1;

	public StarAppTag(int id, int type, String name, String url, String xjamPath, Uri uri_jam, Uri uri_sdf, Uri uri_jar, Uri uri_jxe, Uri uri_scr,
			Uri uri_response, int size_jar, int[] size_scr, int[] size_draw, long time_lastmodified) {
		this.id = id;
		this.type = type;
		this.name = name;
		this.url = url;
		this.xjamPath = xjamPath;
		this.uri_jam = uri_jam;
		this.uri_sdf = uri_sdf;
		this.uri_jar = uri_jar;
		this.uri_jxe = uri_jxe;
		this.uri_scr = uri_scr;
		this.uri_response = uri_response;
		this.size_jar = size_jar;
		this.size_scr = size_scr;
		// Copies the two entries, so later changes to the caller's array do not reach this object;
		// the argument needs at least two entries.
		this.size_draw = new int[2];
		this.size_draw[0] = size_draw[0];
		this.size_draw[1] = size_draw[1];
		this.time_lastmodified = time_lastmodified;
		this.uri_ico = new Uri[2];
		this.uri_title = new Uri[2];
		this.can_executable = true;
		this.flagBits = 0;
	}

	/**
	 * Leaves type at TYPE_NONE, the draw size at 0 by 0, and sdf and response URIs null.
	 */
	public StarAppTag(int id, String name, String url, Uri uri_jam, Uri uri_jar, Uri uri_jxe, Uri uri_scr) {
		this.id = id;
		this.name = name;
		this.url = url;
		this.xjamPath = null;
		this.uri_jam = uri_jam;
		this.uri_jar = uri_jar;
		this.uri_jxe = uri_jxe;
		this.uri_scr = uri_scr;
		this.size_draw = new int[2];
		this.uri_ico = new Uri[2];
		this.uri_title = new Uri[2];
		this.can_executable = false;
		this.flagBits = 0;
	}

	private StarAppTag(Parcel in) {
		// readParcelable needs a class loader that can load Uri.
		ClassLoader loader = Uri.class.getClassLoader();
		id = in.readInt();
		type = in.readInt();
		name = in.readString();
		name_cp = in.readString();
		url = in.readString();
		xjamPath = in.readString();
		uri_jam = in.readParcelable(loader);
		uri_sdf = in.readParcelable(loader);
		uri_jar = in.readParcelable(loader);
		uri_jxe = in.readParcelable(loader);
		uri_scr = in.readParcelable(loader);
		uri_response = in.readParcelable(loader);
		size_jar = in.readInt();
		// A length of 0 means null or empty was written, and the field is left null.
		int length = in.readInt();
		if (length > 0) {
			size_scr = new int[length];
			in.readIntArray(size_scr);
		}
		// The fixed two-entry arrays are allocated before their entries are read, because the
		// stream holds only the entries.
		size_draw = new int[2];
		uri_ico = new Uri[2];
		uri_title = new Uri[2];
		size_draw[0] = in.readInt();
		size_draw[1] = in.readInt();
		time_lastmodified = in.readLong();
		uri_ico[0] = in.readParcelable(loader);
		uri_ico[1] = in.readParcelable(loader);
		uri_title[0] = in.readParcelable(loader);
		uri_title[1] = in.readParcelable(loader);
		time_install = in.readLong();
		time_launch = in.readLong();
		freq_launch = in.readLong();
		launch_type = in.readInt();
		tst_mode = in.readInt();
		tst_result = in.readInt();
		// Reads the lists that writeList produced; an entry that was null stays null.
		array_params = in.readArrayList(ClassLoader.getSystemClassLoader());
		permissionParams = in.readArrayList(ClassLoader.getSystemClassLoader());
		// ExpansionOption travels as a Serializable, so the cast must match the type written by
		// writeToParcel.
		expansionOption = (ExpansionOption) in.readSerializable();
		allowedURL = in.readString();
		trustedAPID = in.readString();
		messageCode = in.readString();
		appVer = in.readString();
		profileVer = in.readString();
		useStorage = in.readInt() != 0;
		downloaded = in.readInt() != 0;
		xjamurl = in.readString();
		length = in.readInt();
		if (length > 0) {
			adf_flags = new byte[length];
			in.readByteArray(adf_flags);
		}
		length = in.readInt();
		if (length > 0) {
			adf_flagsindv = new byte[length];
			in.readByteArray(adf_flagsindv);
		}
		length = in.readInt();
		if (length > 0) {
			sdf_flags = new byte[length];
			in.readByteArray(sdf_flags);
		}
		length = in.readInt();
		if (length > 0) {
			sdf_flagsindv = new byte[length];
			in.readByteArray(sdf_flagsindv);
		}
		// Read last except for the flags and the sort index, matching the order of writeToParcel.
		can_executable = in.readInt() != 0;
		flagBits = in.readInt();
		sortIndex = in.readInt();
	}

	public int getId() {
		return id;
	}

	public int getAppType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getCpName() {
		return name_cp;
	}

	public String getUrl() {
		return url;
	}

	public Uri getJamUri() {
		return uri_jam;
	}

	public Uri getSdfUri() {
		return uri_sdf;
	}

	public Uri getJarUri() {
		return uri_jar;
	}

	public Uri getJxeUri() {
		return uri_jxe;
	}

	public Uri getScrUri() {
		return uri_scr;
	}

	public Uri getResponseUri() {
		return uri_response;
	}

	public int getJarSize() {
		return size_jar;
	}

	/**
	 * Returns the internal array, which may be null.
	 */
	public int[] getSpSize() {
		return size_scr;
	}

	public int getDrawWidth() {
		return size_draw[0];
	}

	public int getDrawHeight() {
		return size_draw[1];
	}

	public long getLastModified() {
		return time_lastmodified;
	}

	/**
	 * The axis indexes a two-entry array, so only 0 and 1 are valid; other values throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public Uri getIconUri(int axis) {
		return uri_ico[axis];
	}

	public Uri getTitleUri(int axis) {
		return uri_title[axis];
	}

	public long getInstallTime() {
		return time_install;
	}

	public long getLaunchTime() {
		return time_launch;
	}

	public long getFreqency() {
		return freq_launch;
	}

	public int getLaunchType() {
		return launch_type;
	}

	public int getTstMode() {
		return tst_mode;
	}

	public int getTstResult() {
		return tst_result;
	}

	public ArrayList<String[]> getParams() {
		return array_params;
	}

	public ArrayList<String[]> getPermissionParams() {
		return permissionParams;
	}

	public byte[] getAdfFlags() {
		return adf_flags;
	}

	public byte[] getAdfFlagsIndv() {
		return adf_flagsindv;
	}

	public byte[] getSdfFlags() {
		return sdf_flags;
	}

	public byte[] getSdfFlagsIndv() {
		return sdf_flagsindv;
	}

	public String getAppVersion() {
		return appVer;
	}

	public String getProfile() {
		return profileVer;
	}

	public String getAllowLaunchedURL() {
		return allowedURL;
	}

	public String getTrustedAPID() {
		return trustedAPID;
	}

	public String getMessageCode() {
		return messageCode;
	}

	public boolean getUseStorage() {
		return useStorage;
	}

	public boolean isDownloaded() {
		return downloaded;
	}

	public String getXJamUrl() {
		return xjamurl;
	}

 	public ExpansionOption getExpansionOption() {
		return expansionOption;
	}

 	public String getXJamPath() {
		return xjamPath;
	}

	public boolean getFlag(int key) {
		// Tests one bit; for example, key 3 gives the mask 8. Java takes int shift distances
		// modulo 32, so key 32 acts like key 0.
		return (flagBits & (1 << key)) != 0;
	}

	public int getSortIndex() {
		return sortIndex;
	}

	public void setCpName(String cpName) {
		this.name_cp = cpName;
	}

	public void setIconUris(Uri[] icon_uris) {
		// Copies up to two entries; extra ones are ignored, and with a shorter array the remaining
		// entries keep their old values.
		for (int i = 0; i < icon_uris.length && i < uri_ico.length; i++) {
			uri_ico[i] = icon_uris[i];
		}
	}

	public void setTitleUris(Uri[] title_uris) {
		for (int i = 0; i < title_uris.length && i < uri_title.length; i++) {
			uri_title[i] = title_uris[i];
		}
	}

	public void setInstallTime(long time_install) {
		this.time_install = time_install;
	}

	public void setLaunchTime(long time_launch) {
		this.time_launch = time_launch;
	}

	public void setFrequency(long freq_launch) {
		this.freq_launch = freq_launch;
	}

	public void setLaunchType(int launchType) {
		this.launch_type = launchType;
	}

	public void setTstMode(int tstMode) {
		this.tst_mode = tstMode;
	}

	public void setTstResult(int tstResult) {
		this.tst_result = tstResult;
	}

	/**
	 * Keeps the caller's list itself, so later changes by the caller show through getParams.
	 */
	public void setParams(ArrayList<String[]> params) {
		this.array_params = params;
	}

	public void setPermissionParams(ArrayList<String[]> params) {
		this.permissionParams = params;
	}

	public void setAppVersion(String appVer) {
		this.appVer = appVer;
	}

	public void setProfile(String profile) {
		this.profileVer = profile;
	}

	public void setAllowLaunchedURL(String allowLaunchedURL) {
		this.allowedURL = allowLaunchedURL;
	}

	public void setTrustedAPID(String trustedAPID) {
		this.trustedAPID = trustedAPID;
	}

	public void setMessageCode(String messageCode) {
		this.messageCode = messageCode;
	}

	public void setUseStorage(boolean useStorage) {
		this.useStorage = useStorage;
	}

	public void setDownloaded(boolean downloaded) {
		this.downloaded = downloaded;
	}

	public void setXJamUrl(String xjamurl) {
		this.xjamurl = xjamurl;
	}

 	public boolean canExecutable() {
		return can_executable;
	}

 	public void setExpansionOption(ExpansionOption expansionOption) {
		this.expansionOption = expansionOption;
	}

	public void setAdfFlags(byte[] flags) {
		adf_flags = flags;
	}

	public void setAdfFlagsIndv(byte[] flags) {
		adf_flagsindv = flags;
	}

	public void setSdfFlags(byte[] flags) {
		sdf_flags = flags;
	}

	public void setSdfFlagsIndv(byte[] flags) {
		sdf_flagsindv = flags;
	}

	public void setFlag(int key) {
		// Sets one bit without touching the others; with flagBits at 0, setFlag(2) gives 4.
		flagBits |= (1 << key);
	}

	public void unsetFlag(int key) {
		// Clears one bit by AND with the inverted mask; clearing a bit that is already clear
		// changes nothing.
		flagBits &= ~(1 << key);
	}

	public void setSortIndex(int sortIndex) {
		this.sortIndex = sortIndex;
	}

	// //////////////////////////////////////////////////////////////////////////
	//
	// Parcelable の実装
	//
	// //////////////////////////////////////////////////////////////////////////

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(id);
		out.writeInt(type);
		out.writeString(name);
		out.writeString(name_cp);
		out.writeString(url);
		out.writeString(xjamPath);
		out.writeParcelable(uri_jam, flags);
		out.writeParcelable(uri_sdf, flags);
		out.writeParcelable(uri_jar, flags);
		out.writeParcelable(uri_jxe, flags);
		out.writeParcelable(uri_scr, flags);
		out.writeParcelable(uri_response, flags);
		out.writeInt(size_jar);
		// Null and empty arrays both write 0, so the receiver reads neither case's content.
		if (size_scr != null && size_scr.length > 0) {
			out.writeInt(size_scr.length);
			out.writeIntArray(size_scr);
		} else {
			out.writeInt(0);
		}
		// The draw size is always written as two plain ints, because size_draw always has two
		// entries.
		out.writeInt(size_draw[0]);
		out.writeInt(size_draw[1]);
		out.writeLong(time_lastmodified);
		out.writeParcelable(uri_ico[0], flags);
		out.writeParcelable(uri_ico[1], flags);
		out.writeParcelable(uri_title[0], flags);
		out.writeParcelable(uri_title[1], flags);
		out.writeLong(time_install);
		out.writeLong(time_launch);
		out.writeLong(freq_launch);
		out.writeInt(launch_type);
		out.writeInt(tst_mode);
		out.writeInt(tst_result);
		out.writeList(array_params);
		out.writeList(permissionParams);
		// Written with writeSerializable, so a null ExpansionOption is carried through as null.
		out.writeSerializable(expansionOption);
		out.writeString(allowedURL);
		out.writeString(trustedAPID);
		out.writeString(messageCode);
		out.writeString(appVer);
		out.writeString(profileVer);
		out.writeInt(useStorage ? 1 : 0);
		out.writeInt(downloaded ? 1 : 0);
		out.writeString(xjamurl);
		if (adf_flags != null && adf_flags.length > 0) {
			out.writeInt(adf_flags.length);
			out.writeByteArray(adf_flags);
		} else {
			out.writeInt(0);
		}
		if (adf_flagsindv != null && adf_flagsindv.length > 0) {
			out.writeInt(adf_flagsindv.length);
			out.writeByteArray(adf_flagsindv);
		} else {
			out.writeInt(0);
		}
		if (sdf_flags != null && sdf_flags.length > 0) {
			out.writeInt(sdf_flags.length);
			out.writeByteArray(sdf_flags);
		} else {
			out.writeInt(0);
		}
		if (sdf_flagsindv != null && sdf_flagsindv.length > 0) {
			out.writeInt(sdf_flagsindv.length);
			out.writeByteArray(sdf_flagsindv);
		} else {
			out.writeInt(0);
		}
		// Written even though the field is final, so the receiving side keeps whether the entry is
		// executable.
		out.writeInt(can_executable ? 1 : 0);
		out.writeInt(flagBits);
		out.writeInt(sortIndex);
	}

	public StarAppTag clone() {
		try {
			// super.clone copies fields by value, so lists, flag byte arrays and size_scr stay
			// shared with the original.
			StarAppTag tag = (StarAppTag) super.clone();
			// Only the three fixed arrays are copied, so their entries can change on the copy
			// without reaching the original.
			tag.size_draw = size_draw.clone();
			tag.uri_ico = uri_ico.clone();
			tag.uri_title = uri_title.clone();
			return tag;
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}

}
