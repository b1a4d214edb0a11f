/*
 * Carries one message string, set at construction and read back through getMsg.
 */
package com.lannero.music.playassistant;

public class PlayEvent {
	private String mMsg;
	public PlayEvent(String msg){
		mMsg = msg;
	}
	public String getMsg(){
		return mMsg;
	}
}
