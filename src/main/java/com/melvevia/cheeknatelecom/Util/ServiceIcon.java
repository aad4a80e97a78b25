/*
 * Maps dashboard service ids to drawable resources as a stateless singleton enum. Banking-type ids
 * share one icon, payment-type ids share another, shopping and FASTag issuance each have their
 * own, and every other id falls back to the default icon.
 */
package com.melvevia.cheeknatelecom.Util;

import com.melvevia.cheeknatelecom.Dashboard.Activity.DashboardActivity;
import com.melvevia.cheeknatelecom.R;

/**
 * The icon of each dashboard service, by service id, and of each service group, by parent id.
 */
public enum ServiceIcon {
    INSTANCE;

    /**
     * Several case labels fall through to one return, so adding a service to a group needs only
     * another label.
     */
    public int serviceIcon(int serviceID, boolean isSelected) {
        switch (serviceID) {
            case DashboardActivity.SERVICE_AEPS:
            case DashboardActivity.SERVICE_MICRO_ATM:
            case DashboardActivity.SERVICE_MINI_ATM:
            case DashboardActivity.SERVICE_CMS:
                return R.drawable.ic_service_banking;
            case DashboardActivity.SERVICE_PAYMENT_GATEWAY:
            case DashboardActivity.SERVICE_WALLET_TO_WALLET:
                return R.drawable.ic_service_payment;
            case DashboardActivity.SERVICE_SHOPPING:
                return R.drawable.ic_service_shopping;
            case DashboardActivity.SERVICE_FASTAG_ISSUANCE:
                return R.drawable.ic_service_fastag;
            default:
                return R.drawable.ic_service_default;
        }
    }

    /**
     * Every parent id gets the default drawable.
     */
    public int parentIcon(int parentID) {
        return R.drawable.ic_service_default;
    }
}
