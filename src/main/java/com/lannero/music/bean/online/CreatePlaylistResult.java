/*
 * Holds the outcome of creating a playlist: a boolean result code, false until set, a message, and
 * a playlist id kept as a string. Both strings stay null until their setters run.
 */
package com.lannero.music.bean.online;

public class CreatePlaylistResult {
	private boolean resultCode;
	private String playlistId;
	private String resultmsg;

	public String getPlaylistId() {
		return playlistId;
	}

	public void setPlaylistId(String playlistId) {
		this.playlistId = playlistId;
	}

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
