package com.bun.miitmdid.supplier;

/** Stand-in for the MSA OAID SDK: the device's identifiers as the service hands them over. */
public interface IdSupplier {
    String getOAID();

    void shutDown();
}
