package com.nokia.mid.impl.isa.serviceconnection;

import static org.junit.Assert.*;

import com.nokia.mid.impl.isa.io.LocalappUrl;
import com.nokia.mid.impl.isa.io.protocol.external.localmsg.Protocol;
import com.nokia.mid.s40.codec.DataEncoder;
import com.nokia.mid.s40.io.LocalMessageProtocolConnection;

import java.io.IOException;

import org.junit.Test;

import services.IdleScreenService;

public class ServiceConnectionTest
{
    /** C4: a client gets the highest version both sides speak, and none when they share none. */
    @Test
    public void negotiatesTheHighestCommonVersion() throws IOException
    {
        IdleScreenService.start();
        ServiceConnectionCodec codec = new ServiceConnectionCodec(IdleScreenService.URI, "3.1,4.[1-5]") {};
        codec.open();
        assertEquals("4.2", codec.getFullVersion());
        assertEquals(4.2, codec.getProtocolVersion(), 0);
        codec.close();

        codec = new ServiceConnectionCodec(IdleScreenService.URI, "5.0") {};
        try {
            codec.open();
            fail();
        } catch (IOException e) {
            assertEquals("no supported protocol version found", e.getMessage());
        }
        assertFalse(codec.isConnected());

        // The service answers a bad version list with an Error message.
        LocalMessageProtocolConnection conn = Protocol.newConnection(IdleScreenService.URI, 3, true);
        try {
            CommonMessagesCodec.negotiateVersion(conn, "4.x");
            fail();
        } catch (IOException e) {
            assertEquals("Invalid response", e.getMessage());
        }
        conn.close();
    }

    /** C4: version lists are checked, compared range by range, and an Error carries its status. */
    @Test
    public void versionListsAndErrorMessages() throws IOException
    {
        assertTrue(CommonMessagesCodec.isValidVersionsString("5.0,4.[2-5]"));
        assertFalse(CommonMessagesCodec.isValidVersionsString("4.[]"));
        assertEquals("4.3", CommonMessagesCodec.compareVersions("5.0,4.[2-5]", "4.[0-3],5.1"));
        assertNull(CommonMessagesCodec.compareVersions("4.[0-1]", "4.[2-3]"));

        byte[] error = CommonMessagesCodec.createErrorMessage(CommonMessagesCodec.NOT_ALLOWED);
        assertArrayEquals(new String[] { "Error", "NotAllowed" },
            CommonMessagesCodec.parseCommonMessage(error, 0, error.length));
        DataEncoder other = new DataEncoder("Conv-BEB");
        other.putStart(14, "event");
        other.put(13, "name", "Register");
        other.putEnd(14, "event");
        try {
            CommonMessagesCodec.parseCommonMessage(other.getData(), 0, other.getData().length);
            fail();
        } catch (IllegalArgumentException e) {
        }
    }

    /** C5: header, function and parameters of a localapp URL; bad URLs are refused. */
    @Test
    public void parsesLocalappUrls()
    {
        LocalappUrl url = new LocalappUrl("LocalApp://Contacts/Show?id=12;Name=Ann;id=13");
        assertEquals("contacts", url.getAppHeader());
        assertEquals("show", url.getFunction());
        assertEquals("13", url.getParameterValue("id"));
        assertEquals("Ann", url.getParameterValue("Name"));
        assertNull(url.getParameterValue("name"));

        String[] bad = { "http://contacts", "localapp://con#tacts", "localapp://contacts/show?id", "localapp://contacts/show?a=b=c" };
        for (int i = 0; i < bad.length; i++) {
            try {
                new LocalappUrl(bad[i]);
                fail(bad[i]);
            } catch (IllegalArgumentException e) {
            }
        }
    }
}
