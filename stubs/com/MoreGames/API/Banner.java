package com.MoreGames.API;

import android.widget.RelativeLayout;

import com.google.ads.AdSize;

/**
 * Stand-in for the ad banner: it holds its layout and flags and shows no ad. No purchase removes
 * the ads, so it is always enabled.
 */
public class Banner
{
    /** Banner height in px. */
    public final int height = AdSize.BANNER.getHeight();
    /** Banner px to game px. */
    public final float scale = 1f;
    public int leftMargin;
    public final RelativeLayout.LayoutParams defaultLayout = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    /** The layout the banner holds. */
    public RelativeLayout.LayoutParams layout = defaultLayout;
    boolean visible;
    boolean newAd;

    public boolean isEnabled()
    {
        return true;
    }

    public boolean isVisible()
    {
        return visible;
    }

    /**
     * visible and newAd are plain flags; no view changes.
     */
    public void setVisible(boolean pVisible)
    {
        visible = pVisible;
    }

    /**
     * setLayout only stores the params; nothing is laid out.
     */
    public void setLayout(RelativeLayout.LayoutParams pLayout)
    {
        layout = pLayout;
    }

    /** Re-applies the layout the banner holds. */
    public void updateLayout()
    {
        setLayout(layout);
    }

    public boolean hasNewAd()
    {
        return newAd;
    }

    public void setNewAd(boolean pNewAd)
    {
        newAd = pNewAd;
    }
}
