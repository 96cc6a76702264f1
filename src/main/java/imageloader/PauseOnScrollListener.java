/*
 * Wraps AbsListView scroll events. The ImageLoader is paused on fling or touch scroll when the
 * matching flag is set and always resumed on idle. Both event types are then forwarded to an
 * optional delegate listener.
 */
package imageloader;

import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Pauses image loading while the list is scrolled and resumes it once the list is idle.
 */
public class PauseOnScrollListener implements AbsListView.OnScrollListener {

	private ImageLoader imageLoader;
	private final boolean pauseOnTouchScroll;
	private final boolean pauseOnFling;
	private final AbsListView.OnScrollListener scrollListener;


	/**
	 * Passes null as the delegate, so events are handled here and not forwarded.
	 */
	public PauseOnScrollListener(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling) {
		this(imageLoader, pauseOnScroll, pauseOnFling, null);
	}

	public PauseOnScrollListener(ImageLoader imageLoader, boolean pauseOnTouchScroll,
								 boolean pauseOnFling, AbsListView.OnScrollListener scrollListener) {
		this.imageLoader = imageLoader;
		this.pauseOnTouchScroll = pauseOnTouchScroll;
		this.pauseOnFling = pauseOnFling;
		this.scrollListener = scrollListener;
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {
		// Idle always calls resume, whatever the flags, so a pause from either scroll state ends
		// when the list stops. With both flags false, the loader is never paused but still
		// receives resume calls.
		switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				if (pauseOnFling) {
					imageLoader.pause();
				}
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				imageLoader.resume();
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				if (pauseOnTouchScroll) {
					imageLoader.pause();
				}
				break;
			default:
				break;
		}
		// Forwarding happens after the pause or resume, so the delegate sees the loader already in
		// its new state.
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(absListView, scrollState);
		}
	}


	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Scroll positions only matter to the delegate. Loading is driven by state changes alone.
		if (scrollListener != null) {
			scrollListener.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
