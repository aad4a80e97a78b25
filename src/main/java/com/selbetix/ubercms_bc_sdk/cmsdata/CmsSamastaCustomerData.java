/*
 * Holds a customer's name and code together with a list of demand-data entries. These are set
 * either all at once through the three-argument constructor or one by one through the setters.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

import java.util.List;

public class CmsSamastaCustomerData {

    private String customerName;
    private String customerCode;
    private List<SamastaDemandData> loanList;

    public CmsSamastaCustomerData() {
    }

    public CmsSamastaCustomerData(String customerName, String customerCode, List<SamastaDemandData> loanList) {
        this.customerName = customerName;
        this.customerCode = customerCode;
        // The list reference is stored as passed, not copied, so later changes the caller makes to
        // that list show through getLoanList, and a null list stays null.
        this.loanList = loanList;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public List<SamastaDemandData> getLoanList() {
        return loanList;
    }

    public void setLoanList(List<SamastaDemandData> loanList) {
        this.loanList = loanList;
    }

    @Override
    public String toString() {
        // Prints the list through the list's own toString, which calls each element's toString,
        // and prints null for unset fields instead of throwing.
        return "CmsSamastaCustomerData{" +
                "customerName='" + customerName + '\'' +
                ", customerCode='" + customerCode + '\'' +
                ", loanList=" + loanList +
                '}';
    }
}
