/*
 * Single callback that handles one player event code and its long value for a consumer.
 */
package com.nokia.mid.impl.isa.amms;

import com.nokia.mid.impl.isa.mmedia.BasicPlayer;

public interface AdvancedMediaEventHelper
{
	void processEvent(final AdvancedMediaEventConsumer consumer, final BasicPlayer player,final int event, final long addition);
}
