package com.peldetra.framework.common.encrypt;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HexFormat;

public class MD5 {

	/** The MD5 digest of the text's UTF-8 bytes, as 32 lower-case hexadecimal digits. */
	public static String GenMD5(String text) throws Exception {
		return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
	}
}
