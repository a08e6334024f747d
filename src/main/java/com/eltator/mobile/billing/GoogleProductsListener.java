/*
 * Callback interface that hands a list of ProductDetails to one listener method.
 */
package com.eltator.mobile.billing;

import com.android.billingclient.api.ProductDetails;

import java.util.List;

public interface GoogleProductsListener {
    void onProductDetails(List<ProductDetails> productList);
}
