// Key material for the stand-in chat server and the loopback MQTT broker: a fresh EC key pair and a
// self-signed certificate for 127.0.0.1 and localhost, made when asked for (with Bouncy Castle's
// ASN.1 classes), never written anywhere but the temporary files the broker reads.
package server;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Signature;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Date;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.ManagerFactoryParameters;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.TrustManagerFactorySpi;
import javax.net.ssl.X509TrustManager;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.ExtensionsGenerator;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;

public final class LoopbackTls {
    private static final char[] PASSWORD = "loopback".toCharArray();

    public final KeyPair keyPair;
    public final X509Certificate certificate;

    private LoopbackTls(KeyPair keyPair, X509Certificate certificate) {
        this.keyPair = keyPair;
        this.certificate = certificate;
    }

    /** A new key pair and a certificate for it, valid from a minute ago for two days. */
    public static LoopbackTls generate() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(256);
            KeyPair keyPair = generator.generateKeyPair();
            long now = System.currentTimeMillis();
            X500Name name = new X500Name("CN=localhost");
            AlgorithmIdentifier algorithm = new AlgorithmIdentifier(X9ObjectIdentifiers.ecdsa_with_SHA256);
            V3TBSCertificateGenerator tbs = new V3TBSCertificateGenerator();
            tbs.setSerialNumber(new ASN1Integer(BigInteger.valueOf(now)));
            tbs.setSignature(algorithm);
            tbs.setIssuer(name);
            tbs.setSubject(name);
            tbs.setStartDate(new Time(new Date(now - 60_000L)));
            tbs.setEndDate(new Time(new Date(now + 2L * 24 * 3600 * 1000)));
            tbs.setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance(keyPair.getPublic().getEncoded()));
            ExtensionsGenerator extensions = new ExtensionsGenerator();
            extensions.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(new GeneralName[] {
                new GeneralName(GeneralName.iPAddress, "127.0.0.1"),
                new GeneralName(GeneralName.dNSName, "localhost")
            }));
            tbs.setExtensions(extensions.generate());
            TBSCertificate certificateInfo = tbs.generateTBSCertificate();
            Signature signature = Signature.getInstance("SHA256withECDSA");
            signature.initSign(keyPair.getPrivate());
            signature.update(certificateInfo.getEncoded());
            ASN1EncodableVector certificate = new ASN1EncodableVector();
            certificate.add(certificateInfo);
            certificate.add(algorithm);
            certificate.add(new DERBitString(signature.sign()));
            X509Certificate x509 = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(new DERSequence(certificate).getEncoded()));
            return new LoopbackTls(keyPair, x509);
        } catch (GeneralSecurityException | IOException e) {
            throw new IllegalStateException("Cannot make a key pair and certificate", e);
        }
    }

    /** A TLS context that presents this certificate. */
    public SSLContext serverContext() throws GeneralSecurityException, IOException {
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setKeyEntry("server", keyPair.getPrivate(), PASSWORD, new java.security.cert.Certificate[] {certificate});
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    /** Trusts this certificate alone, whichever TLS provider the host runs. */
    public TrustManagerFactory trustManagerFactory() throws GeneralSecurityException {
        TrustManagerFactory trust = new TrustManagerFactory(new PinnedSpi(certificate), new Provider("LoopbackTls", "1.0", "Trusts one certificate") {}, "Pinned") {};
        trust.init((KeyStore) null);
        return trust;
    }

    private static final class PinnedSpi extends TrustManagerFactorySpi {
        private final X509Certificate pinned;

        PinnedSpi(X509Certificate pinned) {
            this.pinned = pinned;
        }

        /**
         * The key store is ignored here, unlike the JDK's default PKIX trust manager factory,
         * which takes its trust anchors from the store it is given, or from the system's default
         * store when the store is null. Only the pinned certificate is trusted.
         */
        @Override
        protected void engineInit(KeyStore store) {
        }

        @Override
        protected void engineInit(ManagerFactoryParameters parameters) {
        }

        @Override
        protected TrustManager[] engineGetTrustManagers() {
            return new TrustManager[] {new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    check(chain);
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    check(chain);
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[] {pinned};
                }

                private void check(X509Certificate[] chain) throws CertificateException {
                    // Unlike the JDK's default X509 trust manager, this checks neither validity
                    // dates nor the path to a trust anchor. It only tests whether the leaf
                    // certificate equals the pinned one, so an expired copy of the pinned
                    // certificate still passes and the rest of the chain is never looked at.
                    if (chain == null || chain.length == 0 || !chain[0].equals(pinned)) {
                        throw new CertificateException("Not the loopback certificate");
                    }
                }
            }};
        }
    }

    /** Writes the certificate and the private key (PKCS#8) as PEM files into a directory. */
    public void writePem(Path certFile, Path keyFile) throws GeneralSecurityException, IOException {
        Files.write(certFile, pem("CERTIFICATE", certificate.getEncoded()));
        Files.write(keyFile, pem("PRIVATE KEY", keyPair.getPrivate().getEncoded()));
    }

    private static byte[] pem(String type, byte[] der) {
        String body = Base64.getMimeEncoder(64, "\n".getBytes(StandardCharsets.US_ASCII)).encodeToString(der);
        return ("-----BEGIN " + type + "-----\n" + body + "\n-----END " + type + "-----\n").getBytes(StandardCharsets.US_ASCII);
    }
}
