/*
 * Hands out random UUIDs as 32 hexadecimal digits through one shared instance, which keeps no
 * state between calls.
 */
package com.peldetra.framework.common.generator;

import java.util.UUID;

public class UUIDGenerator {
	private static final UUIDGenerator instance = new UUIDGenerator();

	public static UUIDGenerator getInstance() {
		return instance;
	}

	/** A random UUID as 32 hexadecimal digits. */
	public String getNextValue() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
