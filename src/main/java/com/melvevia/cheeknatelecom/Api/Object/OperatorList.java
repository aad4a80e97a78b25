/*
 * Serializable, so Java serialization can write an operator whole. Gson fills its fields from the
 * reply by name. A key missing from the reply leaves oid and opType at 0 and isActive false.
 */
package com.melvevia.cheeknatelecom.Api.Object;

import java.io.Serializable;

/**
 * An operator the agent can pay to (e.g. a FASTag issuer for recharge), with its service type.
 */
public class OperatorList implements Serializable {
    int oid;
    String name;
    int opType;
    boolean isActive;

    public int getOid() {
        return oid;
    }

    public String getName() {
        return name;
    }

    public int getOpType() {
        return opType;
    }

    public boolean isActive() {
        return isActive;
    }
}
