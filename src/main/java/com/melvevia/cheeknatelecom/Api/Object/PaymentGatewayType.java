/*
 * Holds a gateway entry as an ID, a name string and a numeric type, exposed only through getters.
 */
package com.melvevia.cheeknatelecom.Api.Object;

public class PaymentGatewayType {
    int id;
    String pg;
    int pgType;

    public int getId() {
        return id;
    }

    public String getPg() {
        return pg;
    }

    public int getPgType() {
        return pgType;
    }

}
