/*
 * Wraps streams in AES/CBC/PKCS5Padding ciphers, so data is encrypted on write and decrypted on
 * read. Both stream methods build their cipher through createCipher, which asks getOrCreateKey for
 * the one app-wide key. That key is loaded from a file in the app's files directory on first use,
 * or generated and saved when no file can be read. A shared lock guards the cached key, and every
 * cipher uses the same IV, so only decryptStream with the same stored key can read back what
 * encryptStream wrote.
 */
package lib.common;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CipherUtil
{
    // AES-128-CBC requires an IV of 16 bytes length (128-bit)
    private static final AlgorithmParameterSpec iv = new IvParameterSpec("5y23grh683t@$#h6".getBytes());

    /**
     * Guards keyHolder so that two first calls running at once do not each load or generate a
     * different key.
     */
    private static final Object lock = new Object();
    /**
     * Single-element array used as a mutable holder for the cached key; null means not loaded yet,
     * or dropped because it could not be saved.
     */
    private static final Key[] keyHolder = new Key[] { null };

    // region Cipher

    public static InputStream decryptStream(Context context, InputStream inputStream)
    {
        Cipher cipher = createCipher(context, Cipher.DECRYPT_MODE);

        return new CipherInputStream(inputStream, cipher);
    }

    public static OutputStream encryptStream(Context context, OutputStream outputStream)
    {
        Cipher cipher = createCipher(context, Cipher.ENCRYPT_MODE);

        return new CipherOutputStream(outputStream, cipher);
    }

    // endregion

    // region KeyStore

    private static void saveKey(Context context)
    {
        // Must match the path used by loadKey, or a saved key is never found again and a new one
        // is generated.
        File keyFile = new File(context.getFilesDir() + "/sec");

        // save the key
        try (ObjectOutputStream keyOut = new ObjectOutputStream(new FileOutputStream(keyFile)))
        {
            keyOut.writeObject(keyHolder[0].getEncoded());
        }
        catch (IOException e)
        {
            e.printStackTrace();

            // a key that isn't saved would be lost on restart: don't encrypt with it
            keyHolder[0] = null;
        }
    }

    /**
     * Leaves keyHolder unchanged when the file is missing or unreadable, which getOrCreateKey
     * treats as the signal to generate a new key.
     */
    private static void loadKey(Context context)
    {
        File keyFile = new File(context.getFilesDir() + "/sec");

        // read the key
        try (ObjectInputStream keyIn = new ObjectInputStream(new FileInputStream(keyFile)))
        {
            byte[] key = (byte[])keyIn.readObject();
            keyHolder[0] = new SecretKeySpec(key, "AES");
        }
        catch (IOException e)
        {
        }
        catch (ClassNotFoundException e)
        {
        }
    }

    /**
     * Returns null if AES key generation is unavailable, or if the new key could not be written,
     * since saveKey clears the holder on that failure.
     */
    private static Key getOrCreateKey(Context context)
    {
        synchronized (lock)
        {
            // if we don't have the secret key stored in memory
            try
            {
                if (keyHolder[0] == null)
                {
                    // try to load the key from disk
                    loadKey(context);

                    // if not exists
                    if(keyHolder[0] == null)
                    {
                        // create a new one
                        KeyGenerator keyGen = KeyGenerator.getInstance("AES");
                        keyGen.init(128);
                        keyHolder[0] = keyGen.generateKey();

                        // save it
                        saveKey(context);
                    }
                }

                // return the stored key
                return keyHolder[0];
            }
            catch (NoSuchAlgorithmException e)
            {
                e.printStackTrace();
                return null;
            }
        }
    }

    // endregion

    // region Utilities

    private static Cipher createCipher(Context context, int mode)
    {
        try
        {
            // A new Cipher is built on every call because a Cipher object keeps state, so each
            // stream needs its own.
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            Key key = getOrCreateKey(context);
            cipher.init(mode, key, iv);
            return cipher;
        }
        catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | InvalidAlgorithmParameterException e)
        {
            e.printStackTrace();
            // Callers get null on any setup failure, and both stream methods pass it straight to
            // the stream wrapper.
            return null;
        }
    }

    // endregion
}
