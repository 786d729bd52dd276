/*
 * Holds boxed flag and finished values and an int priority; finished starts false, and the write
 * thread stops on a message whose finished value is true.
 */
package com.brimeto.android.fap.device;

public class MessageClass {
	private Boolean flag;
	
	private Boolean finished = false;

	private int priority;

	public void setFlag(Boolean flag) {
		this.flag = flag;
	} 
	
	public Boolean getFlag(){
		return flag;
	}

	public void setFinished(Boolean finished){
		this.finished = finished;
	}

	public Boolean getFinished(){
		return finished;
	}
	
	public void setPriority(int priority){
		this.priority = priority;
	}
	
	public int getPriority(){
		return priority;
	}
}
