/*
 * Single-method callback that hands one ProductSummary to its listener.
 */
package com.telvelin.api;

import com.telvelin.accessories.ProductSummary;

public interface AccessoryCallback {
    void onAccessory(ProductSummary summary);
}
