package com.MoreGames.API;

/** Stand-in for the ad service: one banner that shows no ad; refresh() makes a new ad wait. */
public class AdManager
{
    static final Banner banner = new Banner();

    public static Banner getBanner()
    {
        return banner;
    }

    /**
     * prepare() does nothing here.
     */
    public static void prepare()
    {
    }

    public static void refresh()
    {
        banner.setNewAd(true);
    }
}
