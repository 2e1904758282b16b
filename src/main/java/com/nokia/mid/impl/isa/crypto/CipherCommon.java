/*
 * Declares the cipher operations that concrete subclasses must supply. An init step takes a mode,
 * a key and a parameter spec. The update and doFinal calls then read a slice of an input array and
 * write into an output array at an offset, each returning an int.
 */
package com.nokia.mid.impl.isa.crypto;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.ShortBufferException;

public abstract class CipherCommon {
	/**
	 * Public abstract methods declaration 
	 */		
	public abstract void init(int opmode, Key key, AlgorithmParameterSpec params)
					throws InvalidKeyException, InvalidAlgorithmParameterException;
	public abstract int  update(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset) throws IllegalStateException, ShortBufferException;
	/**
	 * Unlike update, doFinal's signature also lets it report block size and padding failures.
	 */
	public abstract int  doFinal(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
					throws IllegalStateException,
					ShortBufferException,
					IllegalBlockSizeException,
					BadPaddingException;
	
	/**
	 * Returns null by default; subclasses may override to expose an IV.
	 */
	public byte[] getIV(){
		return null;
	}
}
