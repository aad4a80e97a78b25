/*
 * Holds a section title and the product list passed to the constructor. The list is stored as
 * given, not copied, so the caller and the getter share one list.
 */
package com.melvevia.cheeknatelecom.Api.Object;

import java.util.List;

/**
 * One titled product section of the shop dashboard: a category's name and its first products.
 */
public class CategoryProductObject {
    String name;
    List<Product> productList;

    public CategoryProductObject(String name, List<Product> productList) {
        this.name = name;
        this.productList = productList;
    }

    public String getName() {
        return name;
    }

    public List<Product> getProductList() {
        return productList;
    }
}
