/*
 * Manages per-alias keys: an RSA key pair held in the Android keystore, and a random AES key
 * stored in app preferences under the same alias. The AES key is stored encrypted with the RSA
 * public key and Base64 encoded. generateRSAandAESKeys and regenerateRSAandAESKeys delete the
 * stored AES key whenever they make a new RSA pair, because the new private key could not decrypt
 * it. xcryptPrivateAES decrypts the stored key with the RSA private key and applies it to the
 * data. The lazily loaded keystore is the shared state, and each method that reads it calls
 * initKeyStore first.
 */
package com.dortatra.wcl.sdk.crypto;

import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.util.Base64;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.util.COMLibPreferences;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.x500.X500Principal;

public class CryptoProvider
{
    /**
     * Provider name used for both the KeyStore and the KeyPairGenerator, so generated keys land in
     * the store that is read back.
     */
    private static final String AKS = "AndroidKeyStore";
    private static final String TAG = "COMLib.CryptoProvider";
    /**
     * Loaded once by initKeyStore, and stays null if loading failed.
     */
    private static KeyStore keyStore = null;

    ////////////////////////////////
    public static void deleteAES(final String alias)
    {
        COMLibPreferences.remove(COMLibApp.getContext(), alias);
    }
    ////////////////////////////////
    public static boolean exists(final String alias) {
        initKeyStore();
        boolean exists = false;

        try { exists = keyStore.containsAlias(alias); }
        catch (final Exception e) {
            ReportManagerAPI.error(TAG, "exists", e);
        }

        return exists;
    }
    ////////////////////////////////
    public static boolean existsAES(final String alias) {
        final String defaultValue = null;
        return !TextUtils.isEmpty(COMLibPreferences.getString(COMLibApp.getContext(), alias, defaultValue));
    }
    ////////////////////////////////
    public static synchronized boolean existsCacert(final String alias) {
        initKeyStore();
        boolean exists = false;

        try {
            exists = (keyStore.getCertificate(alias) != null);
        }
        catch (final Exception e) {
            ReportManagerAPI.error(TAG, "existsCacert", e);
        }

        return exists;
    }
    ////////////////////////////////
    public static boolean generate(final String alias, final String transformation, final int keyLengthInBit)
    {
        initKeyStore();

        final AlgorithmParameterSpec aParSpec;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                  /*purpose*/
            final KeyGenParameterSpec.Builder KGPSpecBuilder = new KeyGenParameterSpec.Builder(alias,
                                                                        KeyProperties.PURPOSE_SIGN |
                                                                        KeyProperties.PURPOSE_VERIFY |
                                                                        KeyProperties.PURPOSE_ENCRYPT |
                                                                        KeyProperties.PURPOSE_DECRYPT);
            aParSpec = KGPSpecBuilder
                       .setDigests(KeyProperties.DIGEST_NONE,
                           KeyProperties.DIGEST_MD5,
                           KeyProperties.DIGEST_SHA1,
                           KeyProperties.DIGEST_SHA224,
                           KeyProperties.DIGEST_SHA256,
                           KeyProperties.DIGEST_SHA384,
                           KeyProperties.DIGEST_SHA512)
                       .setEncryptionPaddings(
                           KeyProperties.ENCRYPTION_PADDING_NONE,
                           KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1,
                           KeyProperties.ENCRYPTION_PADDING_RSA_OAEP)
                       .setSignaturePaddings(
                           KeyProperties.SIGNATURE_PADDING_RSA_PKCS1)
                       .setRandomizedEncryptionRequired(false)
                       .setKeySize(keyLengthInBit)
                       .build();
        } else {
            // The pre-23 spec needs a self-signed certificate with a validity window, here from
            // now until one year later, with subject "CN=" plus alias and serial 1.
            final Calendar start = Calendar.getInstance();
            final Calendar end = Calendar.getInstance();
            end.add(Calendar.YEAR, 1);
            aParSpec = new KeyPairGeneratorSpec.Builder(COMLibApp.getContext())
                                  .setAlias(alias)
                                  .setSubject(new X500Principal("CN=" + alias))
                                  .setSerialNumber(BigInteger.ONE)
                                  .setStartDate(start.getTime())
                                  .setEndDate(end.getTime())
                                  .setKeySize(keyLengthInBit)
                                  .build();
        }
        try {
            final KeyPairGenerator gen = KeyPairGenerator.getInstance(transformation, AKS);
            gen.initialize(aParSpec);
            gen.generateKeyPair();
        } catch(final Exception e) {
            ReportManagerAPI.error(TAG, "generate | failed to generate key pair", e);
            return false;
        }

        return true;
    }
    ////////////////////////////////
    public static void generateRSAandAESKeys(final String alias, final String aesKeyAlgorithm) throws Exception
    {
        if (!CryptoProvider.exists(alias)) {
            if (CryptoProvider.generate(alias, "RSA", 1024)) {
                deleteAES(alias);
            }
        }
        else if (!existsCacert(alias)) {
            ReportManagerAPI.warn(TAG, "generateRSAandAESKeys | cacert not found for alias, generate new");
            CryptoProvider.generate(alias, "RSA", 1024);

            if (existsAES(alias)) {
                deleteAES(alias);
            }
        }

        if (!existsAES(alias)) {
            generateRandomAES(alias, aesKeyAlgorithm);
        }
    }
    ////////////////////////////////
    public static byte[] generateRandomAES(final String alias, final String AES_TRANSFORMATION) throws Exception
    {
        final SecureRandom aesRandom = new SecureRandom();
        final KeyGenerator keygen = KeyGenerator.getInstance("AES");
        try
        {
            keygen.init(256, aesRandom);
        }
        catch (final Exception e)
        {
            try
            {
                keygen.init(192, aesRandom);
            }
            catch (final Exception e2)
            {
                keygen.init(128, aesRandom);
            }
        }
        final SecretKey key = keygen.generateKey();
        final byte[] rsa_encr_aesKey = key.getEncoded();
        if (rsa_encr_aesKey.length > 0)
        {
            final byte[] cryptedData = xcryptPrivate(alias, rsa_encr_aesKey, AES_TRANSFORMATION, true);

            // NO_WRAP keeps the Base64 text on one line, and xcryptPrivateAES decodes it with the
            // same flag.
            final String encryptedKeyB64 = new String(Base64.encode(cryptedData, Base64.NO_WRAP));

            COMLibPreferences.putString(COMLibApp.getContext(), alias, encryptedKeyB64);
        }
        return rsa_encr_aesKey;
    }
    ////////////////////////////////
    public static byte[] getPublicKey(final String alias) {
        initKeyStore();
        byte[] pubKeyEncoded = null;

        try {
            final Certificate cac = keyStore.getCertificate(alias);
            pubKeyEncoded = cac.getPublicKey().getEncoded();
        } catch (final Exception e) {
            ReportManagerAPI.error(TAG, "getPublicKey", e);
        }

        return pubKeyEncoded;
    }
    ////////////////////////////////
    private static synchronized void initKeyStore(){
        if (keyStore == null) {
            try {
                keyStore = KeyStore.getInstance(AKS);
                keyStore.load(null, null);
            } catch (final Exception e) {
                ReportManagerAPI.error(TAG, "initKeyStore", e);
            }
        }
    }
    ////////////////////////////////
    public static void regenerateRSAandAESKeys(final String alias, final String aesKeyAlgorithm) throws Exception
    {
        initKeyStore();
        CryptoProvider.generate(alias, "RSA", 1024);

        if (existsAES(alias)) {
            deleteAES(alias);
        }

        generateRandomAES(alias, aesKeyAlgorithm);
    }
    ////////////////////////////////
    private static byte[] sign(final String alias, final byte[] input, final String transformation)
    {
        initKeyStore();
        byte[] s = null;

        try
        {
            final Signature si = Signature.getInstance(transformation);
            final PrivateKey pvk = (PrivateKey) keyStore.getKey(alias, null);
            si.initSign(pvk);
            si.update(input);
            final byte[] sig = si.sign();
            s = sig;
        } catch (final Exception e) {
            s = null;
        }

        return  s;
     }
    ////////////////////////////////
    private static boolean storeKeyPair(final String alias, final byte[] trustedCerts, final byte[] keyData)
    {
        initKeyStore();
        boolean result = false;

        try
        {
            final CertificateFactory cf = CertificateFactory.getInstance("X.509");
            final Certificate ca = (Certificate) cf.generateCertificates(new ByteArrayInputStream(trustedCerts)).iterator().next();
            final KeyFactory kf = KeyFactory.getInstance("RSA");
            final PrivateKey privateKey = kf.generatePrivate(new PKCS8EncodedKeySpec(keyData));
            keyStore.setKeyEntry(alias, privateKey, null, new Certificate[]{ca});
            result = exists(alias);
        }
        catch (final Exception e){
            result = false;
        }

        return result;
    }
    ////////////////////////////////
    public static byte[] xcryptPrivate(
            final String alias,
            final byte[] data,
            final String transformation,
            final boolean encr
            ) throws Exception {

        initKeyStore();
        final Cipher cipher;
        // Below API 23 the cipher is requested from the "AndroidOpenSSL" provider by name; from 23
        // on, the platform chooses the provider.
        if (Build.VERSION.SDK_INT < 23) {
            cipher = Cipher.getInstance(transformation, "AndroidOpenSSL");
        } else {
            cipher = Cipher.getInstance(transformation);
        }

        if (encr) {
            final PublicKey c = keyStore.getCertificate(alias).getPublicKey();
            cipher.init(Cipher.ENCRYPT_MODE, c);
        } else {
            final Key priv = keyStore.getKey(alias, null);
            cipher.init(Cipher.DECRYPT_MODE, priv);
        }

        return cipher.doFinal(data);
    }
    ////////////////////////////////
    public static byte[] xcryptPrivateAES(
            final String alias,
            final byte[] data,
            final String transformation,
            final boolean encr
            ) throws Exception
    {
        if (data == null || data.length == 0) {
            return data;
        }

        initKeyStore();
        final String defaultValue =  null;
        final String encryptedKeyB64 = COMLibPreferences.getString(COMLibApp.getContext(), alias, defaultValue);
        final byte[] encrypted = Base64.decode(encryptedKeyB64, Base64.NO_WRAP);
        final byte[] rsa_aesKey = xcryptPrivate(alias, encrypted, transformation, false);
        // "AES" alone leaves mode and padding to the provider and no IV is passed, so encryption
        // and decryption must run with the same provider defaults.
        final Cipher cipher = Cipher.getInstance("AES");
        final int opmode = (encr ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE);

        final SecretKeySpec keySpec = new SecretKeySpec(rsa_aesKey, "AES");
        cipher.init(opmode, keySpec);

        return cipher.doFinal(data);
    }
}
