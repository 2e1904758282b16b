/*
 * Serves one packet per acceptRequest call from a DebugConnector. Incoming replies are only
 * logged, while incoming commands are run through CommandSets and answered on the same connector.
 */
package com.belbelio.ott.debugger.kdwp;

import com.belbelio.cfg.Config;
import com.belbelio.lang.Log;
import com.belbelio.lang.ObjectExtra;
import com.belbelio.ott.debugger.io.DebugConnector;

import java.io.IOException;

public class RequestHandler extends ObjectExtra{
	
	
	
    private static final boolean LOGGING   = Config.LOG_JRD_PACKETS;
    private static final boolean REPORTING = Config.LOG_JRD_REPLIES;
    
    public RequestHandler(){
    	
    }
    
    public void acceptRequest(DebugConnector con) throws IOException{
    	
    	// Blocks until a whole packet has been read. An IOException from the connector or from
    	// command handling passes to the caller.
    	Packet p = con.readPacket();
       
        if (p instanceof ReplyPacket) {
			ReplyPacket rp = (ReplyPacket) p;
			if (rp.errorCode != ReplyPacket.NONE) {
				if (LOGGING) {
					Log.warn.put(new StringBuffer().append("RequestHandler: ERROR: packet ").append(rp.id)
							.append(" reports error ").append(rp.errorCode).append("\n").toString());
				}
			}
			else {
				if (REPORTING) {
					Log.trace.put("RequestHandler: acceptRequest(): got reply:\n"); 
					Log.trace.put(new StringBuffer().append("RequestHandler: .......... id: ")
										.append(rp.id).append("\n").toString());
					Log.trace.put(new StringBuffer().append("RequestHandler: ... errorCode: ")
										.append(rp.errorCode).append("\n").toString());
				}
			}
		}
        else {
			// readPacket yields only a ReplyPacket or a CommandPacket, so this cast holds for
			// every packet that is not a reply.
			CommandPacket cp = (CommandPacket) p;
			ReplyPacket response = CommandSets.runCommand(cp);
			con.sendPacket(response);
    	}
    }
}
