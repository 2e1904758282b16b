package com.nokia.mid.impl.isa.bluetooth;

import javax.microedition.io.Connection;

 /** 
  * An interface to obtain a transport level connection from a higher level protocol. 
  * 
  * The interface abstracts the access to a transport connection for OBEX.
  * 
  */ 
 public interface ObexConnection { 
	 /** 
	  * Get the Bluetooth connection. 
	  * 
	  * @return The underlying transport Connection instance.
	  */ 
	 public Connection getBluetoothConnection(); 
}
