/*
 * The figures come as the server sent them and are not recomputed here. totalCost, shippingCharge
 * and totalDiscount are doubles, so format them before display. Each list is null when its key is
 * missing.
 */
package com.melvevia.cheeknatelecom.Api.Response;

import com.melvevia.cheeknatelecom.Api.Object.CartDetail;

import java.util.ArrayList;

/**
 * The agent's cart: its lines, the units in it and the totals.
 */
public class CartDetailResponse extends BasicResponse {
    ArrayList<CartDetail> cartDetail;
    int quantity;
    double totalCost;
    double shippingCharge;
    double totalDiscount;

    public ArrayList<CartDetail> getCartDetail() {
        return cartDetail;
    }

    public int getQuantity() {
        return quantity;
    }

    public double getTotalCost() {
        return totalCost;
    }

    public double getShippingCharge() {
        return shippingCharge;
    }

    public double getTotalDiscount() {
        return totalDiscount;
    }
}
