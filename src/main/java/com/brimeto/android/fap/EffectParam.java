/*
 * Carries one effect parameter between callers and the engine. The type decides which other fields
 * matter: LEVEL uses level, ENABLE uses enable, REVERB uses the three reverb fields, and SURROUND
 * uses surroundType. convertFromEffectParam writes a caller's object into the engine's structure,
 * and convertToEffectParam reads one back. Both map the type through FAPServiceEnumConvert by
 * constant name.
 */
package com.brimeto.android.fap;

import com.brimeto.android.fap.FAPServiceEnum.EffectType;
import com.valrolix.star_on_androidEffectParam;
import com.valrolix.star_on_androidEffectParamData;

public class EffectParam {

	/**
	 * Must be set before convertFromEffectParam, because a null type makes convertEffectType call
	 * name() on null and throw a NullPointerException.
	 */
	private EffectType type;

	private short level;

	private long enable;

	private short reverbType;

	private int reverbGain;

	private int reverbTime;

	private short surroundType;

	public EffectType getType() {
		return type;
	}

	public void setType(EffectType type) {
		this.type = type;
	}

	public short getLevel() {
		return level;
	}

	public void setLevel(short level) {
		this.level = level;
	}

	public long getEnable() {
		return enable;
	}

	public void setEnable(long enable) {
		this.enable = enable;
	}

	public short getReverbType() {
		return reverbType;
	}

	public void setReverbType(short reverbType) {
		this.reverbType = reverbType;
	}

	public int getReverbGain() {
		return reverbGain;
	}

	public void setReverbGain(int reverbGain) {
		this.reverbGain = reverbGain;
	}

	public int getReverbTime() {
		return reverbTime;
	}

	public void setReverbTime(int reverbTime) {
		this.reverbTime = reverbTime;
	}

	public short getSurroundType() {
		return surroundType;
	}

	public void setSurroundType(short surroundType) {
		this.surroundType = surroundType;
	}

	/**
	 * Writes the type, then only the members of the data block that the type selects.
	 */
	public static void convertFromEffectParam(EffectParam effectParam, star_on_androidEffectParam effectParamCommunicate) {
		effectParamCommunicate.setType(FAPServiceEnumConvert.convertEffectType(effectParam.getType()));
		star_on_androidEffectParamData data = effectParamCommunicate.getData();
		// For example, a REVERB parameter sets reverbType, reverbGain and reverbTime, and leaves
		// the level, enabled and surroundType members unwritten.
		switch (effectParam.getType()) {
		case LEVEL:
			data.setLevel(effectParam.getLevel());
			break;
		case ENABLE:
			data.setEnabled(effectParam.getEnable());
			break;
		case REVERB:
			data.setReverbType(effectParam.getReverbType());
			data.setReverbGain(effectParam.getReverbGain());
			data.setReverbTime(effectParam.getReverbTime());
			break;
		case SURROUND:
			data.setSurroundType(effectParam.getSurroundType());
			break;
		}
	}

	/**
	 * Reads the type, then only the members of the data block that the type selects.
	 */
	public static void convertToEffectParam(star_on_androidEffectParam effectParamCommunicate, EffectParam effectParam) {
		effectParam.setType(FAPServiceEnumConvert.convertEffectType(effectParamCommunicate.getType()));
		star_on_androidEffectParamData data = effectParamCommunicate.getData();
		// Switches on the type just converted back, so setType must run first. Fields that belong
		// to other types keep their previous values in effectParam.
		switch (effectParam.getType()) {
		case LEVEL:
			effectParam.setLevel(data.getLevel());
			break;
		case ENABLE:
			effectParam.setEnable(data.getEnabled());
			break;
		case REVERB:
			effectParam.setReverbType(data.getReverbType());
			effectParam.setReverbGain(data.getReverbGain());
			effectParam.setReverbTime(data.getReverbTime());
			break;
		case SURROUND:
			effectParam.setSurroundType(data.getSurroundType());
			break;
		}
	}
}
