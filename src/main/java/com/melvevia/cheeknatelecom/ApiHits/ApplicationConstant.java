/*
 * Keeps one shared set of server URLs and string names, built when the single enum constant
 * INSTANCE is first created. The constructor reads the base address once and derives the server
 * paths from it by string concatenation. It then assigns fixed literal names to the many key
 * fields. The fields are public and most are not final, so other code reads them through
 * ApplicationConstant.INSTANCE and could overwrite them, but derived URLs are never recomputed.
 */
package com.melvevia.cheeknatelecom.ApiHits;

public enum ApplicationConstant {

    /**
     * As an enum constant, INSTANCE is created once per class loader when the type is initialized,
     * so the constructor below runs a single time and its setup is thread-safe.
     */
    INSTANCE;

    /**
     * These two are final strings fixed at construction; unlike the fields below, they cannot be
     * reassigned.
     */
    public final String CFStage = "PROD";
    public final String CFStageTset = "TEST";

    public String Domain = "company.example";
    /**
     * Each URL here except psaUrl is derived from baseUrl in the constructor, so assigning a new
     * baseUrl later leaves them pointing at the old address.
     */
    public String baseUrl, baseProfilePicUrl, inviteUrl, basebankBannerUrl, baseIconUrl, baseAppIconUrl, baseProductImageUrl, baseCategoryIconUrl, baseSubCategoryLevelIconUrl, baseSubCategoryLeve2IconUrl,
            pgIconUrl, baseQrImageUrl, basebankLogoUrl, baseQrLogoUrl,
            upiHandleLogoUrl, QRImageForCollectURL,
            psaUrl;
    public String APP_ID;
    public String beneficiaryListPref, senderInfoPref, senderNumberPref, senderNamePref, bankListPref, recentAEPSbankListPref, selectedAEPSDevicePref, topBankListPref, commListPref, walletType, isWalletTypeSet,
            notificationListPref,
            regFCMKeyPref, PinPasscode, icon, PinPasscodeFlag,
            Notification;
    public String
            senderBalance,
            senderRemainigLimit,
            senderTotalLimit,
            IsLoginPref,
            LoginPref,
            UserDetailPref, OpTypePref, balancePref, activeServicePref, activeServiceIndustryWisePref, isUpi, isPaymentGatway, contactUsPref, FundreqTo, numberSeriesListPref, operatorListPref, circleZoneListPref, regRecentLoginPref, IsRealApiPref,
            psaIdPref, isLookUpFromAPIPref, isDTHInfoAutoCallPref, isROfferPref, isDTHInfoPref, isShowPDFPlanPref, dayBookDataPref, totalTargetDataPref, bannerDataPref, newsDataPref, balanceLowTimePref, isFlatCommissionPref, UserReferralPref, isUserReferralSetPref,
            DeviceIdPref, DeviceSerialNumberPref, RecentDMRLoginPref, voiceEnablePref, isTutorialVisiblePref, isEmailVerifiedPref, isSocialLinkSavedPref, SocialorEmailDialogTimePref, cartCount, Paynear_USB, areaListPref, appLogoUrlPref, fosBankListPref, accountOpenListPref, FunRqstNotificationList,
            isEKYCComplete, RecentVPALoginPref, UPISenderNumber, vehicleListResponsePref, fastagCustomerNumberPref, RecentFastagCustomerLoginPref, privacyPolicyUrl, termsUrl, SHOP_DETAILS_RT_PREF;
    public String prefNamePref, companyPref, prefNameLoginPref;
    public String WidPref,DoubleFactorPref;
    public boolean isCartChange;

    ApplicationConstant() {
        Domain = "company.example";
        // The system property "cheeknatelecom.baseUrl" points the app at another server (a stand-in).
        baseUrl = System.getProperty("cheeknatelecom.baseUrl", "https://" + Domain + "/");
        // Each path is appended directly to baseUrl, so the results rely on baseUrl ending in a
        // slash: for a base of host/ this yields host/Image/Profile/.
        baseProfilePicUrl = baseUrl + "Image/Profile/";
        inviteUrl = baseUrl + "InviteApp/";
        basebankBannerUrl = baseUrl + "/Image/BannerBank/";
        baseIconUrl = baseUrl + "Image/operator/";
        baseAppIconUrl = baseUrl + "Image/Website/";
        baseProductImageUrl = baseUrl + "image/Products/";
        baseCategoryIconUrl = baseUrl + "Image/icon/Shopping/";
        // These two are built from baseCategoryIconUrl, so they must stay after its assignment.
        // Moved above it, the concatenation would read null and produce a string starting with
        // nullS1_.
        baseSubCategoryLevelIconUrl = baseCategoryIconUrl + "S1_";
        baseSubCategoryLeve2IconUrl = baseCategoryIconUrl + "S2_";
        pgIconUrl = baseUrl + "Image/PG/";
        // Both QR addresses end with userID= so a caller can append a user id, while amount is
        // fixed at 0 in the query.
        baseQrImageUrl = baseUrl + "App/qrforupi.png?&amount=0&userID=";
        basebankLogoUrl = baseUrl + "image/BankLogo/";
        baseQrLogoUrl = baseUrl + "image/BankQR/";
        upiHandleLogoUrl = baseUrl + "Image/QRImg/icon/";
        QRImageForCollectURL = baseUrl + "App/QRImageForCollectApp?amount=0&userID=";
        psaUrl = "https://www.psaonline.utiitsl.com/psaonline/";
        APP_ID = "YOUR_APP_ID";
        beneficiaryListPref = "beneficiaryList";
        senderInfoPref = "senderInfo";
        senderNumberPref = "senderNumber";
        senderNamePref = "senderName";
        bankListPref = "bankListPref";
        recentAEPSbankListPref = "recentAepsBankListPref";
        selectedAEPSDevicePref = "selectedAEPSDevicePref";
        topBankListPref = "topBankListPref";
        commListPref = "commListPref";
        walletType = "walletType";
        isWalletTypeSet = "isWalletTypeSet";
        notificationListPref = "notificationListPref";
        regFCMKeyPref = "regFCMkey";
        PinPasscode = "PIN_PASSCODE";
        icon = "icon";
        PinPasscodeFlag = "PIN_PASSCODE_FLAG";
        Notification = "Notification";

        // From here on, most fields get a fixed literal that does not depend on baseUrl. In places
        // the value differs from the field name, for example IsLoginPref holds IS_LOGIN_PREF and
        // balancePref holds balanceCheck, so code should read the field rather than retype the
        // name.
        senderBalance = "senderBalance";
        senderRemainigLimit = "senderRemainigLimit";
        senderTotalLimit = "senderTotalLimit";
        IsLoginPref = "IS_LOGIN_PREF";
        LoginPref = "LOGIN_PREF";
        UserDetailPref = "USER_DETAIL_PREF";
        OpTypePref = "OPTYPE_PREF";
        balancePref = "balanceCheck";
        activeServicePref = "activeServicePref";
        activeServiceIndustryWisePref = "activeServiceIndustryWisePref";
        isUpi = "isUpiPref";
        isPaymentGatway = "isPaymentGatwayPref";
        contactUsPref = "contactUsCompanyPref";
        FundreqTo = "FundreqTo";
        numberSeriesListPref = "numberSeriesListPref";
        operatorListPref = "operatorListPref";
        circleZoneListPref = "circleZoneListPref";
        regRecentLoginPref = "regRecentLoginPref";
        IsRealApiPref = "IS_REAL_API_PREF";
        psaIdPref = "psaIdPref";
        isLookUpFromAPIPref = "isLookUpFromAPIPref";
        isDTHInfoAutoCallPref = "isDTHInfoAutoCallPref";
        isROfferPref = "isROfferPref";
        isDTHInfoPref = "isDTHInfoPref";
        isShowPDFPlanPref = "isShowPDFPlanPref";
        dayBookDataPref = "dayBookDataPref";
        totalTargetDataPref = "totalTargetDataPref";
        bannerDataPref = "bannerDataPref";
        newsDataPref = "newsDataPref";
        balanceLowTimePref = "balanceLowTimePref";
        isFlatCommissionPref = "isFlatCommissionPref";
        UserReferralPref = "UserReferralPref";
        isUserReferralSetPref = "isUserReferralSetPref";
        DeviceIdPref = "DeviceIdPref";
        DeviceSerialNumberPref = "DeviceSerialNumberPref";
        RecentDMRLoginPref = "RecentDMRLoginPref";
        voiceEnablePref = "voiceEnablePref";
        isTutorialVisiblePref = "isTutorialVisiblePref";
        isEmailVerifiedPref = "isEmailVerifiedPref";
        isSocialLinkSavedPref = "isSocialLinkSavedPref";
        SocialorEmailDialogTimePref = "SocialorEmailDialogTimePref";
        cartCount = "CartCountPref";
        Paynear_USB = "Paynear_USB_Pref";
        areaListPref = "areaListPref";
        appLogoUrlPref = "appLogoUrlPref";
        fosBankListPref = "fosBankListPref";
        accountOpenListPref = "accountOpenListPref";
        FunRqstNotificationList = "FunRqstNotificationList_Pref";
        isEKYCComplete = "isEKYCCompletePref";
        RecentVPALoginPref = "RecentVPALoginPref";
        UPISenderNumber = "UPISenderNumberPref";
        vehicleListResponsePref = "vehicleListResponsePref";
        fastagCustomerNumberPref = "fastagCustomerNumberPref";
        RecentFastagCustomerLoginPref = "RecentFastagCustomerLoginPref";
        // Unlike the surrounding names, these two links are built from baseUrl, so they follow
        // whichever server was chosen above.
        privacyPolicyUrl = baseUrl + "privacy";
        termsUrl = baseUrl + "t-c";
        SHOP_DETAILS_RT_PREF = "SHOP_DETAILS_RT_PREF";
        prefNamePref = "seldeToPref";
        companyPref = "companyPref";
        prefNameLoginPref = "seldeToPrefLogin";
        WidPref="WidPref";
        DoubleFactorPref="DOUBLE_FACTOR_PREF";
    }

    /**
     * Static final ints are compile-time constants, so the compiler copies their values into any
     * code that reads them, and changing one needs that code recompiled too.
     */
    public static final int DMT_SENDER_EKYC_REQUIRED = 2;
    public static final int DMT_SENDER_REGISTERATION_REQUIRED = 3;
}
