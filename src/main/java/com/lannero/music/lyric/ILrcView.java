/*
 * Declares a lyric view that takes rows, seeks to a progress, resets and sets a scaling factor.
 */
package com.lannero.music.lyric;

import android.content.Context;

import java.util.List;

public interface ILrcView {
	void setLrcRows(List<LrcRow> rows);

	void init(Context context);

	void reset();

	void seekTo(int progress, boolean remote, boolean smooth);

	void setLrcScalingFactor(float f);
}
