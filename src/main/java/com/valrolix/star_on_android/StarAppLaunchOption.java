/*
 * Holds launch settings for an app: eight button assignments for the first joystick and
 * auto-connect flags for three joysticks. It moves between components as a Parcelable:
 * writeToParcel writes the eight ints and then each flag as 1 or 0, and the private Parcel
 * constructor reads them back in the same order, so the two must change together. The array setter
 * and getter copy entries, and clone copies the array, so no caller shares the internal array.
 */
package com.valrolix.star_on_android;

import android.os.Parcel;
import android.os.Parcelable;

public class StarAppLaunchOption implements Parcelable, Cloneable {

	public static final Parcelable.Creator<StarAppLaunchOption> CREATOR = new Parcelable.Creator<StarAppLaunchOption>() {
		public StarAppLaunchOption createFromParcel(Parcel in) {
			return new StarAppLaunchOption(in);
		}

		public StarAppLaunchOption[] newArray(int size) {
			return new StarAppLaunchOption[size];
		}
	};

	/**
	 * Fixed size of js1ButtonAssign; the Parcel constructor reads exactly this many ints.
	 */
	private static final int buttonCount = 8;

	private int[] js1ButtonAssign = new int[buttonCount];

	private boolean js1AutoConnect;

	private boolean js2AutoConnect;

	private boolean js3AutoConnect;

	/**
	 * Copies the first eight entries; a shorter array throws ArrayIndexOutOfBoundsException after
	 * the earlier entries are already copied.
	 */
	public void setJs1ButtonAssign(int[] buttonAssign) {
		for (int i = 0; i < buttonCount; i++) {
			js1ButtonAssign[i] = buttonAssign[i];
		}
	}

	public void setJs1AutoConnect(boolean autoConnect) {
		this.js1AutoConnect = autoConnect;
	}

	public void setJs2AutoConnect(boolean autoConnect) {
		this.js2AutoConnect = autoConnect;
	}

	public void setJs3AutoConnect(boolean autoConnect) {
		this.js3AutoConnect = autoConnect;
	}

	public int[] getJs1ButtonAssign() {
		// Returns a fresh copy, so changes by the caller do not reach this object.
		int[] buttonAssign = new int[buttonCount];
		System.arraycopy(js1ButtonAssign, 0, buttonAssign, 0, buttonCount);
		return buttonAssign;
	}

	public boolean getJs1AutoConnect() {
		return js1AutoConnect;
	}

	public boolean getJs2AutoConnect() {
		return js2AutoConnect;
	}

	public boolean getJs3AutoConnect() {
		return js3AutoConnect;
	}

	private StarAppLaunchOption(Parcel in) {
		for (int i = 0; i < buttonCount; i++) {
			js1ButtonAssign[i] = in.readInt();
		}
		// Booleans travel as ints, and any nonzero value reads as true.
		js1AutoConnect = in.readInt() != 0;
		js2AutoConnect = in.readInt() != 0;
		js3AutoConnect = in.readInt() != 0;
	}

	public StarAppLaunchOption() {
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
		// The length is always buttonCount here, which matches the fixed count of reads on the
		// receiving side.
		for (int i = 0; i < js1ButtonAssign.length; i++) {
			out.writeInt(js1ButtonAssign[i]);
		}
		out.writeInt(js1AutoConnect ? 1 : 0);
		out.writeInt(js2AutoConnect ? 1 : 0);
		out.writeInt(js3AutoConnect ? 1 : 0);
	}

	public StarAppLaunchOption clone() {
		try {
			StarAppLaunchOption option = (StarAppLaunchOption) super.clone();
			// super.clone would share the array, so a separate copy keeps the two objects
			// independent.
			option.js1ButtonAssign = js1ButtonAssign.clone();
			return option;
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}

}
