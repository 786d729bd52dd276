/*
 * Holds a synth message's index, length, flags, checksum and command, and a static method copies
 * them onto a SynthMessage that the caller supplies.
 */
package com.brimeto.android.fap;

import com.valrolix.SynthMessage;

public class SynthMsg {
	
	private short index;
	
	private short length;

	private short flags; 
	
	private short checksum; 
			
	private FAPServiceEnum.MsgCommand command;

	public FAPServiceEnum.MsgCommand getCommand() {
		return command;
	}

	public void setCommand(FAPServiceEnum.MsgCommand command) {
		this.command = command;
	}

	public short getIndex() {
		return index;
	}

	public void setIndex(short index) {
		this.index = index;
	}

	public short getLength() {
		return length;
	}

	public void setLength(short length) {
		this.length = length;
	}

	public short getFlags() {
		return flags;
	}

	public void setFlags(short flags) {
		this.flags = flags;
	}

	public short getChecksum() {
		return checksum;
	}

	public void setChecksum(short checksum) {
		this.checksum = checksum;
	}
	
	/**
	 * Index becomes ch, and length, flags and checksum fill data0, data1 and data2 in that order,
	 * unchanged. Only the command is converted, through FAPServiceEnumConvert.convertMsgCommand,
	 * before it is set. The target is written in place and nothing is returned.
	 */
	public static void convertSynthMsg(SynthMsg synthMsg, SynthMessage synthMsgCommunicate) {
		
		synthMsgCommunicate.setCh(synthMsg.getIndex());
		synthMsgCommunicate.setCommand(FAPServiceEnumConvert.convertMsgCommand(synthMsg.getCommand()));
		synthMsgCommunicate.setData0(synthMsg.getLength());
		synthMsgCommunicate.setData1(synthMsg.getFlags());
		synthMsgCommunicate.setData2(synthMsg.getChecksum());
	}
}
