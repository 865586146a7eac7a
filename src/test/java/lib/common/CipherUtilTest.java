/*
 * Tests CipherUtil's stream encryption, whose key is kept in a file named "sec" in the app files
 * directory and cached in a static one-slot array named keyHolder. The @Before method clears that
 * slot by reflection. The first test calls it again between writing and reading, so decryption
 * must reload the key from the file rather than reuse the cached one. The second test puts a
 * directory where the key file goes and expects encryption to fail rather than use a key it cannot
 * keep.
 */
package lib.common;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.security.Key;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class CipherUtilTest
{
    // forget the key held in memory, as a new process would
    @Before
    public void forgetKey() throws Exception
    {
        // The name must match CipherUtil's private static field; slot 0 of that Key array holds
        // the cached key.
        Field keyHolder = CipherUtil.class.getDeclaredField("keyHolder");
        keyHolder.setAccessible(true);
        ((Key[]) keyHolder.get(null))[0] = null;
    }

    @Test
    public void encryptsAndDecryptsWithTheKeyKeptInTheAppFiles() throws Exception
    {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getFilesDir(), "data");
        byte[] plain = "colours picked by the user, more than one block".getBytes("UTF-8");

        try (OutputStream out = CipherUtil.encryptStream(context, new FileOutputStream(file)))
        {
            out.write(plain);
        }
        // The file is read only after the try block closed the stream, so all written bytes are in
        // it; the plain word must not appear there.
        assertFalse(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("colours"));
        assertTrue(new File(context.getFilesDir(), "sec").isFile());

        // it comes back from "sec"
        forgetKey();

        try (InputStream in = CipherUtil.decryptStream(context, new FileInputStream(file)))
        {
            assertArrayEquals(plain, in.readAllBytes());
        }
    }

    @Test
    public void encryptsNothingWithAKeyThatCannotBeSaved() throws Exception
    {
        Context context = RuntimeEnvironment.getApplication();
        // a folder where the key file goes: the key can't be written
        assertTrue(new File(context.getFilesDir(), "sec").mkdirs());

        try (OutputStream out = CipherUtil.encryptStream(context, new ByteArrayOutputStream()))
        {
            out.write(1);
            // fail throws AssertionError, which is not a RuntimeException, so the catch below does
            // not swallow it.
            fail("encrypted with a key that will be lost");
        }
        catch (RuntimeException expected)
        {
        }
    }
}
