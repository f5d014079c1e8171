/*
 * Opens the current user's Windows certificate store.
 */
package com.fp.firma.keystore;

import com.fp.firma.common.FirmMessages;
import com.fp.firma.common.FirmasException;

import java.security.KeyStore;

/** The Windows certificate store (Windows-MY); Windows asks for the PIN itself. */
public class WindowsJDK6KeyStoreProvider implements KeyStoreProvider {

    @Override
    public KeyStore getKeystore(char[] pin) throws FirmasException {
        try {
            KeyStore keystore = KeyStore.getInstance("Windows-MY");
            // The store is loaded with no stream and no password, and the pin argument is never
            // used.
            keystore.load(null, null);
            return keystore;
        } catch (Exception e) {
            // Any failure is wrapped with the message stored under the setting FIR-0006.
            throw new FirmasException(FirmMessages.getString("FIR-0006"), e);
        }
    }
}
