package com.peldetra.framework.common.encrypt;

import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DES {

	/** The bytes written as hexadecimal text. */
	public static byte[] tobytes(String hex) {
		return HexFormat.of().parseHex(hex);
	}

	/** Decrypts DES (ECB, PKCS5 padding) with the first eight bytes of the key. */
	public static byte[] decode(byte[] data, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes())));
		return cipher.doFinal(data);
	}
}
