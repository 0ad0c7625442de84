package com.dalnorex.mobile.encryption;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;

/**
 * Subclasses supply the Cipher and KeyFactory. Each encrypt call is one single-shot doFinal.
 */
public abstract class Encryptor
{
	protected static final String LOG_TAG = "Encryptor";
	
    /**
     * Get the cipher for this Encryption instance. Implementing classes
     * should provide whatever logic is necessary for creating the cipher.
     * @return the cipher
     */
    protected abstract Cipher getCipher() throws Exception;

    /**
     * Get the KeyFactory for this Encryption instance.
     * @return the key factory
     */
    protected abstract KeyFactory getKeyFactory() throws NoSuchAlgorithmException;

    /**
     * Encrypt the given byte array using the cipher provided
     * @param source
     * @return an encrypted byte array
     * @throws Exception
     */
    public byte[] encrypt(byte[] source) throws Exception
    {
        Cipher cipher = getCipher();
        // doFinal also resets the cipher, so a cached cipher can be reused on the next call.
        return cipher.doFinal(source);
    }

    /**
     * Convenience method for encrypting a String. Uses getBytes("UTF-8") on
     * the string provided
     * @param source
     * @return an encrypted byte array
     * @throws Exception
     */
    public byte[] encrypt(String source) throws Exception
    {
        // Fixing UTF-8 makes the bytes the same on every device, whatever its default charset.
        byte[] bSource = source.getBytes("UTF-8");
        return encrypt(bSource);
    }
}
