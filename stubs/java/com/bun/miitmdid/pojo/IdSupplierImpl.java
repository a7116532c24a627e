// Stand-in for the MSA OAID library's IdSupplierImpl (com.bun.miitmdid.pojo), which can't be had:
// the no-arg one is a failed lookup (unsupported, empty ids); the other holds a device's OAID.
package com.bun.miitmdid.pojo;

import com.bun.miitmdid.interfaces.IdSupplier;

public class IdSupplierImpl implements IdSupplier {
    private final boolean supported;
    private final String oaid;

    public IdSupplierImpl() {
        this(false, "");
    }

    public IdSupplierImpl(boolean supported, String oaid) {
        this.supported = supported;
        this.oaid = oaid;
    }

    public boolean isSupported() {
        return supported;
    }

    public boolean isLimited() {
        return false;
    }

    public boolean isSupportRequestOAIDPermission() {
        return false;
    }

    public String getOAID() {
        return oaid;
    }

    public String getVAID() {
        return "";
    }

    public String getAAID() {
        return "";
    }
}
