/*
 * Holds one tone's settings as shorts, ints, a flag and a sample array, and convertSynthUcs copies
 * them onto a com.valrolix.SynthUcs record in one pass of setters. The samples go a separate way:
 * they are written into a buffer the caller supplies, and the result of that buffer's cast()
 * becomes the wave top. Only one value depends on others: the decay already sent is replaced when
 * mode or level is high enough. Nothing is checked when fields are set, so they can be set in any
 * order before conversion.
 */
package com.brimeto.android.fap;

import com.valrolix.star_on_androidBuffer;
import com.valrolix.star_on_androidNativeHandle;

public class SynthUcs {
	
	/**
	 * Written item by item into the caller's buffer during conversion. This array's length, not
	 * count, decides how many items are written, and a null array throws NullPointerException
	 * there.
	 */
	private short samples[];
	
	/**
	 * Sent as the wave size; nothing here compares it with samples.length.
	 */
	private int count;
	
	private short speed;

	public short[] getSamples() {
		return samples;
	}

	public void setSamples(short[] samples) {
		this.samples = samples;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public short getSpeed() {
		return speed;
	}

	public void setSpeed(short speed) {
		this.speed = speed;
	}

	/**
	 * Sent through booleanToInt as 1 when true and 0 when false.
	 */
	private boolean enabled;
	
	private short level;

	public short getLevel() {
		return level;
	}

	public void setLevel(short level) {
		this.level = level;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Besides being sent, mode and level are both read again by the decay check at the end of
	 * convertSynthUcs.
	 */
	private short mode;
	
	private short channels;
	
	/**
	 * Sent as loop start, while frameCount is sent as loop end; neither is range-checked here.
	 */
	private int size;
	
	private int frameCount;
	
	private short offset;
	
	private short width;
	
	private short stride;
	
	private short phase;
    
	private short rate;
	
	private short shift;
	
	private short bitDepth;
	
	private short limit;
	
	private short gain;
    
	private short decay;
    
	private short release;
    
	private short sampleRate;
	
	private short bandwidth;
	
	private short period;
	
	private short ratio;
	
	private short attack;
    
	private short tempo;
    
	private short head;
	
	private short window;
	
	private short depth;
	
	/**
	 * Sent as the LFO delay; its getter and setter are at the end of the class.
	 */
	private short energy;

	public short getChannels() {
		return channels;
	}

	public void setChannels(short channels) {
		this.channels = channels;
	}

	public short getBandwidth() {
		return bandwidth;
	}

	public void setBandwidth(short bandwidth) {
		this.bandwidth = bandwidth;
	}

	public short getWindow() {
		return window;
	}

	public void setWindow(short window) {
		this.window = window;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public int getFrameCount() {
		return frameCount;
	}

	public void setFrameCount(int frameCount) {
		this.frameCount = frameCount;
	}

	public short getMode() {
		return mode;
	}

	public void setMode(short mode) {
		this.mode = mode;
	}

	public short getDecay() {
		return decay;
	}

	public void setDecay(short decay) {
		this.decay = decay;
	}

	public short getRatio() {
		return ratio;
	}

	public void setRatio(short ratio) {
		this.ratio = ratio;
	}

	public short getHead() {
		return head;
	}

	public void setHead(short head) {
		this.head = head;
	}

	public short getBitDepth() {
		return bitDepth;
	}

	public void setBitDepth(short bitDepth) {
		this.bitDepth = bitDepth;
	}

	public short getRelease() {
		return release;
	}

	public void setRelease(short release) {
		this.release = release;
	}

	public short getLimit() {
		return limit;
	}

	public void setLimit(short limit) {
		this.limit = limit;
	}

	public short getGain() {
		return gain;
	}

	public void setGain(short gain) {
		this.gain = gain;
	}

	public short getTempo() {
		return tempo;
	}

	public void setTempo(short tempo) {
		this.tempo = tempo;
	}

	public short getShift() {
		return shift;
	}

	public void setShift(short shift) {
		this.shift = shift;
	}

	public short getPhase() {
		return phase;
	}

	public void setPhase(short phase) {
		this.phase = phase;
	}

	public short getStride() {
		return stride;
	}

	public void setStride(short stride) {
		this.stride = stride;
	}

	public short getOffset() {
		return offset;
	}

	public void setOffset(short offset) {
		this.offset = offset;
	}

	public short getWidth() {
		return width;
	}

	public void setWidth(short width) {
		this.width = width;
	}

	public short getAttack() {
		return attack;
	}

	public void setAttack(short attack) {
		this.attack = attack;
	}

	public short getSampleRate() {
		return sampleRate;
	}

	public void setSampleRate(short sampleRate) {
		this.sampleRate = sampleRate;
	}

	public short getPeriod() {
		return period;
	}

	public void setPeriod(short period) {
		this.period = period;
	}

	public short getRate() {
		return rate;
	}

	public void setRate(short rate) {
		this.rate = rate;
	}

	public short getDepth() {
		return depth;
	}

	public void setDepth(short depth) {
		this.depth = depth;
	}

	
	/**
	 * Each setter on the target runs once, except tva decay, which may be set a second time. The
	 * caller's synthUcsArray is changed as a side effect, because the samples are written into it.
	 * The source object is only read.
	 */
	public static void convertSynthUcs(SynthUcs synthUcs, com.valrolix.SynthUcs synthUcsCommunicate, star_on_androidBuffer synthUcsArray) {
	    // Each setting's engine field is known only by its type: the envelope goes to the tva
	    // fields, rate and depth to the LFO, level to the mixing level, the rest in the struct's order.
	    // Channels, bit depth and gain are narrowed to byte, so values outside -128..127 wrap. For
	    // example, 200 arrives as -56.
	    synthUcsCommunicate.setCent((byte) synthUcs.getChannels());
	    synthUcsCommunicate.setKey(synthUcs.getWindow());
		
	    synthUcsCommunicate.setKeyShift(booleanToInt(synthUcs.isEnabled()));
	    synthUcsCommunicate.setTvfType(synthUcs.getSampleRate());
	    synthUcsCommunicate.setTvfCutOff(synthUcs.getPeriod());
	    synthUcsCommunicate.setTvaAttack(synthUcs.getAttack());
	    synthUcsCommunicate.setLfoDepth(synthUcs.getDepth());
	    synthUcsCommunicate.setTvfQ(synthUcs.getWidth());
	    synthUcsCommunicate.setWaveSize(synthUcs.getCount());
	    synthUcsCommunicate.setLoopEnd(synthUcs.getFrameCount());
	    synthUcsCommunicate.setLfoRate(synthUcs.getRate());
	    synthUcsCommunicate.setTvaDecay(synthUcs.getDecay());
	    synthUcsCommunicate.setLoopStart(synthUcs.getSize());
	    // buildSampleArray fills synthUcsArray before the wave top is set, and the value of its
	    // cast() is what gets set here.
	    synthUcsCommunicate.setWaveTop(buildSampleArray(synthUcs.getSamples(), synthUcsArray));
	    synthUcsCommunicate.setTvfLevel(synthUcs.getBandwidth());
	    synthUcsCommunicate.setTvfAttack(synthUcs.getRatio());
	    synthUcsCommunicate.setTvfDecay(synthUcs.getHead());
	    synthUcsCommunicate.setTvfSustain((byte) synthUcs.getBitDepth());
	    synthUcsCommunicate.setTvaRelease(synthUcs.getRelease());
	    synthUcsCommunicate.setTvfRelease(synthUcs.getTempo());
	    synthUcsCommunicate.setTvfKeyFollowCoef(synthUcs.getLimit());
	    synthUcsCommunicate.setTvfKeyFollowKey(synthUcs.getShift());
	    synthUcsCommunicate.setLfoType(synthUcs.getStride());
	    synthUcsCommunicate.setMainSubMixing(synthUcs.getPhase());
	    synthUcsCommunicate.setSubNo(synthUcs.getOffset());
	    synthUcsCommunicate.setUcsNo(synthUcs.getSpeed());
	    synthUcsCommunicate.setTvaSustain((byte) synthUcs.getGain());
	    synthUcsCommunicate.setLfoDelay(synthUcs.getEnergy());
	    synthUcsCommunicate.setLfoAmpLevel(synthUcs.getMode());
	    synthUcsCommunicate.setMixingLevel(synthUcs.getLevel());

		// This must stay after the decay is first set, because it replaces the decay already sent. A mode
		// or level of 16 or more always sends decay as 0.
		if (synthUcs.getMode() >= 16 || synthUcs.getLevel() >= 16) synthUcsCommunicate.setTvaDecay((short) 0);
	}
	
	/**
	 * Writes each sample at its own index, then returns whatever cast() builds from the filled
	 * array. An empty samples array writes nothing.
	 */
	private static star_on_androidNativeHandle buildSampleArray(short[] samples, star_on_androidBuffer synthUcsArray) {
		// Index i of the array becomes item i, so the buffer must accept indexes 0 to
		// samples.length - 1. With 4 samples, items 0 to 3 are set.
		for (int i = 0; i < samples.length; i++) {
			synthUcsArray.setItem(i, samples[i]);
		}
		
		return synthUcsArray.cast();
	}

	/**
	 * Maps true to 1 and false to 0 for the key shift.
	 */
	private static int booleanToInt(boolean value){
		return value? 1:0;
	}

	public short getEnergy() {
		return energy;
	}

	public void setEnergy(short energy) {
		this.energy = energy;
	}
}
