package app.io;

import java.nio.charset.Charset;

public class CharsetSupport {

    /**
     * Returns the given charset, or the platform default for null.
     */
    public static Charset resolve(Charset charset) {
        return charset == null ? Charset.defaultCharset() : charset;
    }
}
