package unnamed;

import java.io.UnsupportedEncodingException;

public class UrlEncoder {

	/**
	 * This method converts non-alphanumerics ( and other special chars ) in
	 * string to their hex-format so that they can be included as URLs. Ex. http
	 * :// becomes http%3a%2f%2f " becomes %22 In short non- alphanumeric
	 * characters become % followed by their hex equivalent
	 */
	public static final String encode(String message) {
		if (message == null)
			return "";

		try {
			// Every JVM supports UTF-8, so the exception is not expected in practice. A null
			// message gives "".
			byte[] bytes = message.getBytes("UTF8");
			return encodeBytes(bytes);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("UnsupportedEncodingException");
		}
	}

	/**
	 * Static function to produce and return a HEX encoded form of the passed
	 * message and return it. ( If it has dangerous characters )
	 * 
	 * @param buff -
	 *          the byte array containing the message to encode
	 */
	public static final String encodeBytes(byte[] buff) {
		StringBuffer encStr = new StringBuffer("");
		int byteVal;
		byte aChar[] = new byte[1];

		for (int i = 0; i < buff.length; i++) {
			byteVal = buff[i];
			// Bytes are signed. For example -61 + 256 = 195 (0xC3).
			if (byteVal < 0) // add 256 to byte value for conv to int
				byteVal += 256;

			// If the character is alphanumeric, copy
			if ((byteVal >= 48 && byteVal <= 57) // 0-9
					|| (byteVal >= 97 && byteVal <= 122) // a-z
					|| (byteVal >= 65 && byteVal <= 90)) { // A-Z
				aChar[0] = buff[i];
				encStr.append(new String(aChar));
			}
			// convert all spaces to +
			else if (byteVal == 32) {
				encStr.append("+");
			} else // Some other non-character so encode in hex
			{
				// Pads to two lowercase hex digits, so a newline (10) becomes "%0a".
				if (byteVal < 16) {
					encStr.append("%0" + Integer.toHexString(byteVal));
				} else {
					encStr.append("%" + Integer.toHexString(byteVal));
				}
			}
		} // for-loop

		return (encStr.toString());
	}
}
