/*
 * Describes one business-correspondent location: identity, address, contacts, coordinates, a
 * distance, working hours per day group and a services list. It is a value holder filled by the
 * full constructor or the setters. Most fields are primitives, so unset numbers read as 0 rather
 * than null. The class computes nothing, so distance and the hours text hold whatever the caller
 * stores.
 */
package com.selbetix.ubercms_bc_sdk.data;

import java.util.Date;

public class BcMasterModel {

    /**
     * The primitive id defaults to 0 after the no-arg constructor, so 0 cannot be told apart from
     * an id that was never set.
     */
    private int id;
    private String address;
    private String bcName;
    private String city;
    private String contactNo1;
    private String contactNo2;
    private String contactNo3;
    private String contactPersonName;
    /**
     * The same Date reference is stored and returned, so a caller that mutates it changes this
     * model too.
     */
    private Date createdTimestamp;
    /**
     * Coordinates default to 0.0, which cannot be told apart from a real position at 0.0.
     */
    private double latitude;
    private double longitude;
    /**
     * Held as an int, so a leading zero cannot be kept, and an unset pincode reads as 0.
     */
    private int pincode;
    private String state;

    /**
     * Not computed here from latitude and longitude; it keeps whatever value the constructor or
     * setDistance stored, and it defaults to 0.0.
     */
    private double distance;

    /**
     * The working-hours fields are free text, and no format is checked.
     */
    private String monFriWokingHrs;
    private String satWorkingHrs;
    private String sunWorkingHrs;
    /**
     * The services list is one comma-separated String, and nothing here splits it.
     */
    private String servicesCsv;

    /**
     * Leaves the Strings and the Date null and the numbers at 0.
     */
    public BcMasterModel() {
    }

    /**
     * Eighteen positional arguments in field order; several adjacent ones share a type, such as
     * the three contact numbers and the two coordinates, so a misordered call still compiles.
     */
    public BcMasterModel(int id, String address, String bcName, String city, String contactNo1, String contactNo2, String contactNo3, String contactPersonName, Date createdTimestamp, double latitude, double longitude, int pincode, String state, double distance, String monFriWokingHrs, String satWorkingHrs, String sunWorkingHrs, String servicesCsv) {
        this.id = id;
        this.address = address;
        this.bcName = bcName;
        this.city = city;
        this.contactNo1 = contactNo1;
        this.contactNo2 = contactNo2;
        this.contactNo3 = contactNo3;
        this.contactPersonName = contactPersonName;
        this.createdTimestamp = createdTimestamp;
        this.latitude = latitude;
        this.longitude = longitude;
        this.pincode = pincode;
        this.state = state;
        this.distance = distance;
        this.monFriWokingHrs = monFriWokingHrs;
        this.satWorkingHrs = satWorkingHrs;
        this.sunWorkingHrs = sunWorkingHrs;
        this.servicesCsv = servicesCsv;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBcName() {
        return bcName;
    }

    public void setBcName(String bcName) {
        this.bcName = bcName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getContactNo1() {
        return contactNo1;
    }

    public void setContactNo1(String contactNo1) {
        this.contactNo1 = contactNo1;
    }

    public String getContactNo2() {
        return contactNo2;
    }

    public void setContactNo2(String contactNo2) {
        this.contactNo2 = contactNo2;
    }

    public String getContactNo3() {
        return contactNo3;
    }

    public void setContactNo3(String contactNo3) {
        this.contactNo3 = contactNo3;
    }

    public String getContactPersonName() {
        return contactPersonName;
    }

    public void setContactPersonName(String contactPersonName) {
        this.contactPersonName = contactPersonName;
    }

    public Date getCreatedTimestamp() {
        return createdTimestamp;
    }

    public void setCreatedTimestamp(Date createdTimestamp) {
        this.createdTimestamp = createdTimestamp;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getPincode() {
        return pincode;
    }

    public void setPincode(int pincode) {
        this.pincode = pincode;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getMonFriWokingHrs() {
        return monFriWokingHrs;
    }

    public void setMonFriWokingHrs(String monFriWokingHrs) {
        this.monFriWokingHrs = monFriWokingHrs;
    }

    public String getSatWorkingHrs() {
        return satWorkingHrs;
    }

    public void setSatWorkingHrs(String satWorkingHrs) {
        this.satWorkingHrs = satWorkingHrs;
    }

    public String getSunWorkingHrs() {
        return sunWorkingHrs;
    }

    public void setSunWorkingHrs(String sunWorkingHrs) {
        this.sunWorkingHrs = sunWorkingHrs;
    }

    public String getServicesCsv() {
        return servicesCsv;
    }

    public void setServicesCsv(String servicesCsv) {
        this.servicesCsv = servicesCsv;
    }

    /**
     * createdTimestamp is printed with Date's own toString, in the device's default time zone.
     */
    @Override
    public String toString() {
        return "BcMasterModel{" +
                "id=" + id +
                ", address='" + address + '\'' +
                ", bcName='" + bcName + '\'' +
                ", city='" + city + '\'' +
                ", contactNo1='" + contactNo1 + '\'' +
                ", contactNo2='" + contactNo2 + '\'' +
                ", contactNo3='" + contactNo3 + '\'' +
                ", contactPersonName='" + contactPersonName + '\'' +
                ", createdTimestamp=" + createdTimestamp +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", pincode=" + pincode +
                ", state='" + state + '\'' +
                ", distance=" + distance +
                ", monFriWokingHrs='" + monFriWokingHrs + '\'' +
                ", satWorkingHrs='" + satWorkingHrs + '\'' +
                ", sunWorkingHrs='" + sunWorkingHrs + '\'' +
                ", servicesCsv='" + servicesCsv + '\'' +
                '}';
    }
}
