/*
 * Holds an operation's outcome: a boolean result code read through isResultCode, false until set,
 * and a message string that starts null.
 */
package com.lannero.music.bean.online;

public class CommonPlaylistResult {
	private boolean resultCode;
	private String resultmsg;

	public String getResultmsg() {
		return resultmsg;
	}

	public void setResultmsg(String resultmsg) {
		this.resultmsg = resultmsg;
	}

	public boolean isResultCode() {
		return resultCode;
	}

	public void setResultCode(boolean resultCode) {
		this.resultCode = resultCode;
	}
}
