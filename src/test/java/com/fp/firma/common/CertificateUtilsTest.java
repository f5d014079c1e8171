/*
 * Exercises CertificateUtils against keys made in memory. setUp creates a self-signed issuer and a
 * user certificate signed by it. The signing tests put these into a PKCS#12 file or stream, or
 * onto a SoftHSM token, sign a small generated PDF and check the result with iText. Other tests
 * cover alias choice by key usage, reading the signer data from certificate extensions, and
 * validation against an issuer certificate placed in a temporary repository. The static key pairs
 * and certificates are built once per class and shared by all tests.
 */
package com.fp.firma.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.fp.firma.keystore.LinuxKeyStoreProvider;
import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.AcroFields;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.List;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.BeforeClass;
import org.junit.Test;

public class CertificateUtilsTest {

    /**
     * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
     */
    private static final long DIA = 24L * 3600 * 1000;
    /**
     * Visible signature box in PDF points, from lower-left (36, 700) to upper-right (236, 760), so
     * 200 wide and 60 high.
     */
    private static final Rectangle POSICION = new Rectangle(36, 700, 236, 760);

    /**
     * Set once by setUp and only read afterwards; the tests do not change them.
     */
    private static KeyPair caKeys;
    private static KeyPair userKeys;
    private static X509Certificate ca;
    private static X509Certificate user;

    @BeforeClass
    public static void setUp() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // 2048-bit RSA; both pairs come from this one generator.
        generator.initialize(2048);
        caKeys = generator.generateKeyPair();
        userKeys = generator.generateKeyPair();
        // Self-signed: issuer and subject are the same name and the certificate is signed with its
        // own private key; its key usage allows signing certificates and CRLs.
        ca = cert("CN=Subordinada", caKeys, "CN=Subordinada", caKeys.getPrivate(), KeyUsage.keyCertSign | KeyUsage.cRLSign);
        // Issued by the CA name and signed with the CA key, so it chains to ca; its usage bits are
        // digitalSignature and nonRepudiation.
        user = cert("CN=Juan Perez", userKeys, "CN=Subordinada", caKeys.getPrivate(), KeyUsage.digitalSignature | KeyUsage.nonRepudiation);
    }

    /**
     * Builds an X.509 v3 certificate valid from one day before now to 365 days after it; with now
     * = t, notBefore = t − 86,400,000 ms and notAfter = t + 31,536,000,000 ms. The serial is
     * System.nanoTime, which differs between calls. The result is signed with SHA256withRSA by
     * issuerKey.
     */
    private static X509Certificate cert(String dn, KeyPair subject, String issuer, PrivateKey issuerKey, int usage) throws Exception {
        long ahora = System.currentTimeMillis();
        X509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(new X500Name(issuer), BigInteger.valueOf(System.nanoTime()),
                new Date(ahora - DIA), new Date(ahora + 365 * DIA), new X500Name(dn), subject.getPublic());
        // A usage of 0 leaves out the key usage extension altogether, which the alias test relies
        // on; when the extension is present it is marked critical.
        if (usage != 0) {
            builder.addExtension(Extension.keyUsage, true, new KeyUsage(usage));
        }
        // Every certificate gets these three non-critical UTF-8 extensions under the OIDs of
        // CertificateUtils, which obtainDataForCertificate later reads back.
        builder.addExtension(new ASN1ObjectIdentifier(CertificateUtils.OID_CEDULA_PASAPORTE), false, new DERUTF8String("1710000001"));
        builder.addExtension(new ASN1ObjectIdentifier(CertificateUtils.OID_NOMBRES), false, new DERUTF8String("JUAN"));
        builder.addExtension(new ASN1ObjectIdentifier(CertificateUtils.OID_APELLIDO_1), false, new DERUTF8String("PEREZ"));
        return new JcaX509CertificateConverter().getCertificate(builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(issuerKey)));
    }

    /**
     * Creates an in-memory PKCS#12 store with one key entry under alias, protected by 1234 and
     * carrying the chain [cert, ca]; the key is always userKeys' private key, whatever cert is
     * passed.
     */
    private static KeyStore pkcs12(String alias, X509Certificate cert) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        // load(null, null) initialises an empty store; an unloaded KeyStore refuses setKeyEntry.
        store.load(null, null);
        store.setKeyEntry(alias, userKeys.getPrivate(), "1234".toCharArray(), new Certificate[] {cert, ca});
        return store;
    }

    /**
     * Produces a one-page PDF with one paragraph and returns it as a stream ready to sign.
     */
    private static ByteArrayInputStream pdf() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Document document = new Document();
        PdfWriter.getInstance(document, out);
        document.open();
        document.add(new Paragraph("Documento de prueba"));
        // Closing the document completes the PDF in out before its bytes are taken.
        document.close();
        return new ByteArrayInputStream(out.toByteArray());
    }

    /**
     * The signed PDF must list exactly one signature name, field, as read by CertificateUtils, and
     * iText must find that signature valid over its bytes.
     */
    private static void assertSigned(byte[] signed, String field) throws Exception {
        assertEquals(List.of(field), CertificateUtils.obtainNameSigns(new ByteArrayInputStream(signed)));
        assertTrue(new PdfReader(signed).getAcroFields().verifySignature(field).verify());
    }

    @Test
    public void signsWithAPkcs12File() throws Exception {
        // The store is written with password 1234 to a temporary .p12 file, whose path is the last
        // argument of sign.
        File p12 = File.createTempFile("firma", ".p12");
        try (FileOutputStream out = new FileOutputStream(p12)) {
            pkcs12("firma", user).store(out, "1234".toCharArray());
        }
        byte[] signed = CertificateUtils.sign(pdf(), "jperez", "1234", 1, "Aprobación", "Quito", POSICION, 1, "FirmaJefe", p12.getPath());
        assertSigned(signed, "FirmaJefe");
    }

    @Test
    public void signsWithTheKeyOnTheToken() throws Exception {
        // The token directory is temporary. The file named by SOFTHSM2_CONF is overwritten to
        // point SoftHSM at it, so that variable must be set before the test runs.
        Path tokens = Files.createTempDirectory("softhsm");
        Files.writeString(Path.of(System.getenv("SOFTHSM2_CONF")), "directories.tokendir = " + tokens.toAbsolutePath() + "\n");
        // Initialises a fresh token labelled firma in a free slot with user PIN 1234 and SO PIN
        // 4321; the test fails unless the tool exits with 0.
        Process init = new ProcessBuilder("softhsm2-util", "--init-token", "--free", "--label", "firma", "--pin", "1234", "--so-pin", "4321").inheritIO().start();
        assertEquals(0, init.waitFor());
        // Opens the token with PIN 1234 and stores the user key and chain under alias firma; no
        // per-entry password is given, so the argument is null.
        KeyStore token = new LinuxKeyStoreProvider().getKeystore("1234".toCharArray());
        token.setKeyEntry("firma", userKeys.getPrivate(), null, new Certificate[] {user, ca});

        // With no key store stream and PIN 1234, the key on the token signs.
        byte[] signed = CertificateUtils.sign(pdf(), null, "1234", "Aprobación", "Quito", false, false, POSICION, 1, "FirmaToken", "1");
        assertSigned(signed, "FirmaToken");
        // The digest algorithm reported for the token signature must be SHA256.
        assertEquals("SHA256", new PdfReader(signed).getAcroFields().verifySignature("FirmaToken").getHashAlgorithm());
        // With no certificate path the key on the token signs.
        assertSigned(CertificateUtils.sign(pdf(), "jperez", "1234", 1, "r", "l", POSICION, 1, "FirmaSinRuta"), "FirmaSinRuta");
        // A wrong PIN after a right one is still refused.
        RuntimeException pinErrado = assertThrows(RuntimeException.class,
                () -> CertificateUtils.sign(pdf(), null, "0000", "r", "l", false, false, POSICION, 1, "F", "1"));
        // The refusal must carry exactly the FIR-0006 text from FirmMessages.
        assertEquals(FirmMessages.getString("FIR-0006"), pinErrado.getMessage());
    }

    @Test
    public void aSecondSignatureKeepsTheFirstIntact() throws Exception {
        // The PKCS#12 store is held as bytes, and each signing gets a fresh stream over them,
        // since a stream is used up once read.
        ByteArrayOutputStream p12 = new ByteArrayOutputStream();
        pkcs12("firma", user).store(p12, "1234".toCharArray());
        byte[] una = CertificateUtils.sign(pdf(), new ByteArrayInputStream(p12.toByteArray()), "1234", "r", "l", false, false, POSICION, 1, "Firma1", null);
        // The once-signed bytes are the input, and the second box, (300, 700) to (500, 760), sits
        // to the right of the first.
        byte[] dos = CertificateUtils.sign(new ByteArrayInputStream(una), new ByteArrayInputStream(p12.toByteArray()), "1234", "r", "l", false, false,
                new Rectangle(300, 700, 500, 760), 1, "Firma2", null);
        AcroFields campos = new PdfReader(dos).getAcroFields();
        // Both fields are present in order and both still verify, so the second signing left the
        // bytes covered by the first unchanged.
        assertEquals(List.of("Firma1", "Firma2"), campos.getSignatureNames());
        assertTrue(campos.verifySignature("Firma1").verify());
        assertTrue(campos.verifySignature("Firma2").verify());
    }

    @Test
    public void obtainCertificateInAliasTakesTheFirstDigitalSignatureCertificate() throws Exception {
        // Certificate for the user key that only allows key encipherment, stored under alias
        // cifrado.
        X509Certificate cifrado = cert("CN=Cifrado", userKeys, "CN=Subordinada", caKeys.getPrivate(), KeyUsage.keyEncipherment);
        KeyStore store = pkcs12("cifrado", cifrado);
        // Entries with no chain, or with no key usage, are passed over.
        store.setCertificateEntry("ca", ca);
        store.setKeyEntry("sinuso", userKeys.getPrivate(), "1234".toCharArray(), new Certificate[] {cert("CN=Sin uso", userKeys, "CN=Subordinada", caKeys.getPrivate(), 0)});
        // With only cifrado, ca and sinuso present, no entry qualifies and the result is null.
        assertNull(CertificateUtils.obtainCertificateInAlias(store, store.aliases()));
        store.setKeyEntry("firma", userKeys.getPrivate(), "1234".toCharArray(), new Certificate[] {user, ca});
        // Once firma holds the signing certificate, that certificate is returned; it equals user,
        // the first element of its chain.
        assertEquals(user, CertificateUtils.obtainCertificateInAlias(store, store.aliases()));
    }

    @Test
    public void obtainDataForCertificateReadsTheExtensionsAndValidity() {
        // Reads the signer data from user's extensions, which cert wrote as 1710000001, JUAN and
        // PEREZ.
        TfirmDatosFirmante datos = CertificateUtils.obtainDataForCertificate(user);
        // Checked with endsWith, so any prefix before the written value is tolerated.
        assertTrue(datos.getIdentificacion().endsWith("1710000001"));
        assertTrue(datos.getNombre().endsWith("JUAN"));
        assertTrue(datos.getApellido1().endsWith("PEREZ"));
        // No second surname extension was written and it comes back as an empty string, while the
        // absent RUC comes back as null.
        assertEquals("", datos.getApellido2());
        assertNull(datos.getRuc());
        // The validity dates are copied from the certificate's notAfter and notBefore.
        assertEquals(user.getNotAfter(), datos.getFechaVigencia());
        assertEquals(user.getNotBefore(), datos.getFechaInicioVigencia());
    }

    @Test
    public void validateOcsCertificateAcceptsOnlyCertificatesOfTheSubordinateCa() throws Exception {
        // A temporary directory holding only ca's DER encoding as subordinado.cer becomes the
        // repository through the system property, which stays set for the rest of the JVM run.
        Path repositorio = Files.createTempDirectory("certificados");
        Files.write(repositorio.resolve("subordinado.cer"), ca.getEncoded());
        System.setProperty("dir.ruta.base.repositorio", repositorio.toString());
        // Passes without an exception for user, which the CA key signed.
        CertificateUtils.validateOcsCertificate(user);

        KeyPair otra = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        // Same issuer name, but signed by a different key, so it must be refused with
        // CertificateException: the name alone is not enough.
        X509Certificate ajeno = cert("CN=Juan Perez", userKeys, "CN=Subordinada", otra.getPrivate(), KeyUsage.digitalSignature);
        assertThrows(CertificateException.class, () -> CertificateUtils.validateOcsCertificate(ajeno));
    }
}
