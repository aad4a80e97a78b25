/*
 * Given as an array to Swiper reads so that several tracks are read at once.
 */
package com.newland.mtype.module.common.swiper;

/**
 * Which tracks of the magnetic stripe to read.
 */
public enum SwiperReadModel {
    READ_FIRST_TRACK, READ_SECOND_TRACK, READ_THIRD_TRACK
}
