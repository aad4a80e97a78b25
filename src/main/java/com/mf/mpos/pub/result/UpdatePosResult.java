/*
 * Carries one firmware update reply, decides whether the update is complete, and builds a status
 * text for it.
 */
package com.mf.mpos.pub.result;

import com.mf.mpos.pub.CommEnum;

public class UpdatePosResult extends CommResult {
    public CommEnum.UPDATERESCODE rescode;
    public CommEnum.UPDATESTATUS  resstatus;
    public byte[]        info;
    public boolean       bUpdateSucc;

    // 返回数据是否全部接收完成
    public boolean isComplete() {
        // Complete needs all four conditions: no communication error, SUCC, END and bUpdateSucc.
        return commResult == CommEnum.COMMRET.NOERROR && rescode == CommEnum.UPDATERESCODE.SUCC
                && resstatus == CommEnum.UPDATESTATUS.END && bUpdateSucc;
    }

    public String getErrorMsg() {

        if(commResult!=CommEnum.COMMRET.NOERROR)
            return "Communication failed:"+String.valueOf(commResult.toDisplayName());
        // SUCC with END but bUpdateSucc false reports a check error. Any other pair prints both
        // display names.
        if (rescode == CommEnum.UPDATERESCODE.SUCC && resstatus == CommEnum.UPDATESTATUS.END) {
            if (bUpdateSucc)
                return "Update successed";
            else
                return "Check error";
        }
        return rescode.toDisplayName()+" "+resstatus.toDisplayName();
    }
}
