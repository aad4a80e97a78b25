/*
 * Gson fills addresses from the reply. The list is null when the key is absent, so check it before
 * looping over it.
 */
package com.melvevia.cheeknatelecom.Api.Response;

import com.melvevia.cheeknatelecom.Api.Object.ShoppingAddress;

import java.util.ArrayList;

/**
 * The agent's delivery addresses.
 */
public class AddressListResponse extends BasicResponse {
    ArrayList<ShoppingAddress> addresses;

    public ArrayList<ShoppingAddress> getAddresses() {
        return addresses;
    }
}
