package com.brirara.apiservice.aidl.emv;

/**
 * The type Card reader state.
 */
public interface CardReaderState {

    /**
     * A search moves from idle to searching to done, in rising value order.
     */
    int STATE_IDLE = 0x00; // 空闲状态，寻卡还未开始
    int STATE_SEARCHING = 0x01; // 搜索状态，寻卡已经开始
    int STATE_DONE = 0x02; // 寻卡进程结束
}
