/*
 * Forwards application-event messages through the shared LocalApplications, tagged with the
 * application id set by initAID, which is 0 until then.
 */
package mellatix.tango.protocols;

import mellatix.tango.messages.AppEventMessage;
import mellatix.tango.structures.LocalApplications;

public class ApplicationProtocol {
    
    protected LocalApplications lapps;
    protected int AID;
    
    public ApplicationProtocol(LocalApplications la) {
	lapps=la;
	AID=0;
    }
    
    public void initAID(int aid) {
	AID=aid;
    }
    
    public void handleAPPEVENT(AppEventMessage m) {
	lapps.sendAppToOther(AID, m);
    }
}
