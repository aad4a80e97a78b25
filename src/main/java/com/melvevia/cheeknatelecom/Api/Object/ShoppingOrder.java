/*
 * A read-only order row that Gson fills from OrderListResponse. entryDate and status come as
 * server text and are not parsed here; totalCost is a double amount.
 */
package com.melvevia.cheeknatelecom.Api.Object;

/**
 * An order the agent placed from the cart.
 */
public class ShoppingOrder {
    int orderID;
    String entryDate;
    int quantity;
    double totalCost;
    String status;

    public int getOrderID() {
        return orderID;
    }

    public String getEntryDate() {
        return entryDate;
    }

    public int getQuantity() {
        return quantity;
    }

    public double getTotalCost() {
        return totalCost;
    }

    public String getStatus() {
        return status;
    }
}
