package com.fp.firma.keystore;

import com.fp.firma.common.FirmasException;

import java.security.KeyStore;

/** Opens the key store of a signing device. */
public interface KeyStoreProvider {

    /**
     * The Windows store ignores pin; every failure to open comes out as FirmasException.
     */
    KeyStore getKeystore(char[] pin) throws FirmasException;
}
