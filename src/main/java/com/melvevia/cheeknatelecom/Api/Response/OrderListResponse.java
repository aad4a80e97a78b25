/*
 * orders is null when the key is absent. Gson keeps the array in the order received.
 */
package com.melvevia.cheeknatelecom.Api.Response;

import com.melvevia.cheeknatelecom.Api.Object.ShoppingOrder;

import java.util.ArrayList;

/**
 * The agent's orders, newest first.
 */
public class OrderListResponse extends BasicResponse {
    ArrayList<ShoppingOrder> orders;

    public ArrayList<ShoppingOrder> getOrders() {
        return orders;
    }
}
