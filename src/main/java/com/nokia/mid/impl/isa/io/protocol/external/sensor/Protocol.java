/*
 * Opens a sensor connection for the given name. It first runs the check built into the platform's
 * connection adapter through an inner class, then looks up sensors matching the "sensor:" URL and
 * binds a new connection to the first match. A sensor that already holds a connection makes the
 * open fail.
 */
package com.nokia.mid.impl.isa.io.protocol.external.sensor;

import com.nokia.mid.impl.isa.sensor.SensorConnectionImpl;
import com.nokia.mid.impl.isa.sensor.SensorInfoImpl;
import com.nokia.mid.impl.isa.sensor.SensorManagerImpl;
import com.sun.cldc.io.ConnectionBaseInterface;
import com.sun.midp.io.ConnectionBaseAdapter;

import java.io.IOException;

import javax.microedition.io.Connection;

public class Protocol
  implements ConnectionBaseInterface
{
  /**
   * Used only in the null test below, which reports that sensor support is unavailable.
   */
  SensorManagerImpl impl = 
    SensorManagerImpl.getInstance();

  public Connection openPrim(String name, int mode, boolean timeouts)
    throws IOException
  {
    String sensorUrl = "sensor:" + name;
    // Opening through the adapter performs the sensor permission check
    SecurityInnerClass securityCheck = 
      new SecurityInnerClass();
    securityCheck.openPrim(sensorUrl, mode, timeouts, true);

    if (this.impl == null) {
      throw new IOException("SensorConnection not available!");
    }

    // With several matches, only the first one is used.
    SensorInfoImpl[] sensorInfos = SensorManagerImpl.findSensors(sensorUrl);

    if ((sensorInfos == null) || (sensorInfos.length < 1)) {
      throw new IOException("Sensor not found!");
    }

    SensorConnectionImpl connection = 
      sensorInfos[0].getConnection();

    // Storing the connection on the sensor info makes a second open of the same sensor reach the
    // exception below.
    if (null == connection) {
      connection = new SensorConnectionImpl(sensorInfos[0]);
      sensorInfos[0].setConnection(connection);
    }
    else {
      throw new IOException("Connection already open");
    }

    return connection;
  }

  class SecurityInnerClass extends ConnectionBaseAdapter
  {
    SecurityInnerClass()
    {
      this.protocol = "javax.microedition.io.Connector.sensor";
    }

    /**
     * Connecting does nothing, since this adapter object carries no data.
     */
    protected void connect(String name, int mode, boolean timeouts)
    {
    }

    protected void disconnect()
      throws IOException
    {
    }

    /**
     * Reads and writes always throw because no stream is ever opened through this object.
     */
    protected int readBytes(byte[] buffer, int offset, int length)
      throws IOException
    {
      throw new IOException();
    }

    protected int writeBytes(byte[] buffer, int offset, int length)
      throws IOException
    {
      throw new IOException();
    }
  }
}
