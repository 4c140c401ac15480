package mellatix.tango.object;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * An object of a TNode's distributed store. An object made by a peer is built through a public
 * constructor (NodeClass, DataInputStream) reading what writeTo wrote.
 */
public interface TObject {

  /**
   * Writes the whole state, for a peer to build or update the object.
   */
  public void writeTo(DataOutputStream dout) throws Exception;

  /**
   * Reads the whole state that writeTo wrote.
   */
  public void update(DataInputStream din) throws Exception;

  /**
   * Reads data a peer sent to this object.
   */
  public void receive(DataInputStream din) throws Exception;

  /**
   * Releases the object once it has left the node.
   */
  public void dispose();
}
