/*
 * An application entry whose four fields are packed under their EmvTagDefined tags: AID, selection
 * indicator, terminal version and floor limit.
 */
package com.newland.mtype.module.common.emv;

/**
 * One application the terminal accepts.
 */
public class AIDConfig extends AbstractEmvPackage {
    @EmvTagDefined(tag = 0x9f06)
    private byte[] aid;
    /**
     * Boxed Integer, so an unset indicator stays null and stays distinct from 0.
     */
    @EmvTagDefined(tag = 0xdf01)
    private Integer appSelectIndicator;
    @EmvTagDefined(tag = 0x9f09)
    private byte[] appVersionNumberTerminal;
    @EmvTagDefined(tag = 0x9f1b)
    private byte[] terminalFloorLimit;

    public byte[] getAid() {
        return aid;
    }

    public void setAid(byte[] aid) {
        this.aid = aid;
    }

    public Integer getAppSelectIndicator() {
        return appSelectIndicator;
    }

    public void setAppSelectIndicator(Integer appSelectIndicator) {
        this.appSelectIndicator = appSelectIndicator;
    }

    /**
     * No getter pairs with this setter or with the floor limit's, so these two values are reached
     * only through their tagged fields.
     */
    public void setAppVersionNumberTerminal(byte[] appVersionNumberTerminal) {
        this.appVersionNumberTerminal = appVersionNumberTerminal;
    }

    public void setTerminalFloorLimit(byte[] terminalFloorLimit) {
        this.terminalFloorLimit = terminalFloorLimit;
    }
}
