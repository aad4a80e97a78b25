/*
 * brands is a list of FilterOption rather than a filter of its own. Either list is null when its
 * key is missing from the reply.
 */
package com.melvevia.cheeknatelecom.Api.Response;

import com.melvevia.cheeknatelecom.Api.Object.FilterDetail;
import com.melvevia.cheeknatelecom.Api.Object.FilterOption;

import java.util.ArrayList;

/**
 * The filters of a category with their options, and the brands sold in it.
 */
public class ShoppingFilterResponse extends BasicResponse {
    ArrayList<FilterDetail> filters;
    ArrayList<FilterOption> brands;

    public ArrayList<FilterDetail> getFilters() {
        return filters;
    }

    public ArrayList<FilterOption> getBrands() {
        return brands;
    }
}
