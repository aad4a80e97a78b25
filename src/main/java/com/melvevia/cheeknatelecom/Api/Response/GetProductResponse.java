/*
 * products is null, not empty, when the reply has no products key. Gson keeps the array's order.
 */
package com.melvevia.cheeknatelecom.Api.Response;

import com.melvevia.cheeknatelecom.Api.Object.Product;

import java.util.ArrayList;

/**
 * Products of a category, sub-category or filter selection.
 */
public class GetProductResponse extends BasicResponse {
    ArrayList<Product> products;

    public ArrayList<Product> getProducts() {
        return products;
    }
}
