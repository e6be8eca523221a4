// Stand-in for the MSA OAID SDK: the ids the SDK supplies.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
