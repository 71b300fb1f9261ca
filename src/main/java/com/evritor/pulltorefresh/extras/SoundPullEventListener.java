/*
 * Plays a sound per state through one MediaPlayer at a time. Each pull event looks up the state's
 * resource id and, if one was added, stops and releases the previous player before creating and
 * starting a new one. States with no sound added are ignored.
 */
package com.evritor.pulltorefresh.extras;

import java.util.HashMap;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;

import com.evritor.pulltorefresh.PullToRefreshBase;
import com.evritor.pulltorefresh.PullToRefreshBase.Mode;
import com.evritor.pulltorefresh.PullToRefreshBase.State;

/** Plays the raw sound added for a State when the pull-to-refresh view reaches that state. */
public class SoundPullEventListener<V extends View> implements PullToRefreshBase.OnPullEventListener<V> {

	private final Context mContext;
	private final HashMap<State, Integer> mSoundMap = new HashMap<State, Integer>();
	private MediaPlayer mCurrentMediaPlayer;

	public SoundPullEventListener(Context context) {
		mContext = context;
	}

	public void addSoundEvent(State event, int resId) {
		// Adding a sound for a state that already has one replaces it.
		mSoundMap.put(event, resId);
	}

	@Override
	public final void onPullEvent(PullToRefreshBase<V> refreshView, State event, Mode direction) {
		Integer soundResIdObj = mSoundMap.get(event);
		if (null != soundResIdObj) {
			playSound(soundResIdObj.intValue());
		}
	}

	private void playSound(int resId) {
		if (null != mCurrentMediaPlayer) {
			mCurrentMediaPlayer.stop();
			mCurrentMediaPlayer.release();
		}
		// MediaPlayer.create returns null when it fails; then nothing plays and the next call has
		// no player to release.
		mCurrentMediaPlayer = MediaPlayer.create(mContext, resId);
		if (null != mCurrentMediaPlayer) {
			mCurrentMediaPlayer.start();
		}
	}
}
