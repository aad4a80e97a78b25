/*
 * Callback receiving progress text posted by BaseSwiper.ShowMsg on the main thread.
 */
package com.mf.mpos.pub.swiper;

public interface ISwiperMsg {
    void onShowMsg(final String text);
}
