/*
 * Checks that objects added to one TNode are copied to the other nodes joined through a relay over
 * TLAgentFake. A peer builds each copy with Value's (TNode, DataInputStream) constructor, which
 * reads what writeTo wrote. Frames sent through getMOS reach the copy's receive. A node that joins
 * late gets existing objects during initialization, and removing an object disposes its copies.
 */
package mellatix.tango.object;

import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import mellatix.tango.ClientApiTest;
import mellatix.tango.fake.TLAgentFake;

/** TNode's distributed store over the fake agent. */
public class TNodeTest {

    /** A shared value; peers build it from the stream. */
    public static class Value implements TObject {
        public volatile String text;
        public volatile boolean disposed;
        public BlockingQueue changes = new LinkedBlockingQueue();
        public Value(String text) { this.text = text; }
        public Value(TNode node, DataInputStream din) throws Exception { update(din); }
        /**
         * writeTo and update both use a single UTF string, so a copy built from the stream starts
         * with the sender's text.
         */
        public void writeTo(DataOutputStream dout) throws Exception { dout.writeUTF(text); }
        public void update(DataInputStream din) throws Exception { text = din.readUTF(); }
        /**
         * Each change is also queued, so the test can wait for it.
         */
        public void receive(DataInputStream din) throws Exception { text = din.readUTF(); changes.add(text); }
        public void dispose() { disposed = true; }
    }

    static TNode node(String user, boolean master, int port) {
        // a subclass, as programs make; Value's constructor takes any TNode
        TNode n = new TNode(new TLAgentFake(user, master, "", port), Value.class.getClassLoader()) {};
        // init runs before start, as in every node this test builds.
        n.init();
        n.start();
        return n;
    }

    static TObject waitFor(TNode n, String key) throws InterruptedException {
        // Polls up to 100 times, 50 ms apart, about five seconds, and answers null if the key
        // never appears.
        for (int i = 0; i < 100 && n.getTObject(key) == null; i++)
            Thread.sleep(50);
        return n.getTObject(key);
    }

    @Test
    public void objectsReachPeersAndLateNodes() throws Exception {
        int port = ClientApiTest.relay();
        TNode master = node("m", true, port);
        // The master finishes initializing before any peer joins.
        master.waitForInitialization();
        TNode other = node("o", false, port);
        Value v = new Value("one");
        master.add(v);
        String key = master.getKey(v);
        Value copy = (Value) waitFor(other, key);
        assertNotNull(copy);
        assertEquals("one", copy.text);

        // The string written to this stream reaches the copy's receive only after send.
        MessageOutputStream mos = master.getMOS(v, false);
        mos.writeUTF("two");
        mos.send();
        assertEquals("two", copy.changes.poll(10, TimeUnit.SECONDS));

        Value kept = new Value("kept");
        master.add(kept);
        TNode late = node("l", false, port);
        // Once initialization ends, objects added before the join are already present, so no
        // polling is needed.
        late.waitForInitialization();
        assertEquals("kept", ((Value) late.getTObject(master.getKey(kept))).text);

        master.remove(v);
        // Waits up to about five seconds for the removal to reach the copy.
        for (int i = 0; i < 100 && !copy.disposed; i++)
            Thread.sleep(50);
        assertTrue(copy.disposed);
        assertNull(other.getTObject(key));
    }
}
