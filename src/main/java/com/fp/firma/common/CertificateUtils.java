/*
 * Signs PDF documents and reads signer data out of X.509 certificates. Two of the three sign
 * overloads pass their arguments on to the eleven-argument one. That overload loads a key either
 * from a PKCS#12 stream or from a token keystore chosen by operating system. It builds the visible
 * stamp text from the chain's first certificate and returns the PDF with a detached CAdES
 * signature appended. The certificate helpers pick a signing certificate by key usage, copy
 * extension values selected by OID into a TfirmDatosFirmante, and check a user certificate against
 * a subordinate CA certificate read from disk.
 */
package com.fp.firma.common;

import com.fp.firma.keystore.KeyStoreProvider;
import com.fp.firma.keystore.LinuxKeyStoreProvider;
import com.fp.firma.keystore.WindowsJDK6KeyStoreProvider;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.AcroFields;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfSignatureAppearance;
import com.itextpdf.text.pdf.PdfStamper;
import com.itextpdf.text.pdf.security.BouncyCastleDigest;
import com.itextpdf.text.pdf.security.CertificateInfo;
import com.itextpdf.text.pdf.security.ExternalDigest;
import com.itextpdf.text.pdf.security.ExternalSignature;
import com.itextpdf.text.pdf.security.MakeSignature;
import com.itextpdf.text.pdf.security.OcspClientBouncyCastle;
import com.itextpdf.text.pdf.security.PrivateKeySignature;
import com.itextpdf.text.pdf.security.TSAClient;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class CertificateUtils {
  /**
   * Each OID string is read from the message bundle when the class loads, and
   * obtainDataForCertificate passes it to getExtensionValue.
   */
  public static final String OID_CEDULA_PASAPORTE = FirmMessages
      .getString("oid.cedula_pasaporte");

  public static final String OID_NOMBRES = FirmMessages
      .getString("oid.nombres_persona");

  public static final String OID_APELLIDO_1 = FirmMessages
      .getString("oid.apellido_persona1");

  public static final String OID_APELLIDO_2 = FirmMessages
      .getString("oid.apellido_persona2");

  public static final String OID_CARGO = FirmMessages.getString("oid.cargo");

  public static final String OID_INSTITUCION = FirmMessages
      .getString("oid.institucion");

  public static final String OID_DIRECCION = FirmMessages
      .getString("oid.direccion");

  public static final String OID_TELEFONO = FirmMessages
      .getString("oid.telefono");

  public static final String OID_CIUDAD = FirmMessages.getString("oid.ciudad");

  public static final String OID_RAZON_SOCIAL = FirmMessages
      .getString("oid.razon_social");

  public static final String OID_RUC = FirmMessages.getString("oid.ruc");

  public static final String X509 = "X.509";

  static {
    // Runs once, when the class is first loaded; Security.addProvider does nothing if a provider
    // with the same name is already installed.
    Security.addProvider(new BouncyCastleProvider());
  }

  /**
   * Walks the aliases in enumeration order and returns the first certificate, in chain order,
   * whose key usage has bit 0 (digitalSignature) set. It returns null when no certificate
   * qualifies, including when the enumeration is empty.
   */
  public static synchronized Certificate obtainCertificateInAlias(
      KeyStore keyStore, final Enumeration<String> eAliases)
          throws KeyStoreException {
    Certificate[] certificates = null;
    // Locking the enumeration as well as the class keeps callers that share one Enumeration from
    // interleaving nextElement calls.
    synchronized (eAliases) {
      int i = 0;
      while (eAliases.hasMoreElements()) {
        String alias = eAliases.nextElement();
        System.out.println("Se imprime los alias: " + i + " " + alias);
        certificates = keyStore.getCertificateChain(alias);
        // Se omite la entrada sin cadena y el certificado sin uso de clave
        for (int j = 0; certificates != null && j < certificates.length; j++) {
          X509Certificate certificate = (X509Certificate) certificates[j];
          // getKeyUsage returns null when the certificate has no key usage extension; such
          // certificates are skipped rather than accepted.
          boolean[] keyUsed = certificate.getKeyUsage();
          if (keyUsed == null) {
            continue;
          }
          System.out.println("Certificado en primera posicion usado: " + j + " "
              + keyUsed[0]);
          // Bit 0 is digitalSignature. With a chain [end entity without the bit, CA with the bit],
          // the CA certificate at position 1 is the one returned.
          if (keyUsed[0]) {
            return certificate;
          }
        }
        // Counts aliases only for the log line above.
        i += 1;
      }
      return null;
    }
  }

  /**
   * Copies each extension found under the configured OIDs into the matching field and leaves
   * absent ones unset.
   */
  public static TfirmDatosFirmante obtainDataForCertificate(
      Certificate certificado) {
    X509Certificate signedCertificate = (X509Certificate) certificado;
    // recuperar la Informacion del certificado digital
    TfirmDatosFirmante datosFirmante = new TfirmDatosFirmante();
    if (signedCertificate
        .getExtensionValue(CertificateUtils.OID_CEDULA_PASAPORTE) != null) {
      // getExtensionValue returns the DER-encoded OCTET STRING, so each value is decoded with the
      // platform charset, DER header bytes included. trim only strips characters at or below a
      // space at either end.
      datosFirmante.setIdentificacion(
          new String(signedCertificate
              .getExtensionValue(CertificateUtils.OID_CEDULA_PASAPORTE))
                  .trim());
    }
    if (signedCertificate
        .getExtensionValue(CertificateUtils.OID_NOMBRES) != null) {
      datosFirmante.setNombre(
          new String(signedCertificate.getExtensionValue(CertificateUtils.OID_NOMBRES)).trim());
    }
    if (signedCertificate
        .getExtensionValue(CertificateUtils.OID_APELLIDO_1) != null) {
      datosFirmante.setApellido1(
          new String(signedCertificate
              .getExtensionValue(CertificateUtils.OID_APELLIDO_1)).trim());
      // The second surname is only examined when the first is present. In that case a missing
      // second surname becomes an empty string, while with no first surname both stay unset.
      if (signedCertificate
          .getExtensionValue(CertificateUtils.OID_APELLIDO_2) != null) {
        datosFirmante.setApellido2(
            new String(signedCertificate
                .getExtensionValue(CertificateUtils.OID_APELLIDO_2)).trim());
      } else {
        datosFirmante.setApellido2("");
      }
    }
    if (signedCertificate
        .getExtensionValue(CertificateUtils.OID_TELEFONO) != null) {
      datosFirmante.setTelefono(
          new String(signedCertificate.getExtensionValue(CertificateUtils.OID_TELEFONO)).trim());
    }
    if (signedCertificate
        .getExtensionValue(CertificateUtils.OID_CARGO) != null) {
      datosFirmante.setCargo(
          new String(signedCertificate.getExtensionValue(CertificateUtils.OID_CARGO)).trim());
    }
    if (signedCertificate
        .getExtensionValue(CertificateUtils.OID_CIUDAD) != null) {
      datosFirmante
          .setCiudad(new String(signedCertificate.getExtensionValue(CertificateUtils.OID_CIUDAD)).trim());
    }
    if (signedCertificate
        .getExtensionValue(CertificateUtils.OID_DIRECCION) != null) {
      datosFirmante.setDireccion(
          new String(signedCertificate.getExtensionValue(CertificateUtils.OID_DIRECCION)).trim());
    }
    if (signedCertificate
        .getExtensionValue(CertificateUtils.OID_INSTITUCION) != null) {
      datosFirmante.setInstitucion(
          new String(signedCertificate
              .getExtensionValue(CertificateUtils.OID_INSTITUCION)).trim());
    }
    // Razon social is written into the same institucion field, so when both extensions exist it
    // replaces the institution value set just above.
    if (signedCertificate
        .getExtensionValue(CertificateUtils.OID_RAZON_SOCIAL) != null) {
      datosFirmante.setInstitucion(
          new String(signedCertificate
              .getExtensionValue(CertificateUtils.OID_RAZON_SOCIAL)).trim());
    }
    if (signedCertificate.getExtensionValue(CertificateUtils.OID_RUC) != null) {
      datosFirmante.setRuc(
          new String(signedCertificate.getExtensionValue(CertificateUtils.OID_RUC)).trim());
    }
    // Obtener la fecha del certificado
    datosFirmante.setFechaInicioVigencia(signedCertificate.getNotBefore());
    // notBefore and notAfter are mandatory in X.509, so both validity fields are filled for any
    // certificate.
    datosFirmante.setFechaVigencia(signedCertificate.getNotAfter());
    return datosFirmante;
  }

  /**
   * Prints the issuer name, then loads the subordinate CA certificate from the repository base
   * directory joined with a file name, both taken from message keys. It throws
   * FileNotFoundException if that file is absent and CertificateException if the user certificate
   * is expired or not signed by that CA.
   */
  public static void validateOcsCertificate(Certificate certificateUser)
      throws FileNotFoundException, CertificateException {
    System.out
        .println(((X509Certificate) certificateUser).getIssuerDN().getName());
    CertificateFactory cf = CertificateFactory.getInstance(CertificateUtils.X509);
    InputStream subordStream = new FileInputStream(
        FirmMessages.getString("dir.ruta.base.repositorio") + "/" +
            FirmMessages.getString("nombre.certificado.subordinado"));
    X509Certificate subordCertificate = (X509Certificate) cf
        .generateCertificate(subordStream);
    check(subordCertificate, (X509Certificate) certificateUser);
  }

  /** Fails unless x509Cert is within its validity and signed by issuerCert. */
  public static void check(X509Certificate issuerCert,
      X509Certificate x509Cert) throws CertificateException {
    // checkValidity compares against the current clock and throws CertificateExpiredException or
    // CertificateNotYetValidException before the signature is checked.
    x509Cert.checkValidity();
    try {
      // A wrong key, a bad signature or an unsupported algorithm all surface as
      // GeneralSecurityException. Wrapping them gives callers one exception type that names the
      // expected issuer.
      x509Cert.verify(issuerCert.getPublicKey());
    } catch (GeneralSecurityException e) {
      throw new CertificateException("El certificado no fue emitido por "
          + issuerCert.getSubjectX500Principal().getName(), e);
    }
  }

  /**
   * Returns the names of the signature fields already in the PDF, or null when the PDF cannot be
   * read, so callers must handle null.
   */
  public static List<String> obtainNameSigns(final InputStream data) {
    PdfReader docPdf;
    try {
      docPdf = new PdfReader(data);
      final AcroFields af = docPdf.getAcroFields();
      return af.getSignatureNames();
    } catch (IOException e) {
      System.err.println("Error al obtener los nombres del documentoss");
    }
    return null;

  }

  /**
   * Opens pathCertificate as the PKCS#12 input and signs with OCSP on, no timestamp and a null
   * token type. usuario and compania play no part in the result, and the target overload's finally
   * block closes the opened stream.
   */
  public static byte[] sign(final InputStream fileSrc, final String usuario,
      final String password, final Integer compania,
      final String reason, final String location, final Rectangle rectangle,
      final int page, final String nameSig, final String pathCertificate)
          throws Exception {
    final FileInputStream certificateInputStream = new FileInputStream(pathCertificate);
    return CertificateUtils.sign(fileSrc, certificateInputStream, password,
        reason, location, false, true, rectangle, page, nameSig, null);
  }

  /**
   * Passing a null certificate stream sends the target overload down the token path, with token
   * type "1".
   */
  public static byte[] sign(final InputStream fileSrc, final String usuario,
      final String password, final Integer compania,
      final String reason, final String location, final Rectangle rectangle,
      final int page, final String nameSig)
          throws Exception {
    // Sin ruta de certificado se firma con el dispositivo (token)
    return CertificateUtils.sign(fileSrc, null, password,
        reason, location, false, true, rectangle, page, nameSig, "1");
  }

  /**
   * Reads the source PDF, signs it with either the PKCS#12 key (fileCert non-null) or the token
   * key, and returns the signed bytes. Every checked failure is rethrown as a RuntimeException,
   * and both input streams are closed whatever the outcome.
   */
  public static byte[] sign(final InputStream fileSrc,
      final InputStream fileCert, String pwd, final String reason,
      final String location, final boolean withTS, final boolean withOCSP,
      final Rectangle position, final int page, final String nameSig,
      final String tipoFirma) {
    ByteArrayOutputStream outputStream = null;
    System.out.println("Ingreso a firmar");
    try {
      final PdfReader pdfReader = new PdfReader(fileSrc);
      outputStream = new ByteArrayOutputStream(512);
      // '\0' keeps the source PDF version, the null temp file keeps all work in memory, and append
      // mode adds an incremental update so signatures already in the document stay valid.
      final PdfStamper stamper = PdfStamper.createSignature(pdfReader, outputStream, '\0', null, true);
      final PdfSignatureAppearance appearance = stamper
          .getSignatureAppearance();
      ExternalSignature pks = null;
      KeyStoreProvider provider = null;
      KeyStore keystore;
      String signingAlias;
      if (fileCert != null) {
        keystore = KeyStore.getInstance("PKCS12");
        keystore.load(fileCert, pwd.toCharArray());
        // Only the first alias is used, so a PKCS#12 file with several entries signs with
        // whichever one the enumeration yields first.
        signingAlias = keystore.aliases().nextElement();
        // The key is recovered with the store password, and the SunRsaSign provider means the key
        // must be RSA.
        pks = new PrivateKeySignature(
            (PrivateKey) keystore.getKey(signingAlias, pwd.toCharArray()),
            "SHA-256", "SunRsaSign");
      } else {
        // obtener certificado desde el dispositivo
        provider = CertificateUtils.getKeyStoreProvider(tipoFirma);
        keystore = provider.getKeystore(pwd.toCharArray());
        signingAlias = keystore.aliases().nextElement();
        // The key is requested with a null password because the PIN was already supplied when the
        // token keystore was opened.
        final PrivateKey privKey = (PrivateKey) keystore.getKey(signingAlias,
            null);
        pks = new PrivateKeySignature(privKey, "SHA-256", null);

      }
      // The stamp text names the subject of chain[0], so the keystore must return the signer's own
      // certificate first.
      appearance.setLayer2Text(CertificateUtils
          .generateSignText(keystore.getCertificateChain(signingAlias), reason,
              location));
      appearance.setLayer2Font(new Font(Font.FontFamily.UNDEFINED, 8));

      // nameSig becomes the signature field name, and position is placed on the given 1-based
      // page.
      appearance.setVisibleSignature(position, page, nameSig);
      TSAClient tsc = null;
      OcspClientBouncyCastle ocsp = null;
      // With OCSP enabled, iText requests revocation responses for the chain while signing and
      // embeds them in the signature.
      if (withOCSP) {
        ocsp = new OcspClientBouncyCastle();
      }
      final ExternalDigest externalDigest = new BouncyCastleDigest();
      // 15000 is the number of bytes reserved in the PDF for the signature. Signing fails if the
      // encoded signature, plus any OCSP data, does not fit.
      MakeSignature.signDetached(appearance, externalDigest, pks,
          keystore.getCertificateChain(signingAlias), null, ocsp,
          tsc, 15000, MakeSignature.CryptoStandard.CADES);
      // signDetached has finished writing the whole signed PDF into outputStream by this point.
      return outputStream.toByteArray();
    } catch (IOException e) {
      throw new RuntimeException(e);
    } catch (DocumentException e) {
      throw new RuntimeException(e);
    } catch (KeyStoreException e) {
      throw new RuntimeException(e);
    } catch (NoSuchAlgorithmException e) {
      throw new RuntimeException(e);
    } catch (CertificateException e) {
      throw new RuntimeException(e);
    } catch (GeneralSecurityException e) {
      throw new RuntimeException(e);
    } catch (FirmasException e) {
      // Only the FIR-0006 message is kept; the original exception is not attached as the cause.
      throw new RuntimeException(FirmMessages.getString("FIR-0006"));
    } catch (Throwable e) {
      throw new RuntimeException(e);
    } finally {
      // Close failures are ignored so they cannot hide the result or the exception from the try
      // block; callers cannot reuse either input stream afterwards.
      try {
        if (fileCert != null) {
          fileCert.close();
        }
      } catch (IOException ex) {
      }
      try {
        fileSrc.close();
      } catch (IOException ex) {
      }
      try {
        if (outputStream != null) {
          outputStream.close();
        }
      } catch (IOException ex) {
      }
    }
  }

  private static String generateSignText(final Certificate[] chains,
      final String reason, final String location) {
    // With subject CN "SIGNER", reason "R" and a null location, the result is "Firmado
    // digitalmente por: SIGNER\nRazón: R\nFecha: " followed by the current time as dd/MM/yyyy
    // HH:mm:ss.
    final StringBuffer textLayout = new StringBuffer(
        "Firmado digitalmente por: ");
    String name = null;
    CertificateInfo.X500Name x500name = CertificateInfo
        .getSubjectFields((X509Certificate) chains[0]);
    if (x500name != null) {
      // Falls back to the E (email) field when the subject has no CN, and to an empty name when it
      // has neither.
      name = x500name.getField("CN");
      if (name == null) {
        name = x500name.getField("E");
      }
    }
    if (name == null) {
      name = "";
    }
    textLayout.append(name).append("\n");
    if (reason != null) {
      textLayout.append("Razón: ").append(reason).append("\n");
    }
    if (location != null) {
      textLayout.append("Lugar: ").append(location).append("\n");
    }
    final SimpleDateFormat format = new SimpleDateFormat(
        "dd/MM/yyyy HH:mm:ss");
    // The time is taken when the text is built, in the JVM default time zone.
    textLayout.append("Fecha: ")
        .append(format.format(new Date(System.currentTimeMillis())));
    return textLayout.toString();
  }

  /**
   * Cargar el proveedor de acuerdo al tipo de token
   */
  private static KeyStoreProvider getKeyStoreProvider(final String tipoToken) {
    String osName = System.getProperty("os.name");
    KeyStoreProvider provider = null;
    // A null token type returns null before the operating system is examined.
    if (tipoToken == null) {
      return provider;
    }
    // indexOf(...) == 0 means the OS name starts with WINDOWS, ignoring case. Every token type,
    // recognised or not, then gets the same Windows provider.
    if (osName.toUpperCase().indexOf("WINDOWS") == 0) {
      provider = new WindowsJDK6KeyStoreProvider();
      if (tipoToken.equals("2")) {
        provider = new WindowsJDK6KeyStoreProvider();

      } else if (tipoToken.equals("1")) {
        provider = new WindowsJDK6KeyStoreProvider();
      } else if (tipoToken.equals("3")) {
        provider = new WindowsJDK6KeyStoreProvider();
      }
    } else {
      // Every other OS gets the Linux provider, and the token type is not consulted.
      provider = new LinuxKeyStoreProvider();
    }
    return provider;
  }

  /**
   * Copies the stream one byte at a time until read returns -1 and leaves the stream open; an
   * empty stream gives an empty array.
   */
  private static byte[] read(final InputStream in) throws IOException {
    final ByteArrayOutputStream bos = new ByteArrayOutputStream();
    int next = in.read();
    while (next > -1) {
      bos.write(next);
      next = in.read();
    }
    bos.flush();
    return bos.toByteArray();
  }

}
