/*
 * A read-only value that Gson fills by field name from a pincode reply. The lowercase spellings
 * districtname and statename are the reply's keys, so renaming either field would leave it null.
 */
package com.melvevia.cheeknatelecom.Api.Object;

/**
 * An area of a pincode with its city, district, state and country.
 */
public class PincodeArea {
    String area, city, districtname, statename, country;

    public String getArea() {
        return area;
    }

    public String getCity() {
        return city;
    }

    public String getDistrictname() {
        return districtname;
    }

    public String getStatename() {
        return statename;
    }

    public String getCountry() {
        return country;
    }
}
