/*
 * Callback used by the home option grid to hand a tapped option and its contact strings, or a
 * package-upgrade request with a service id, back to its host.
 */
package com.melvevia.cheeknatelecom.Dashboard.Interface;

import com.melvevia.cheeknatelecom.Api.Object.IndustryWiseOpType;

public interface ClickIndustryTypeOption {
    void onClick(IndustryWiseOpType industryWiseOpType, String upline, String uplineMobile, String ccContact);

    void onPackageUpgradeClick(boolean isFromAdditionalService, int serviceId);
}
