/*
 * Static helpers for copying characters, reading a byte stream into a String and closing resources
 * without throwing. readToString wraps the stream in a decoding reader through copy(InputStream,
 * Writer, Charset), which hands off to copy(Reader, Writer) and then to copyLarge with a 4096-char
 * buffer. None of the copy methods close or flush the streams they are given; the caller keeps
 * ownership. Both separator constants are fixed once, when the class loads.
 */
package app.io;

import org.apache.commons.io.Charsets;
import org.apache.commons.io.output.StringBuilderWriter;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;

public class IoUtils {

    public static final char FILE_SEPARATOR;
    
    static {
        FILE_SEPARATOR = File.separatorChar;
    }
    
    /**
     * The system line separator string.
     */
    public static final String LINE_SEPARATOR;

    static {
        // The separator is taken from what PrintWriter.println actually writes into an in-memory
        // buffer, so it matches println output on the running platform; the 4 is only the starting
        // capacity.
        StringBuilderWriter buf = new StringBuilderWriter(4);
        PrintWriter out = new PrintWriter(buf);
        out.println();
        LINE_SEPARATOR = buf.toString();
        out.close();
    }
    
    public static int copy(Reader input, Writer output) throws IOException {
        long count = copyLarge(input, output);
        // The data is still copied in full; only the count is lost. For example, 3,000,000,000
        // chars exceeds Integer.MAX_VALUE and gives -1.
        if (count > Integer.MAX_VALUE) {
            return -1;
        }
        return (int) count;
    }

    public static long copyLarge(Reader input, Writer output) throws IOException {
        // A new 4096-char buffer is allocated on every call.
        return copyLarge(input, output, new char[1024*4]);
    }

    public static long copyLarge(Reader input, Writer output, char[] buffer) throws IOException {
        long count = 0;
        int n = 0;
        // The loop ends only when read returns -1, so a read of 0 chars just goes round again.
        while (-1 != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }

    public static String readToString(InputStream in, Charset encoding) throws IOException {
        StringBuilderWriter writer = new StringBuilderWriter();
        copy(in, writer, encoding);
        return writer.toString();
    }

    public static String readToString(InputStream in) throws IOException {
        // The platform default charset is used, so the same bytes can decode differently on
        // different devices.
        return readToString(in, Charset.defaultCharset());
    }

    /**
     * A null argument is ignored and IOException is swallowed; unchecked exceptions still
     * propagate.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ioe) {
            // ignore
        }
    }

    public static void closeQuietly(InputStream input) {
        // The cast selects the Closeable overload; without it this call would resolve to this
        // method again.
        closeQuietly((Closeable) input);
    }

    public static void copy(InputStream input, Writer output, Charset encoding) throws IOException {
        // Bytes are decoded with the charset returned by Charsets.toCharset.
        InputStreamReader in = new InputStreamReader(input, Charsets.toCharset(encoding));
        // The InputStreamReader is not closed, so the underlying input stays open after the copy.
        copy(in, output);
    }
}
