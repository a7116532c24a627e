// Stand-in for the MSA OAID library's IIdentifierListener (com.bun.miitmdid), which can't be had.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void onSupport(IdSupplier supplier);
}
