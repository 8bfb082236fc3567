package app.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.lang.ObjectUtils;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

public class IoUtilsTest {

    @Test
    public void readsCopiesAndClosesQuietly() throws IOException {
        byte[] utf8 = "Grüße\nzwei".getBytes(StandardCharsets.UTF_8);
        assertEquals("Grüße\nzwei", IoUtils.readToString(new ByteArrayInputStream(utf8), StandardCharsets.UTF_8));

        StringBuilder big = new StringBuilder();
        for (int i = 0; i < 5000; i++) {
            big.append((char) ('a' + i % 26));
        }
        StringWriter out = new StringWriter();
        assertEquals(5000, IoUtils.copy(new StringReader(big.toString()), out));
        assertEquals(big.toString(), out.toString());

        assertEquals(System.lineSeparator(), IoUtils.LINE_SEPARATOR);

        IoUtils.closeQuietly((Closeable) null);
        IoUtils.closeQuietly(() -> {
            throw new IOException("ignored");
        });
    }

    @Test
    public void objectHelpersAreNullSafe() {
        assertTrue(ObjectUtils.nullSafeEquals(null, null));
        assertFalse(ObjectUtils.nullSafeEquals("a", null));
        assertFalse(ObjectUtils.nullSafeEquals(null, "a"));
        assertTrue(ObjectUtils.nullSafeEquals("a", "a"));
        assertEquals(0, ObjectUtils.nullSafeHash(null));
        assertEquals(1, ObjectUtils.nullSafeHashAll((Object[]) null));
        assertNotEquals(ObjectUtils.nullSafeHashAll("a", "b"), ObjectUtils.nullSafeHashAll("b", "a"));
        assertEquals("x", ObjectUtils.defaultIfNull(null, "x"));
        assertSame(ObjectUtils.NULL, ObjectUtils.defaultIfNull(ObjectUtils.NULL, null));
    }
}
