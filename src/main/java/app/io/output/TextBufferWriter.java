package app.io.output;

import java.io.Writer;

/**
 * A Writer that collects text in memory; toString gives what was written.
 */
public class TextBufferWriter extends Writer {

    private final StringBuilder buffer;

    public TextBufferWriter() {
        buffer = new StringBuilder();
    }

    public TextBufferWriter(int initialCapacity) {
        buffer = new StringBuilder(initialCapacity);
    }

    @Override
    public void write(char[] chars, int offset, int length) {
        buffer.append(chars, offset, length);
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
    }

    @Override
    public String toString() {
        return buffer.toString();
    }
}
