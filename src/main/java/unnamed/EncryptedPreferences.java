/*
 * Implements SharedPreferences over a private Android preferences file in which every key and
 * value is stored as the Base64 form of AES/ECB/PKCS5Padding ciphertext. The AES key is random; it
 * is generated once and kept unencrypted in the same file, under a name derived by PBKDF2 from
 * Kryptonite.getValue(0) and the device's android_id. Getters check deletedKeys first, then the
 * plaintext cache, and only then decrypt from the delegate, caching what they read. The single
 * EncryptedEditor writes ciphertext into the delegate's editor at once, but moves plaintext into
 * the cache only when apply or commit runs. Encryption failures return null, which callers treat
 * as a missing value.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;
import com.calmetra.kryptonite.Kryptonite;

import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import sg.caltevia.tpg4gvoice.WmcApplication;

/**
 * An implementation of {@link SharedPreferences} that AES encrypts the keys and values assigned to it.
 */
public class EncryptedPreferences implements SharedPreferences {

    // The values cached.
    public Map<String, Object> cache = new ConcurrentHashMap<>();

    // The keys deleted.
    public Set<String> deletedKeys = CollectionUtils2.newConcurrentSet();

    // The ciphers used to encrypt and decrypt.
    public Cipher encryptCipher;

    /**
     * Both Cipher objects are shared and keep state, which is why encrypt and decrypt are
     * synchronized and why a failure rebuilds them through initCiphers.
     */
    public Cipher decryptCipher;

    // The delegate used for writing and reading raw preferences.
    public SharedPreferences delegate;

    // The intercepting editor that flushes changes into Map cache.
    public EncryptedEditor editor;

    // The raw AES key used by the ciphers.
    public byte[] key;

    public EncryptedPreferences(@NonNull Context context, @NonNull String name) {
        // All reads and writes go to this one private file, and the AES key entry is kept in it as
        // well.
        delegate = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // This editor is created once and returned by every edit call, so all callers share its
        // pending state.
        editor = new EncryptedEditor(delegate);

        // key starts as null in every new instance, so initKey always runs here, and it has to
        // finish before initCiphers because initCiphers builds both ciphers from key.
        if (key == null) {
            initKey(context);
        }

        initCiphers(true, true);
    }

    /**
     * Adds the given {@code key} and {@code value} to the cache.
     *
     * @param key   The key to cache value for.
     * @param value The value to cache.
     */
    public final void cacheValue(@NonNull String key, @Nullable Object value) {
        // Keys here are plaintext; a null value records a deletion, so the getters return their
        // default without reading the delegate.
        if (value != null) {
            cache.put(key, value);
            deletedKeys.remove(key);
        } else {
            deletedKeys.add(key);
            cache.remove(key);
        }
    }

    /**
     * Removing entries while iterating is allowed because cache is a ConcurrentHashMap; when the
     * flag is true, each removed key is also marked deleted, so its getters return the default
     * instead of reading the delegate.
     */
    public void clearCache(boolean addToDeletedIfEmpty) {
        for (String key : cache.keySet()) {
            if (addToDeletedIfEmpty) {
                deletedKeys.add(key);
            }

            cache.remove(key);
        }
    }

    /**
     * Reverses encrypt: it Base64-decodes the text and decrypts it with the shared cipher, and
     * returns null on any failure.
     */
    @Nullable
    public final synchronized String decrypt(@Nullable String cypherText) {
        // Null and empty text are returned unchanged, as in encrypt, so an empty string comes back
        // as itself.
        if (TextUtils.isEmpty(cypherText)) {
            return cypherText;
        }

        try {
            byte[] decode = Base64.decode(cypherText, Base64.DEFAULT);
            return new String(decryptCipher.doFinal(decode),
                              StandardCharsets.UTF_8);
        } catch (Exception e) {
            // A failed doFinal may leave the cipher unusable, so the decrypt cipher alone is
            // rebuilt before the next call.
            initCiphers(false, true);

            final boolean DEBUG = WmcApplication.debugMode;

            // initKey stores the key entry in plain form, with deriveKey's output as its name and
            // the Base64 raw key as its value, so decrypting either of them fails; these two cases
            // return null without logging, which lets getAll skip that entry quietly.
            if (cypherText.equals(deriveKey(COMLibApp.getContext())) || (cypherText.equals(
                    Base64.encodeToString(key, Base64.NO_WRAP)))) {
                return null;
            }

            UiLog.logException(new SafeException("Decrypt failed for text=%s, " + e.getMessage(), cypherText));

            return null;
        }
    }

    @Override
    public boolean contains(@NonNull String key) {
        // The lookup works because AES/ECB with a fixed key turns the same plain key into the same
        // ciphertext on every call.
        return cache.containsKey(key) || delegate.contains(encrypt(key));
    }

    @Nullable
    public final synchronized String encrypt(@Nullable String plainText) {
        // Null and empty input pass through without being encrypted.
        if (TextUtils.isEmpty(plainText)) {
            return plainText;
        }

        try {
            byte[] encrypt = encryptCipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypt, Base64.NO_WRAP);
        } catch (Exception e) {
            // The encrypt cipher alone is rebuilt; returning null makes the editor skip the
            // delegate write and makes the getters return their default.
            initCiphers(true, false);
            UiLog.logException(new SafeException("Encrypt failed for text=%s, " + e.getMessage(), plainText));

            return null;
        }
    }

    /**
     * Derives a string based key that is unique to the current device.
     *
     * @param context Used to get access to the android id.
     *
     * @return The derived key.
     */
    @SuppressLint("HardwareIds")
    @NonNull
    public final String deriveKey(@NonNull Context context) {
        try {
            // PBKDF2WithHmacSHA1 runs on the Kryptonite password with the android_id bytes as
            // salt, 50 iterations and a 128-bit result; that gives 16 bytes, which Base64 NO_WRAP
            // turns into a 24-character string.
            String password = Kryptonite.getValue(0);

            char[] value = password.toCharArray();
            // getBytes uses the platform default charset; if android_id is null, the call throws
            // and the catch block returns the empty string.
            byte[] salt = Settings.Secure.getString(context.getContentResolver(), "android_id")
                                         .getBytes();

            PBEKeySpec pbeKeySpec = new PBEKeySpec(value, salt, 50, 128);
            SecretKeyFactory pbkdf2WithHmacSHA1 = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            SecretKey generateSecret = pbkdf2WithHmacSHA1.generateSecret(pbeKeySpec);

            byte[] encoded = generateSecret.getEncoded();
            String key = Base64.encodeToString(encoded, Base64.NO_WRAP);

            return key;
        } catch (Exception e) {
            UiLog.logException(new RuntimeException(
                    StringBuilderUtils.builderOf("Couldn't generate key vale: ")
                                      .append(e.getMessage())
                                      .toString()));

            // Callers get the empty string on any failure, and initKey then uses it as the name of
            // the key entry.
            return "";
        }
    }

    @Override
    public Editor edit() {
        // Returns the shared editor rather than a fresh one, so puts from different callers are
        // batched together until apply or commit.
        return editor;
    }

    /**
     * The ciphers are built from the current key, so initKey must have set it. If key is null or
     * has a bad length, the exception is reported and the fields keep their earlier values, which
     * are null on the first run, so later encrypt and decrypt calls fail into their own catch
     * blocks.
     */
    public final void initCiphers(boolean forEncryption, boolean forDecryption) {
        try {
            // ECB uses no IV, which keeps encryption deterministic; lookups of encrypted keys in
            // the delegate depend on that.
            String type = "AES/ECB/PKCS5Padding";

            if (forEncryption) {
                encryptCipher = Cipher.getInstance(type);

                SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
                encryptCipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
            }

            if (forDecryption) {
                decryptCipher = Cipher.getInstance(type);

                SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
                decryptCipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            }
        } catch (Exception e) {
            ErrorReporter.reportError("Failed to init cipher.");
        }
    }

    /**
     * Loads the AES key stored under a device-derived name, generating and storing a new random
     * key when none is stored yet.
     */
    public final void initKey(@NonNull Context context) {
        // The derived string is used directly as a plain preference name, without encryption, so
        // it is the same on every launch on the same device.
        String key = deriveKey(context);
        String keyString = delegate.getString(key, null);

        if (keyString == null) {
            // Didn't have a key; create one.
            SecureRandom secureRandom = new SecureRandom();

            try {
                KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");

                try {
                    // Tries a 256-bit key first, then 192, then 128; in Base64 these keys take 44,
                    // 32 and 24 characters.
                    keyGenerator.init(256, secureRandom);
                } catch (Exception e) {
                    try {
                        keyGenerator.init(192, secureRandom);
                    } catch (Exception ignore) {
                        keyGenerator.init(128, secureRandom);
                    }
                }

                keyString = Base64.encodeToString(keyGenerator.generateKey().getEncoded(),
                                                  Base64.NO_WRAP);
            } catch (NoSuchAlgorithmException e) {
                UiLog.logException(new RuntimeException("Failed to generate key."));

                // When AES key generation is not available, the 24-character derived string is
                // stored as the key; it decodes to 16 bytes, which is a valid AES-128 key.
                keyString = deriveKey(context);
            }

            // Written straight through the delegate's own editor, so the key entry bypasses both
            // encryption and the cache; apply saves it asynchronously.
            delegate.edit().putString(key, keyString).apply();
        }

        try {
            // If decoding fails, key keeps its earlier value, which is null in a new instance, and
            // initCiphers then fails.
            this.key = Base64.decode(keyString, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            String message = StringBuilderUtils.builderOf("Couldn't decode value=%s, ")
                                               .append(e.getMessage())
                                               .toString();
            UiLog.logException(new SafeException(message, keyString));
        }
    }

    @Override
    @Nullable
    public Map<String, ?> getAll() {
        // Reads only the delegate, so values held in cache are not used here; every key is
        // decrypted, and entries whose key cannot be decrypted, such as the key entry, are left
        // out.
        Map<String, ?> values = delegate.getAll();
        Map<String, Object> ret = new HashMap<>(values.size());

        for (Map.Entry<String, ?> entry : values.entrySet()) {
            if (entry == null) {
                continue;
            }

            String key = decrypt(entry.getKey());

            if (key == null) {
                continue;
            }

            // Decrypt the value.
            if (entry.getValue() instanceof Set) {
                // String set
                Set<String> set = new HashSet<>();

                for (String s : (Set<String>) entry.getValue()) {
                    // An element that fails to decrypt is added to the set as null.
                    set.add(decrypt(s));
                }

                ret.put(key, set);
            } else {
                // String
                String s = decrypt(String.valueOf(entry.getValue()));

                if (s == null) {
                    continue;
                }

                ret.put(key, s);
            }
        }

        return ret;
    }

    @Override
    public boolean getBoolean(@NonNull String key, boolean defaultValue) {
        // deletedKeys takes priority over both the cache and the delegate, so a removed key reads
        // as the default even before the delegate write lands.
        if (deletedKeys.contains(key)) {
            return defaultValue;
        }

        // The cast throws ClassCastException if a value of another type was cached under this
        // plain key, for example after putInt on the same key.
        Boolean cached = (Boolean) cache.get(key);

        if (cached != null) {
            return cached;
        }

        String encKey = encrypt(key);

        if (encKey == null) {
            return defaultValue;
        }

        String encrypted = delegate.getString(encKey, null);

        if (encrypted == null) {
            return defaultValue;
        }

        String decrypted = decrypt(encrypted);

        // parseBoolean returns false for null and for any text other than true (ignoring case), so
        // a value that fails to decrypt is read and cached as false, not as defaultValue.
        boolean ret = Boolean.parseBoolean(decrypted);
        cacheValue(key, ret);

        return ret;
    }

    @Override
    public float getFloat(@NonNull String key, float defaultValue) {
        if (deletedKeys.contains(key)) {
            return defaultValue;
        }

        Float cached = (Float) cache.get(key);

        if (cached != null) {
            return cached;
        }

        String encKey = encrypt(key);

        if (encKey == null) {
            return defaultValue;
        }

        String encrypted = delegate.getString(encKey, null);

        if (encrypted == null) {
            return defaultValue;
        }

        try {
            String decrypted = decrypt(encrypted);

            // A stored value that is not a valid float returns the default and is not cached.
            float ret = Float.parseFloat(decrypted);
            cacheValue(key, ret);

            return ret;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    @Override
    public int getInt(@NonNull String key, int defaultValue) {
        if (deletedKeys.contains(key)) {
            return defaultValue;
        }

        Integer cached = (Integer) cache.get(key);

        if (cached != null) {
            return cached;
        }

        String encKey = encrypt(key);

        if (encKey == null) {
            return defaultValue;
        }

        String encrypted = delegate.getString(encKey, null);

        if (encrypted == null) {
            return defaultValue;
        }

        try {
            String decrypted = decrypt(encrypted);

            // Integer.parseInt rejects text outside the int range, such as a large value written
            // by putLong, and the method then falls back to the default.
            int ret = Integer.parseInt(decrypted);
            cacheValue(key, ret);

            return ret;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    @Override
    public long getLong(@NonNull String key, long defaultValue) {
        if (deletedKeys.contains(key)) {
            return defaultValue;
        }

        Long cached = (Long) cache.get(key);

        if (cached != null) {
            return cached;
        }

        String encKey = encrypt(key);

        if (encKey == null) {
            return defaultValue;
        }

        String encrypted = delegate.getString(encKey, null);

        if (encrypted == null) {
            return defaultValue;
        }

        try {
            String decrypted = decrypt(encrypted);

            // The result is cached as a boxed Long, the same type that putLong places in
            // pendingValues.
            long ret = Long.parseLong(decrypted);
            cacheValue(key, ret);

            return ret;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    @Nullable
    @Override
    public String getString(@NonNull String key, @Nullable String defaultValue) {
        if (deletedKeys.contains(key)) {
            return defaultValue;
        }

        String cached = (String) cache.get(key);

        if (cached != null) {
            return cached;
        }

        String encKey = encrypt(key);

        if (encKey == null) {
            return defaultValue;
        }

        String encrypted = delegate.getString(encKey, null);

        if (encrypted == null) {
            return defaultValue;
        }

        String decrypted = decrypt(encrypted);
        // If decryption fails, decrypted is null and cacheValue marks the key as deleted, so later
        // reads return the default without trying the delegate again.
        cacheValue(key, decrypted);

        return decrypted;
    }

    @Nullable
    @Override
    public Set<String> getStringSet(@NonNull String key, @Nullable Set<String> defaultValues) {
        if (deletedKeys.contains(key)) {
            return defaultValues;
        }

        Set<String> cached = (Set<String>) cache.get(key);

        if (cached != null) {
            // The cached set object itself is returned, so every call gets the same instance.
            return cached;
        }

        String encKey = encrypt(key);

        if (encKey == null) {
            return defaultValues;
        }

        // Sets are stored as string sets of encrypted elements, while every other type is stored
        // as a single encrypted string.
        Set<String> encrypted = delegate.getStringSet(encKey, null);

        if (encrypted == null) {
            return defaultValues;
        }

        Set<String> ret = new HashSet<>(encrypted.size());

        for (String enc : encrypted) {
            String decrypt = decrypt(enc);
            // A null result from decrypt is added as is, so the set can contain null.
            ret.add(decrypt);
        }

        cacheValue(key, ret);

        return ret;
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(
            @NonNull OnSharedPreferenceChangeListener listener) {
        // Listeners are attached to the delegate, so the key they receive is the encrypted Base64
        // name, not the plain key.
        delegate.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(
            @NonNull OnSharedPreferenceChangeListener listener) {
        delegate.unregisterOnSharedPreferenceChangeListener(listener);
    }

    /**
     * Each put or remove encrypts its data at once into delegateEditor and records the plain value
     * in pendingValues; apply and commit move pendingValues into the cache and then write the
     * delegate. Every method is synchronized on the editor.
     */
    public class EncryptedEditor implements Editor {

        // The actual editor to be used.
        public Editor delegateEditor;

        // The pending changes to be flushed to cache once committed.
        public final Map<String, Object> pendingValues = new HashMap<>();

        // Whether a clear flag has been called.
        public boolean clearPending = false;

        @SuppressLint("CommitPrefEdits")
        public EncryptedEditor(SharedPreferences preferences) {
            // One delegate editor is kept for the editor's whole lifetime, so staged changes build
            // up in it across calls.
            delegateEditor = preferences.edit();
        }

        public final void flushPending() {
            // After clear, the pending plain values are dropped instead of cached, and every key
            // cached so far is marked deleted; otherwise each entry is cached, or recorded as
            // deleted when it holds the removal marker.
            if (clearPending) {
                clearCache(true);
                clearPending = false;
                pendingValues.clear();
            } else {
                for (Map.Entry<String, Object> entry : pendingValues.entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();

                    if (value == this || value == null) {
                        // Remove value.
                        deletedKeys.add(key);
                        cache.remove(key);
                    } else {
                        // Add value.
                        cacheValue(key, value);
                    }
                }

                pendingValues.clear();
            }
        }

        @Override
        synchronized public void apply() {
            // The cache is updated first, so reads on this instance see the new values before the
            // asynchronous delegate write completes.
            flushPending();
            delegateEditor.apply();
        }

        @Override
        @NonNull
        synchronized public Editor clear() {
            clearPending = true;
            // The delegate is cleared and committed synchronously right away, and this commit also
            // writes any changes already staged in delegateEditor.
            delegateEditor.clear().commit();

            return this;
        }

        @Override
        synchronized public boolean commit() {
            flushPending();
            // Returns the delegate's result; flushPending has already run, so the cache holds the
            // changes either way.
            return delegateEditor.commit();
        }

        @Override
        @NonNull
        synchronized public Editor putBoolean(@NonNull String key, boolean value) {
            // The boxed value stored here is what getBoolean reads back from the cache after apply
            // or commit.
            pendingValues.put(key, value);

            // Start adding.
            String encKey = encrypt(key);
            // The delegate only ever holds strings and string sets, so a boolean is stored as the
            // encrypted text true or false.
            String encValue = encrypt(Boolean.toString(value));

            // If either encryption fails, nothing is staged in the delegate, but pendingValues
            // still holds the value, so the value still reaches the cache on apply or commit.
            if (encKey != null && encValue != null) {
                delegateEditor.putString(encKey, encValue);
            }

            return this;
        }

        @Override
        @NonNull
        synchronized public Editor putFloat(@NonNull String key, float value) {
            pendingValues.put(key, value);

            // Start adding.
            String encKey = encrypt(key);
            String encValue = encrypt(Float.toString(value));

            if (encKey != null && encValue != null) {
                delegateEditor.putString(encKey, encValue);
            }

            return this;
        }

        @Override
        synchronized public Editor putInt(@NonNull String key, int value) {
            pendingValues.put(key, value);

            // Start adding.
            String encKey = encrypt(key);
            String encValue = encrypt(Integer.toString(value));

            if (encKey != null && encValue != null) {
                delegateEditor.putString(encKey, encValue);
            }

            return this;
        }

        @Override
        @NonNull
        synchronized public Editor putLong(@NonNull String key, long value) {
            pendingValues.put(key, value);

            // Start adding.
            String encKey = encrypt(key);
            String encValue = encrypt(Long.toString(value));

            if (encKey != null && encValue != null) {
                delegateEditor.putString(encKey, encValue);
            }

            return this;
        }

        @Override
        @NonNull
        synchronized public Editor putString(@NonNull String key, @Nullable String value) {
            // A null value is handled as a removal.
            if (value == null) {
                return remove(key);
            }

            pendingValues.put(key, value);

            // Start adding.
            String encKey = encrypt(key);
            String encValue = encrypt(value);

            if (encKey != null && encValue != null) {
                delegateEditor.putString(encKey, encValue);
            }

            return this;
        }

        @Override
        @NonNull
        synchronized public Editor putStringSet(@NonNull String key, @Nullable Set<String> values) {
            if (values == null) {
                return remove(key);
            }

            pendingValues.put(key, values);

            Set<String> ret = new HashSet<>(values.size());

            // Encrypt all key and values.
            String encKey = encrypt(key);

            for (String val : values) {
                String encryptedVal = encrypt(val);

                if (encryptedVal == null) {
                    continue;
                }

                ret.add(encryptedVal);
            }

            // A set that is empty, or whose elements all failed to encrypt, is not staged in the
            // delegate, though the cache still receives it on apply; for example, putStringSet
            // with an empty set leaves the delegate's earlier set in place.
            if (encKey != null && !ret.isEmpty()) {
                delegateEditor.putStringSet(encKey, ret);
            }

            return this;
        }

        @Override
        @NonNull
        synchronized public Editor remove(@NonNull String key) {
            // The editor itself serves as the removal marker, because flushPending treats this
            // reference as a delete.
            pendingValues.put(key, this);

            // Encrypt
            String encKey = encrypt(key);

            if (encKey != null) {
                delegateEditor.remove(encKey);
            }

            return this;
        }
    }
}
