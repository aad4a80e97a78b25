/*
 * Gathers the customer's identity, contact, address, consent and attached documents into one
 * request body, set once through the constructor. With no annotations or naming policy, Gson
 * writes each field under its exact name, so FirstName and mobileNo keep their differing
 * capitalisation in the JSON.
 */
package com.melvevia.cheeknatelecom.Api.Request;

import java.util.ArrayList;

public class FasTagIssuenseOnboardRequest {
    int OID;
    String mobileNo;
    String userID;
    String FirstName;
    String MiddleName;
    String LastName;
    String Gender;
    String DOB;
    String Phone;
    String EmailId;
    public String Address1;
    public String Address2;
    public String Address3;
    public String district;
    public String city;
    public String country;
    public String pincode;
    public String state;
    public String UserConsent;
    /**
     * Serialized as a JSON array of document objects; with Gson's default settings a null list is
     * left out of the body.
     */
    ArrayList<FasTagIssuenseOnboardDocRequest> DocDetails;

    /**
     * Of the twenty parameters, eighteen are Strings, so passing two of them in swapped order
     * still compiles but fills the wrong fields.
     */
    public FasTagIssuenseOnboardRequest(int OID, String mobileNo, String userID, String firstName, String middleName, String lastName, String gender, String DOB, String phone, String emailId, String address1, String address2, String address3, String district, String city, String country, String pincode, String state, String userConsent, ArrayList<FasTagIssuenseOnboardDocRequest> docDetails) {
        this.OID = OID;
        this.mobileNo = mobileNo;
        this.userID = userID;
        FirstName = firstName;
        MiddleName = middleName;
        LastName = lastName;
        Gender = gender;
        this.DOB = DOB;
        Phone = phone;
        EmailId = emailId;
        Address1 = address1;
        Address2 = address2;
        Address3 = address3;
        this.district = district;
        this.city = city;
        this.country = country;
        this.pincode = pincode;
        this.state = state;
        UserConsent = userConsent;
        DocDetails = docDetails;
    }
}
