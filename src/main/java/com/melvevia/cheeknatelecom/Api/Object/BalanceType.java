package com.melvevia.cheeknatelecom.Api.Object;

/**
 * One wallet row of the balance list: its name and balance.
 */
public class BalanceType {
    String name;
    double amount;

    public BalanceType(String name, double amount) {
        this.name = name;
        this.amount = amount;
    }

    public String getName() {
        return name;
    }

    public double getAmount() {
        return amount;
    }
}
