package com.evritor.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Interface that allows controlling Animations and Layouts of Loading Layouts.
 */
public interface ILoadingLayout {

    /**
     * 设置最后更新的Label
     * Callable on the {@link PullToRefreshBase} view.
     * Set's the Last Updated Text. This will be shown under the main label when
     * Refreshing
     * 
     * @param label - Label to set
     */
    public void setLastUpdatedLabel(CharSequence label);

    /**
     * 设置下拉不释放的label
     * Set's the Pull Label which will be displayed to the user when the
     * loading layout is showing and the view can be Pulled. This is the main label
     * displayed to the user.
     * 
     * @param pullLabel - Label to set
     */
    public void setPullLabel(CharSequence pullLabel);

    /**
     * 刷新的label
     * 
     * @param refreshingLabel - Label to set
     */
    public void setRefreshingLabel(CharSequence refreshingLabel);

    /**
     * 需要刷新的label
     * 
     * @param releaseLabel - Label to set
     */
    public void setReleaseLabel(CharSequence releaseLabel);

    /**
     * Unlike the label setters above, this and the next method change how the loading layout looks
     * rather than what it says.
     */
    public void setTextTypeface(Typeface tf);

    /**
     * Replaces the image shown while loading. What happens with null is left to the
     * implementation.
     */
    public void setLoadingDrawable(Drawable imageDrawable);
}
