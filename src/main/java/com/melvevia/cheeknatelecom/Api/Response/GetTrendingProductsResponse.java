/*
 * products stays null if the reply has no products key. Gson keeps the array's order.
 */
package com.melvevia.cheeknatelecom.Api.Response;

import com.melvevia.cheeknatelecom.Api.Object.Product;

import java.util.ArrayList;

/**
 * The trending or the newly arrived products.
 */
public class GetTrendingProductsResponse extends BasicResponse {
    ArrayList<Product> products;

    public ArrayList<Product> getProducts() {
        return products;
    }
}
