/*
 * Read-only copy of an engine effect connection: from, to and chMask. Only convertEffectConnect
 * fills it, copying each value straight from the engine's structure.
 */
package com.brimeto.android.fap;

import com.valrolix.star_on_androidEffectConnection;

public class EffectConnect {

	private short from;

	private short to;

	private long chMask;

	public short getFrom() {
		return from;
	}

	public short getTo() {
		return to;
	}

	public long getChMask() {
		return chMask;
	}

	public static void convertEffectConnect(star_on_androidEffectConnection effectConnectCommunicate, EffectConnect effectConnect) {
		effectConnect.from = effectConnectCommunicate.getFrom();
		effectConnect.to = effectConnectCommunicate.getTo();
		effectConnect.chMask = effectConnectCommunicate.getChMask();
	}
}
