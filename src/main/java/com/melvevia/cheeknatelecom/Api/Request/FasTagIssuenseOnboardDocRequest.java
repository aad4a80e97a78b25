/*
 * Carries one document entry for the onboard request; with Gson's default naming, each field name,
 * such as DocType, becomes its JSON key.
 */
package com.melvevia.cheeknatelecom.Api.Request;

public class FasTagIssuenseOnboardDocRequest {
    String DocType;
    String DocName;
    String DocNo;
    String UploadFile;

    public FasTagIssuenseOnboardDocRequest(String docType, String docName, String docNo, String uploadFile) {
        DocType = docType;
        DocName = docName;
        DocNo = docNo;
        UploadFile = uploadFile;
    }
}
