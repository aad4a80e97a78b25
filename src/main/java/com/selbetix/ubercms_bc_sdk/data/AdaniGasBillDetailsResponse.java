/*
 * Holds a bill lookup result: customer, contact and bill details, amounts, timing fields, a status
 * flag and message, and a numeric key. It is a plain value holder that the constructor or setters
 * fill and the getters return unchanged. toString lists every field for logging. No parsing,
 * validation or computation happens here.
 */
package com.selbetix.ubercms_bc_sdk.data;

public class AdaniGasBillDetailsResponse {

    /**
     * Every field except fpPkId is a String, amounts and dates included, so a caller must parse
     * them before comparing or adding; nothing is checked or converted here.
     */
    private String customerId;
    private String name;
    /**
     * The underscore spellings carry over into the accessor names, such as getMobile_No and
     * getEmail_ID, so renaming a field also changes any name-based mapping of it.
     */
    private String mobile_No;
    private String email_ID;
    private String bill_No;
    private String bill_Date;
    private String due_Date;
    private String amount;
    private String current_Outstanding_Amount;
    private String partner_Type;
    private String execution_time;
    private String msg_Flag;
    private String message;
    private String time_diff;
    private Integer fpPkId;// fingpay pk id

    /**
     * Leaves every field null until the setters fill it.
     */
    public AdaniGasBillDetailsResponse() {

    }

    /**
     * Positional arguments follow the field order, from customerId through fpPkId; many of them
     * are Strings, so a swapped pair compiles without error.
     */
    public AdaniGasBillDetailsResponse(String customerId, String name, String mobile_No, String email_ID, String bill_No, String bill_Date, String due_Date, String amount, String current_Outstanding_Amount, String partner_Type, String execution_time, String msg_Flag, String message, String time_diff, Integer fpPkId) {
        this.customerId = customerId;
        this.name = name;
        this.mobile_No = mobile_No;
        this.email_ID = email_ID;
        this.bill_No = bill_No;
        this.bill_Date = bill_Date;
        this.due_Date = due_Date;
        this.amount = amount;
        this.current_Outstanding_Amount = current_Outstanding_Amount;
        this.partner_Type = partner_Type;
        this.execution_time = execution_time;
        this.msg_Flag = msg_Flag;
        this.message = message;
        this.time_diff = time_diff;
        this.fpPkId = fpPkId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile_No() {
        return mobile_No;
    }

    public void setMobile_No(String mobile_No) {
        this.mobile_No = mobile_No;
    }

    public String getEmail_ID() {
        return email_ID;
    }

    public void setEmail_ID(String email_ID) {
        this.email_ID = email_ID;
    }

    public String getBill_No() {
        return bill_No;
    }

    public void setBill_No(String bill_No) {
        this.bill_No = bill_No;
    }

    public String getBill_Date() {
        return bill_Date;
    }

    public void setBill_Date(String bill_Date) {
        this.bill_Date = bill_Date;
    }

    public String getDue_Date() {
        return due_Date;
    }

    public void setDue_Date(String due_Date) {
        this.due_Date = due_Date;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCurrent_Outstanding_Amount() {
        return current_Outstanding_Amount;
    }

    public void setCurrent_Outstanding_Amount(String current_Outstanding_Amount) {
        this.current_Outstanding_Amount = current_Outstanding_Amount;
    }

    public String getPartner_Type() {
        return partner_Type;
    }

    public void setPartner_Type(String partner_Type) {
        this.partner_Type = partner_Type;
    }

    public String getExecution_time() {
        return execution_time;
    }

    public void setExecution_time(String execution_time) {
        this.execution_time = execution_time;
    }

    public String getMsg_Flag() {
        return msg_Flag;
    }

    public void setMsg_Flag(String msg_Flag) {
        this.msg_Flag = msg_Flag;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTime_diff() {
        return time_diff;
    }

    public void setTime_diff(String time_diff) {
        this.time_diff = time_diff;
    }

    public Integer getFpPkId() {
        return fpPkId;
    }

    public void setFpPkId(Integer fpPkId) {
        this.fpPkId = fpPkId;
    }

    /**
     * String fields are wrapped in single quotes, so a null one prints as 'null', while fpPkId
     * prints bare. Name, mobile number and email all appear in the output.
     */
    @Override
    public String toString() {
        return "AdaniGasBillDetailsResponse{" +
                "customerId='" + customerId + '\'' +
                ", name='" + name + '\'' +
                ", mobile_No='" + mobile_No + '\'' +
                ", email_ID='" + email_ID + '\'' +
                ", bill_No='" + bill_No + '\'' +
                ", bill_Date='" + bill_Date + '\'' +
                ", due_Date='" + due_Date + '\'' +
                ", amount='" + amount + '\'' +
                ", current_Outstanding_Amount='" + current_Outstanding_Amount + '\'' +
                ", partner_Type='" + partner_Type + '\'' +
                ", execution_time='" + execution_time + '\'' +
                ", msg_Flag='" + msg_Flag + '\'' +
                ", message='" + message + '\'' +
                ", time_diff='" + time_diff + '\'' +
                ", fpPkId=" + fpPkId +
                '}';
    }
}
