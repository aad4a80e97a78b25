package com.melvevia.cheeknatelecom.Api.Object;

/**
 * One line of the agent's cart: the product variant, its prices and the quantity ordered.
 */
public class CartDetail {
    int productID;
    int productDetailID;
    String productName;
    String imgUrl;
    double mrp;
    double sellingPrice;
    double discount;
    boolean discountType;
    int quantity;

    public int getProductID() {
        return productID;
    }

    public int getProductDetailID() {
        return productDetailID;
    }

    public String getProductName() {
        return productName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public double getMrp() {
        return mrp;
    }

    public double getSellingPrice() {
        return sellingPrice;
    }

    public double getDiscount() {
        return discount;
    }

    public boolean isDiscountType() {
        return discountType;
    }

    public int getQuantity() {
        return quantity;
    }
}
