package com.melvevia.cheeknatelecom.Api.Object;

/**
 * The agent's wallet balances; each is-flag says whether that wallet is in use.
 */
public class BalanceData {
    boolean isBalance, isUBalance, isCBalance, isIDBalance, isAEPSBalance, isPacakgeBalance;
    double balance, uBalance, cBalance, idBalnace, aepsBalnace, packageBalnace;
    String prepaidWalletName, utilityWalletName, cardWalletName, regIDWalletName, packageWalletName;

    public boolean getIsBalance() {
        return isBalance;
    }

    public boolean getIsUBalance() {
        return isUBalance;
    }

    public boolean getIsCBalance() {
        return isCBalance;
    }

    public boolean getIsIDBalance() {
        return isIDBalance;
    }

    public boolean getIsAEPSBalance() {
        return isAEPSBalance;
    }

    public boolean getIsPacakgeBalance() {
        return isPacakgeBalance;
    }

    public double getBalance() {
        return balance;
    }

    public double getuBalance() {
        return uBalance;
    }

    public double getcBalance() {
        return cBalance;
    }

    public double getIdBalnace() {
        return idBalnace;
    }

    public double getAepsBalnace() {
        return aepsBalnace;
    }

    public double getPackageBalnace() {
        return packageBalnace;
    }

    public String getPrepaidWalletName() {
        return prepaidWalletName;
    }

    public String getUtilityWalletName() {
        return utilityWalletName;
    }

    public String getCardWalletName() {
        return cardWalletName;
    }

    public String getRegIDWalletName() {
        return regIDWalletName;
    }

    public String getPackageWalletName() {
        return packageWalletName;
    }
}
