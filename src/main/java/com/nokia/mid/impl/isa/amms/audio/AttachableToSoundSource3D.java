package com.nokia.mid.impl.isa.amms.audio;

public interface AttachableToSoundSource3D
{
	/*
	 * This interface currently carries no semantics.
	 */
}
