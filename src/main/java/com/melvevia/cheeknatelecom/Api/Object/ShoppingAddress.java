/*
 * Gson fills these fields by name from AddressListResponse. pincode and mobileNo are strings, so
 * leading zeros and any prefix stay exactly as the server sent them.
 */
package com.melvevia.cheeknatelecom.Api.Object;

/**
 * A delivery address of the agent.
 */
public class ShoppingAddress {
    int addressID;
    String customerName;
    String address;
    String pincode;
    String mobileNo;

    public int getAddressID() {
        return addressID;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getAddress() {
        return address;
    }

    public String getPincode() {
        return pincode;
    }

    public String getMobileNo() {
        return mobileNo;
    }
}
