package com.dortatra.wcl;

/**
 * Password-based AES encryption of files, in the engine's file format (the format the engine reads
 * its encrypted configuration files in).
 */
public final class AESCrypt {
    private AESCrypt() {
    }

    /**
     * @return the decrypted content of the file; null when it can't be read or the password is wrong
     */
    public static native byte[] decryptFileToArray(String filePath, String password);

    /**
     * Encrypts the file at inFilePath into outFilePath.
     *
     * @return whether outFilePath was written
     */
    public static native boolean encryptFile(String inFilePath, String outFilePath, String password);
}
