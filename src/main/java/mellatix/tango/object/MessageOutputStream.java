package mellatix.tango.object;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

/**
 * A data stream whose bytes the TNode sends as one message.
 */
public class MessageOutputStream extends DataOutputStream {
  private TNode node;
  private boolean throttle;
  private ByteArrayOutputStream bout;

  public MessageOutputStream(TNode node,boolean throttle,ByteArrayOutputStream bout) {
    super(bout);
    this.node=node;
    this.throttle=throttle;
    this.bout=bout;
  }

  public ByteArrayOutputStream getByteStream() {
    return bout;
  }

  /**
   * Sends what was written through the node; with throttle, at most one message per 500ms.
   */
  public void send() throws java.io.IOException {
    flush();
    node.sendData(this,throttle);
  }
}
