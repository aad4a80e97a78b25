package com.newland.mtype.module.common.emv.level2;

/**
 * Listener of an outside card reader used by the level-2 kernel.
 */
public interface EmvExtCardReaderListener {
}
