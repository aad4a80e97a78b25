/*
 * Describes one sellable product variant: IDs for the product, its detail row, vendor, brand and
 * category levels; prices, discount and commission values with boolean flags beside them; shipping
 * and weight data; descriptive text; an image URL; and a deletion flag. Gson fills the public
 * fields from the JSON keys in @SerializedName. The Parcelable members copy all thirty-four fields
 * through a Parcel in one fixed order so that a Product can be handed between Android components.
 */
package com.melvevia.cheeknatelecom.Api.Object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Product implements Parcelable {
    @Expose
    @SerializedName("productDetailID")
    public int productDetailID;
    @Expose
    @SerializedName("productCode")
    public String productCode;
    @Expose
    @SerializedName("batch")
    public String batch;
    @Expose
    @SerializedName("vendorID")
    public int vendorID;
    @Expose
    @SerializedName("vendorName")
    public String vendorName;
    @Expose
    @SerializedName("brandID")
    public int brandID;
    @Expose
    @SerializedName("mrp")
    public double mrp;
    @Expose
    @SerializedName("sellingPrice")
    public double sellingPrice;
    @Expose
    @SerializedName("discount")
    public double discount;
    @Expose
    @SerializedName("discountType")
    public boolean discountType;
    @Expose
    @SerializedName("commission")
    public double commission;
    @Expose
    @SerializedName("shippingCharges")
    public double shippingCharges;
    @Expose
    @SerializedName("commissionType")
    public boolean commissionType;
    @Expose
    @SerializedName("quantity")
    public int quantity;
    @Expose
    @SerializedName("shippingMode")
    public int shippingMode;
    @Expose
    @SerializedName("filterWithOption")
    public String filterWithOption;
    @Expose
    @SerializedName("filterDetail")
    public String filterDetail;
    @Expose
    @SerializedName("optionSet")
    public String optionSet;
    @Expose
    @SerializedName("detailDescription")
    public String detailDescription;
    @Expose
    @SerializedName("specification")
    public String specification;
    @Expose
    @SerializedName("imgUrl")
    public String imgUrl;
    @Expose
    @SerializedName("discountCount")
    public double discountCount;
    @Expose
    @SerializedName("shippingDiscount")
    public int shippingDiscount;
    @Expose
    @SerializedName("weightInKG")
    public double weightInKG;
    @Expose
    @SerializedName("isDeleted")
    public boolean isDeleted;
    @Expose
    @SerializedName("loginTypeID")
    public int loginTypeID;
    @Expose
    @SerializedName("loginID")
    public int loginID;
    @Expose
    @SerializedName("productID")
    public int productID;
    @Expose
    @SerializedName("categoryID")
    public int categoryID;
    @Expose
    @SerializedName("subCategoryID1")
    public int subCategoryID1;
    @Expose
    @SerializedName("subCategoryID2")
    public int subCategoryID2;
    @Expose
    @SerializedName("description")
    public String description;
    @Expose
    @SerializedName("productName")
    public String productName;
    @Expose
    @SerializedName("walletDeductionPerc")
    public double walletDeductionPerc;

    /**
     * Restores a Product from a Parcel by reading the thirty-four values in exactly the sequence
     * writeToParcel writes them. A Parcel carries no field names or types, so each read must match
     * the type and position of its write. Reading a double where an int was written, or dropping
     * one line, misaligns every value after it, and the mistake surfaces as wrong numbers rather
     * than as an error.
     */
    protected Product(Parcel in) {
        productDetailID = in.readInt();
        productCode = in.readString();
        batch = in.readString();
        vendorID = in.readInt();
        vendorName = in.readString();
        brandID = in.readInt();
        mrp = in.readDouble();
        sellingPrice = in.readDouble();
        discount = in.readDouble();
        // A boolean comes back from one byte: the writer stores 1 for true and 0 for false, and
        // any nonzero byte is read as true.
        discountType = in.readByte() != 0;
        commission = in.readDouble();
        shippingCharges = in.readDouble();
        commissionType = in.readByte() != 0;
        quantity = in.readInt();
        shippingMode = in.readInt();
        filterWithOption = in.readString();
        filterDetail = in.readString();
        optionSet = in.readString();
        detailDescription = in.readString();
        specification = in.readString();
        // Parcel.writeString and readString carry a null through as null, so an absent imgUrl or
        // other text field stays null after the round trip.
        imgUrl = in.readString();
        discountCount = in.readDouble();
        shippingDiscount = in.readInt();
        weightInKG = in.readDouble();
        isDeleted = in.readByte() != 0;
        loginTypeID = in.readInt();
        loginID = in.readInt();
        productID = in.readInt();
        categoryID = in.readInt();
        subCategoryID1 = in.readInt();
        subCategoryID2 = in.readInt();
        description = in.readString();
        productName = in.readString();
        walletDeductionPerc = in.readDouble();
    }

    /**
     * Android finds this CREATOR by its exact name and type when unparcelling a Product, including
     * inside lists and Bundles. Renaming it or making it non-static breaks unparcelling.
     */
    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            // Only allocates the array of the requested length, and its slots start as null.
            return new Product[size];
        }
    };

    @Override
    public int describeContents() {
        // Returning 0 declares that the Parcel holds no file descriptors, which matches this class
        // because every field is a primitive or a String.
        return 0;
    }

    /**
     * Each getter returns the stored field value unchanged. Because every field is also public,
     * the values can equally be read or changed directly.
     */
    public int getProductDetailID() {
        return productDetailID;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getBatch() {
        return batch;
    }

    public int getVendorID() {
        return vendorID;
    }

    public String getVendorName() {
        return vendorName;
    }

    public int getBrandID() {
        return brandID;
    }

    public double getMrp() {
        return mrp;
    }

    public double getDiscount() {
        return discount;
    }

    public boolean isDiscountType() {
        return discountType;
    }

    public double getCommission() {
        return commission;
    }

    public double getShippingCharges() {
        return shippingCharges;
    }

    public boolean isCommissionType() {
        return commissionType;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getShippingMode() {
        return shippingMode;
    }

    public String getFilterWithOption() {
        return filterWithOption;
    }

    public String getFilterDetail() {
        return filterDetail;
    }

    public String getOptionSet() {
        return optionSet;
    }

    public String getDetailDescription() {
        return detailDescription;
    }

    public String getSpecification() {
        return specification;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public double getDiscountCount() {
        return discountCount;
    }

    public int getShippingDiscount() {
        return shippingDiscount;
    }

    public double getWeightInKG() {
        return weightInKG;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public int getLoginTypeID() {
        return loginTypeID;
    }

    public int getLoginID() {
        return loginID;
    }

    public int getProductID() {
        return productID;
    }

    public int getCategoryID() {
        return categoryID;
    }

    public int getSubCategoryID1() {
        return subCategoryID1;
    }

    public int getSubCategoryID2() {
        return subCategoryID2;
    }

    public String getDescription() {
        return description;
    }

    public String getProductName() {
        return productName;
    }

    public double getWalletDeductionPerc() {
        return walletDeductionPerc;
    }

    /**
     * The selling-price getter sits after the others, but in the Parcel this value is second among
     * the prices, between mrp and discount.
     */
    public double getSellingPrice() {
        return sellingPrice;
    }

    /**
     * Writes the fields in the fixed order the Parcel constructor reads them. A field added to the
     * class needs a matching write here and a matching read at the same position there; otherwise
     * it is lost on the trip or shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(productDetailID);
        dest.writeString(productCode);
        dest.writeString(batch);
        dest.writeInt(vendorID);
        dest.writeString(vendorName);
        dest.writeInt(brandID);
        dest.writeDouble(mrp);
        dest.writeDouble(sellingPrice);
        dest.writeDouble(discount);
        // Booleans go out as a byte of 1 or 0 through writeByte, mirroring the readByte calls in
        // the constructor.
        dest.writeByte((byte) (discountType ? 1 : 0));
        dest.writeDouble(commission);
        dest.writeDouble(shippingCharges);
        dest.writeByte((byte) (commissionType ? 1 : 0));
        dest.writeInt(quantity);
        dest.writeInt(shippingMode);
        dest.writeString(filterWithOption);
        dest.writeString(filterDetail);
        dest.writeString(optionSet);
        dest.writeString(detailDescription);
        dest.writeString(specification);
        dest.writeString(imgUrl);
        // discountCount is written as a double while shippingDiscount beside it is an int, and the
        // constructor must keep this same type sequence.
        dest.writeDouble(discountCount);
        dest.writeInt(shippingDiscount);
        dest.writeDouble(weightInKG);
        dest.writeByte((byte) (isDeleted ? 1 : 0));
        dest.writeInt(loginTypeID);
        dest.writeInt(loginID);
        dest.writeInt(productID);
        dest.writeInt(categoryID);
        dest.writeInt(subCategoryID1);
        dest.writeInt(subCategoryID2);
        dest.writeString(description);
        dest.writeString(productName);
        // walletDeductionPerc is the last value written, so the constructor's last read must be
        // its readDouble.
        dest.writeDouble(walletDeductionPerc);
    }
}
