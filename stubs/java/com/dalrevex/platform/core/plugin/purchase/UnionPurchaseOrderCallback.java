// Stand-in for the union platform's UnionPurchaseOrderCallback (com.dalrevex.platform), which
// can't be had: the host calls it once it has created its order.
package com.dalrevex.platform.core.plugin.purchase;

public interface UnionPurchaseOrderCallback {
    void order(UnionPurchaseParams payParams);
}
