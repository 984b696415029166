package openlink.jdbc;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads UTF-8 bytes out as UCS-2, big-endian, two bytes a character.
 */
class UTF8ArrayInputStream extends ByteArrayInputStream {

  UTF8ArrayInputStream(byte[] buf, int offset, int length) {
    super(new String(buf, offset, length, StandardCharsets.UTF_8)
        .getBytes(StandardCharsets.UTF_16BE));
  }

  UTF8ArrayInputStream(byte[] buf) {
    this(buf, 0, buf.length);
  }
}
