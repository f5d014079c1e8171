package com.fp.firma.keystore;

import com.fp.firma.common.FirmMessages;
import com.fp.firma.common.FirmasException;

import java.security.AuthProvider;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;

/**
 * The token through SunPKCS11 with the module of the setting pkcs11.libreria. The provider is
 * registered once, so that the token's keys can sign; each load logs it out first, so the PIN
 * given is checked every time.
 */
public class LinuxKeyStoreProvider implements KeyStoreProvider {

    /**
     * Shared by all instances and set only once, under the class lock below.
     */
    private static Provider provider;

    @Override
    public KeyStore getKeystore(char[] pin) throws FirmasException {
        try {
            synchronized (LinuxKeyStoreProvider.class) {
                if (provider == null) {
                    // A string starting with -- is taken as the configuration itself rather than a
                    // file name.
                    provider = Security.getProvider("SunPKCS11").configure("--name=Token\nlibrary=" + FirmMessages.getString("pkcs11.libreria"));
                    Security.addProvider(provider);
                }
            }
            // A session left logged in by an earlier load would take any PIN.
            ((AuthProvider) provider).logout();
            KeyStore keystore = KeyStore.getInstance("PKCS11", provider);
            // No stream is given because the keys stay on the token; pin is the login.
            keystore.load(null, pin);
            return keystore;
        } catch (Exception e) {
            // A wrong PIN and a missing module both end here, with the same message.
            throw new FirmasException(FirmMessages.getString("FIR-0006"), e);
        }
    }
}
