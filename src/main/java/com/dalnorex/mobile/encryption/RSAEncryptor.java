/*
 * Encrypts with an RSA public key built from hex strings for the modulus and exponent. getCipher
 * builds the key and cipher on first use and caches them, and Encryptor.encrypt runs doFinal on
 * that cipher, so one cipher serves every call on the instance.
 */
package com.dalnorex.mobile.encryption;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

public class RSAEncryptor extends Encryptor
{
    private String transformation = "RSA/ECB/PKCS1PADDING";
    private String modulus = null;
    private String exponent = null;

    private Cipher cipher = null;

    public RSAEncryptor(String modulus, String exponent)
    {
        super();
        this.modulus = modulus;
        this.exponent = exponent;
    }

    protected String getTransformation() {
        return transformation;
    }
    /**
     * Because the cipher is cached, a new transformation takes effect only if it is set before the
     * first encrypt call.
     */
    protected void setTransformation(String transformation) {
        this.transformation = transformation;
    }


    @Override
    protected KeyFactory getKeyFactory() throws NoSuchAlgorithmException
    {
        KeyFactory factory = KeyFactory.getInstance("RSA");
        return factory;
    }

    @Override
    protected Cipher getCipher() throws Exception
    {
        if (cipher == null)
        {
            // Both strings are parsed in base 16, so an exponent of "10001" gives 65537, and a
            // non-hex string throws NumberFormatException.
            BigInteger m = new BigInteger(modulus, 16);
            BigInteger e = new BigInteger(exponent, 16);

            RSAPublicKeySpec keySpec = new RSAPublicKeySpec(m, e);

            KeyFactory factory = getKeyFactory();
            PublicKey publicKey = factory.generatePublic(keySpec);

            // With the default PKCS1 padding, each input may be at most the key size in bytes
            // minus 11, for example 245 bytes for a 2048-bit modulus.
            cipher = Cipher.getInstance(getTransformation());
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        }

        return cipher;
    }
}
