package com.belbelio.ott.debugger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.ArrayList;
import java.util.List;

import firmware.com.belbelio.jrf.kdwp.DbgInfo;

/**
 * A KDWP client for tests: runs a Debugger session (Debugger.run) in a thread of its own on
 * in-memory pipes, sends command packets and reads the packets coming back.
 */
public class KdwpClient {
    private final DataOutputStream toAgent;
    private final DataInputStream fromAgent;
    private final Thread agent;
    private int nextId = 1;
    /** Command packets (events) the agent sent while a reply was awaited. */
    public final List<Packet> events = new ArrayList<>();

    public KdwpClient() throws Exception {
        PipedInputStream agentIn = new PipedInputStream(1 << 16);
        PipedInputStream clientIn = new PipedInputStream(1 << 16);
        toAgent = new DataOutputStream(new PipedOutputStream(agentIn));
        PipedOutputStream agentOut = new PipedOutputStream(clientIn);
        fromAgent = new DataInputStream(clientIn);
        Debugger debugger = new Debugger(DbgInfo.debuggeeAppID());
        agent = new Thread(() -> debugger.run(agentIn, agentOut), "agent");
        agent.start();
    }

    /** Sends a command and returns its reply; packets sent before it go to events. */
    public Packet send(int set, int cmd, byte[] body) throws IOException {
        int id = nextId++;
        toAgent.writeInt(11 + body.length);
        toAgent.writeInt(id);
        toAgent.writeByte(0);
        toAgent.writeByte(set);
        toAgent.writeByte(cmd);
        toAgent.write(body);
        toAgent.flush();
        while (true) {
            Packet p = read();
            if (p.isReply() && p.id == id) return p;
            events.add(p);
        }
    }

    public Packet send(int set, int cmd) throws IOException {
        return send(set, cmd, new byte[0]);
    }

    /** Reads the next packet the agent sends. */
    public Packet read() throws IOException {
        int length = fromAgent.readInt();
        int id = fromAgent.readInt();
        int flags = fromAgent.readUnsignedByte();
        int code = fromAgent.readUnsignedShort();
        byte[] data = new byte[length - 11];
        fromAgent.readFully(data);
        return new Packet(id, flags, code, data);
    }

    /** Waits for the session to end; true if it did. */
    public boolean ended(long millis) throws InterruptedException {
        agent.join(millis);
        return !agent.isAlive();
    }

    /** The ID of a loaded class of the debuggee, by its signature (VM AllClasses). */
    public int classID(String signature) throws IOException {
        Packet p = send(1, 3);
        for (int n = p.readInt(); n > 0; n--) {
            p.readByte();
            int id = p.readInt();
            String sig = p.str();
            p.readInt();
            if (sig.equals(signature)) return id;
        }
        throw new IllegalArgumentException(signature);
    }

    /** Ends the session with VM Exit (the debuggee dies) and waits for it. */
    public void exit() throws Exception {
        send(1, 10, new Body().i(0).bytes());
        ended(5000);
    }

    /** A packet from the agent: for a reply, code is the error; for a command, set << 8 | cmd. */
    public static class Packet extends DataInputStream {
        public final int id, flags, code;

        Packet(int id, int flags, int code, byte[] data) {
            super(new ByteArrayInputStream(data));
            this.id = id;
            this.flags = flags;
            this.code = code;
        }

        public boolean isReply() {
            return (flags & 0x80) != 0;
        }

        public String str() throws IOException {
            readShort();
            return readUTF();
        }
    }

    /** A command body: big-endian values in order. */
    public static class Body extends DataOutputStream {
        public Body() {
            super(new ByteArrayOutputStream());
        }

        public Body b(int v) throws IOException { writeByte(v); return this; }
        public Body i(int v) throws IOException { writeInt(v); return this; }
        public Body l(long v) throws IOException { writeLong(v); return this; }
        public Body s(String v) throws IOException { writeShort(0); writeUTF(v); return this; }

        public byte[] bytes() {
            return ((ByteArrayOutputStream) out).toByteArray();
        }
    }
}
