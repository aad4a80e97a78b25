package com.newland.mtype.module.common.pin;

/**
 * Key-sound settings a K21 PIN entry may take.
 */
public class KeySoundParams {
}
