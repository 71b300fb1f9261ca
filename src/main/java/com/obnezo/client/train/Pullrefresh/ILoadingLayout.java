package com.obnezo.client.train.Pullrefresh;

/**
 * Contract for a pull-to-refresh header or footer. The owning view moves it through the State
 * values with setState as the gesture goes on, and reports progress through onPull as a scale
 * relative to the layout rather than raw pixels.
 */
public interface ILoadingLayout {

	public enum State {
		/**
		 * Initial state.
		 */
		NONE,

		/**
		 * When the UI is in a state which means that user is not interacting
		 * with the Pull-to-Refresh function.
		 */
		RESET,

		/**
		 * When the UI is being pulled by the user, but has not been pulled far
		 * enough so that it refreshes when released.
		 */
		PULL_TO_REFRESH,

		/**
		 * When the UI is being pulled by the user, and <strong>has</strong>
		 * been pulled far enough so that it will refresh when released.
		 */
		RELEASE_TO_REFRESH,

		/**
		 * When the UI is currently refreshing, caused by a pull gesture.
		 */
		REFRESHING,

		/**
		 * When the UI is currently overscrolling, caused by a fling gesture.
		 */
		@Deprecated
		LOADING,

		/**
		 * No more data to load.
		 */
		NO_MORE_DATA;
	}

	/**
	 * @return The set state of this Loading Layout
	 */
	public State getState();

	/**
	 * Set the state of this Loading Layout.
	 * 
	 * @param state
	 *            State to set
	 */
	public void setState(State state);

	/**
	 * Called when the User is scrolling to indicate the overscroll (amount
	 * scrolled).
	 * 
	 * @param scaleOfLayout
	 *            Amount pulled relative to the layout.
	 */
	public void onPull(float scaleOfLayout);

	/**
	 * 
	 * @return int The height in pixels of the content view.
	 */
	public int getContentSize();
}
