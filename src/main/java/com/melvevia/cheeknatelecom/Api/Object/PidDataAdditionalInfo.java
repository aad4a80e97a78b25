/*
 * Wraps a list of PidDataParam entries in one public field, which stays null until it is set or
 * filled.
 */
package com.melvevia.cheeknatelecom.Api.Object;

import java.util.List;

public class PidDataAdditionalInfo {

    public List<PidDataParam> param = null;

    public List<PidDataParam> getParam() {
        return param;
    }

    public void setParam(List<PidDataParam> param) {
        this.param = param;
    }

}
