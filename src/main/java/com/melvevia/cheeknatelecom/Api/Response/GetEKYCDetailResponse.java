/*
 * data is null when the reply has no data key, so check it before calling isIsEKYCDone.
 */
package com.melvevia.cheeknatelecom.Api.Response;

/**
 * The agent's EKYC state.
 */
public class GetEKYCDetailResponse extends BasicResponse {
    EKYCDetail data;

    public EKYCDetail getData() {
        return data;
    }

    public static class EKYCDetail {
        boolean isEKYCDone;

        public boolean isIsEKYCDone() {
            return isEKYCDone;
        }
    }
}
