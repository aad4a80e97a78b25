/*
 * Process-wide holder for two BankInfo lists, primary and secondary, passed in and handed back by
 * reference. Both are null until their setter runs.
 */
package maha;

import java.util.ArrayList;

public class ResultListHolder {
    public static ResultListHolder INSTANCE = new ResultListHolder();
    public ArrayList<BankInfo> primaryList;
    public ArrayList<BankInfo> secondaryList;

    public static ResultListHolder getInstance() {
        // INSTANCE is public and non-final, so it can be set to null. In that case a fresh holder
        // with both lists null is created, and the earlier lists are lost.
        if(INSTANCE == null){
            INSTANCE = new ResultListHolder();
        }
        return INSTANCE;
    }

    public ResultListHolder(){

    }
    public void setPrimaryList(ArrayList<BankInfo> list){
        this.primaryList = list;
    }

    public void setSecondaryList(ArrayList<BankInfo> list){
        this.secondaryList = list;
    }

    public ArrayList<BankInfo> getPrimaryList() {
        return primaryList;
    }

    public ArrayList<BankInfo> getSecondaryList() {
        return secondaryList;
    }
}
