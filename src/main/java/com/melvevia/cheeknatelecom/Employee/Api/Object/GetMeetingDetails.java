/*
 * Read-only holder for one meeting's contact name, mobile number, outlet name, area and pincode.
 * The fields are package-private and have no setters, so whatever fills them must write them
 * directly.
 */
package com.melvevia.cheeknatelecom.Employee.Api.Object;

/**
 * A meeting an employee logged with an outlet, shown on the meeting map.
 */
public class GetMeetingDetails {
    String name;
    String mobileNo;
    String outletName;
    String area;
    String pincode;

    public String getName() {
        return name;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getOutletName() {
        return outletName;
    }

    public String getArea() {
        return area;
    }

    public String getPincode() {
        return pincode;
    }
}
