/*
 * Static helpers fold one value at a time into a running int hash: each call multiplies the seed
 * by 17 and adds an int form of the value, so chaining calls that start from SEED combines several
 * fields into one code.
 */
package com.nokia.mid.impl.isa.util;

public class CBFHashCodeUtility {
	
	public static final int SEED = 23;
	private static final int PRIME_NUMBER = 17; 
	
	public static int hash(int seed, boolean v) {
		return (seed * PRIME_NUMBER) + (v ? 1 : 0);
	}

	public static int hash(int seed, char v) {
		return (seed * PRIME_NUMBER) + (int) v;
	}

	public static int hash(int seed, int v) {
		return (seed * PRIME_NUMBER) + v;
	}

	public static int hash(int seed, long v) {
		// XOR folds the high 32 bits into the low ones before truncating, e.g. 0x100000001 gives 1
		// ^ 0x100000001 = 0x100000000, which truncates to 0.
		return (seed * PRIME_NUMBER) + (int) (v ^ (v >>> 32));
	}

	public static int hash(int seed, float v) {
		return hash(seed, Float.floatToIntBits(v));
	}

	public static int hash(int seed, double v) {
		return hash(seed, Double.doubleToLongBits(v));
	}
	
	public static int hash(int seed, Object o) {
		int r = seed;
		if (o == null) {
			r = hash(r, 0);
		} else {
			r = hash(r, o.hashCode());
		}
		return r;
	}
}
