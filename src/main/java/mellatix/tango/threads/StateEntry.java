/*
 * Holds one user's ping state for the timeout checker, starting at '4', and can log out and stop
 * that user's protocol.
 */
package mellatix.tango.threads;

import mellatix.tango.protocols.ServerProtocol;

class StateEntry{
	private ServerProtocol _in;
	private byte _state = '4';

	public StateEntry(ServerProtocol in){
		 _in = in;
	}

	public int getState(){
		return _state;
	}

	public void setState(byte newState){
		_state = newState;
	}
	
	public void deleteUser(){
		_in.logout();
		_in.stop();
	}
}
