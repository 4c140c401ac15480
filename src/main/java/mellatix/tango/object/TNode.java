package mellatix.tango.object;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import mellatix.tango.TAgent;
import mellatix.tango.TDataListener;
import mellatix.tango.TLAgent;
import mellatix.tango.messages.AppEventMessage;

/**
 * The TObjects agent manages a small distributed database of TObject objects. 
 * Any user of TObjects should extend this class to implement the user functionalities.
 *   
 *  Needs: TAgent, TDataListener
 *
 */ 
public class TNode extends TAgent implements Runnable,TDataListener {
  private Thread th;
  private Vector msgQueue;

  private final static byte TOBJECT_CRE=0;
  private final static byte TOBJECT_DEST=1;
  private final static byte TOBJECT_DAT=2;
  private final static byte NON_TOBJECT_DAT=3;
  private final static byte INIT_REQ=4;
  private final static byte INIT_RES=5;
  private final static byte LAST_CODE=5;

  private boolean initialized_done;
  private Hashtable tobject;
  private Hashtable trobject;

  private AppEventMessage aem;
  private boolean running;
  private Object thsync;
  private long lastSend;

  private ClassLoader cload;

  /**
   * Construct the node, nothing to be done here, implement as needed by the user of the TNode.
   * Initalization is delayed until <code>init()</code> is called. 
   *
   * @param agent the learning agent that this node is part of.
   * @param cload the user class loader to allow the TNode to create user classes from 
   *              different jar files. 
   */
  public TNode(TLAgent agent,ClassLoader cload) {
    super(agent);
    this.cload=cload;
    initialized_done=false;
    thsync=new Object();
    tobject=new Hashtable();
    trobject=new Hashtable();
    running=false;
    msgQueue=new Vector();
    this.addTDataListener(this);
  }

  /**
   * Initalizes the TNodes distributed memory. The initial data exchange is done here.
   */
  public void init() {
    if(this.isMaster()) {
      initialized_done=true;
      return;
    }
    try{
      MessageOutputStream mos=new MessageOutputStream(this,false,new ByteArrayOutputStream());
      mos.writeBoolean(false);
      mos.writeByte(INIT_REQ);
      mos.send();
    }catch(Exception e) {
      e.printStackTrace();
    }
  }

  /** 
   * receive the next byte array that belongs to a message. Blocks until a byte array is 
   * available.  
   * 
   * @return the oldest byte array received, belonging to one particular message.
   */
  final protected byte[] messageNext() {
    synchronized(msgQueue) {
      try{
        while(msgQueue.size()<=0)
          msgQueue.wait();
      }catch(Exception e) {
        e.printStackTrace();
      }
      byte[] ret=(byte[])msgQueue.elementAt(0);
      msgQueue.removeElementAt(0);
      return ret;
    }
  }

  /**
   * Implements Runnable, receives incoming data and collaborates in the managment of the 
   * TObjects. This is done in a separate thread that can be stopped seperately
   * from the agent. 
   */
  final public void run() {
    while(true) {
      this.receiveAnyData();
      synchronized(thsync) {
        if(!running) {          
          th=null;
          return;	
        }
      }
    }
  }

  /**
   * Called when new byte array is received. The byte array is queued for processing.
   * @param msg the byte array received from the remote calling.
   */
  final public void receive(byte[] msg) {
    synchronized(msgQueue) {
      msgQueue.addElement(msg);
      msgQueue.notify();
    }
  }

  /** 
   * Get a MessageOutputStream for transmission. The ByteArrayOutputStream will expand as
   * needed, the user should not write excessive amounts of data. The stream already holds
   * the throttle flag and the message type, followed by the key of the TObject if one is
   * given. The following code is a typical example:
<pre>
    // create a MOS to write data to
    MessageOutputStream mos=getMOS(tobj,true);
	  // write the data
	  // [...]
    // send the new state to the remote end.
    sendData(mos,true)
</pre>
   * @param tobj the TObject or the TObjects agent.
   * @param throttle if true, transmission frequency will be limited to one message 
   *        per 500ms max.
   * @return a MessageOutputStream which can be used for transmission, or null on failure.
   * @see #sendData(MessageOutputStream, boolean)
   */
  public MessageOutputStream getMOS(Object tobj,boolean throttle) {
    try{
      MessageOutputStream mos=new MessageOutputStream(this,throttle,
                                                      new ByteArrayOutputStream());
      mos.writeBoolean(throttle);
      if(tobj instanceof TObject) {
        mos.writeByte(this.TOBJECT_DAT);
        mos.writeUTF((String)trobject.get(tobj));
      }else                       
        mos.writeByte(this.NON_TOBJECT_DAT);
      return mos;
    }catch(Exception e){
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Send a message, if throttle is true only a reasonable amount of messages per time will be
   * sent.
   * 
   * @param mos the message output stream specifying the data to send to the remote.
   * @param throttle, if set to true the message is dropped when the last message was sent
   *      less than 500ms ago.
   */
  final void sendData(MessageOutputStream mos,boolean throttle) {
    if(!throttle || System.currentTimeMillis()-this.lastSend>500) {
      this.send(mos.getByteStream().toByteArray());
      lastSend=System.currentTimeMillis();
    }
  }

  /** 
   * receive data from the remote end, and distribute it. 
   * This method processes all incoming byte arrays and performs the tasks specified by the 
   * TObjects framework. <br>
   * Data addressed to specific TObjects is forwarded, the TObjects-agents are cared for and
   * everything that is not addressed to a TObject is passed on to receiveData(...). 
   * @see #receiveData(DataInputStream din)
   */
  final private void receiveAnyData() {
    try{
      DataInputStream din=new DataInputStream(new ByteArrayInputStream(messageNext()));
      String name,classname,str;
      TObject tobj=null;
      Class cla;
      boolean throttle=din.readBoolean();
      if(throttle && this.msgQueue.size()>1) return; // there is a later msg.
      switch(din.readByte()) {
      case TOBJECT_CRE:
        name=din.readUTF();
        classname=din.readUTF();
        cla=cload.loadClass(classname);
        tobj=(TObject)tobject.get(name);
        if(tobj==null) {
          if(!TObject.class.isAssignableFrom(cla))
            throw new Exception("Not a TObject class: "+classname);
          tobj=newTObject(cla,din);
          tobject.put(name,tobj);
          trobject.put(tobj,name);
        }else
          tobj.update(din);
        break;
      case TOBJECT_DEST:
        name=din.readUTF();
        tobj=(TObject)tobject.remove(name);
        if(tobj!=null) {
          trobject.remove(tobj);
          tobj.dispose();
        }
        break;
      case TOBJECT_DAT:
        name=din.readUTF();
        ((TObject)tobject.get(name)).receive(din);
        break;
      case NON_TOBJECT_DAT:
        this.receiveData(din);
        break;
      case INIT_REQ:
        if(!this.isMaster())
          break;
        // build and send new INIT_REPLY
        MessageOutputStream mos=new MessageOutputStream(this,false,
                                                        new ByteArrayOutputStream());
        mos.writeBoolean(false);
        mos.writeByte(this.INIT_RES);
        ByteArrayOutputStream bout=new ByteArrayOutputStream();
        writeInit(new DataOutputStream(bout));
        mos.writeInt(bout.size());
        bout.writeTo(mos);
        Enumeration kn=tobject.keys();
        while(kn.hasMoreElements()) {
          str=(String)kn.nextElement();
          tobj=(TObject)tobject.get(str);
          bout=new ByteArrayOutputStream();
          DataOutputStream dout=new DataOutputStream(bout);
          dout.writeUTF(str); //name
          dout.writeUTF(tobj.getClass().getName()); //class name
          tobj.writeTo(dout);
          mos.writeInt(bout.size());
          bout.writeTo(mos);
        }
        mos.send();
        break;
      case INIT_RES:
        if(!initialized_done) {
          byte buffer[]=new byte[din.readInt()];
          din.readFully(buffer);
          readInit(new DataInputStream(new ByteArrayInputStream(buffer)));
          while(din.available()>0) {
            // recreate each TObject or update if already present
            // in the agent
            buffer=new byte[din.readInt()];
            din.readFully(buffer);
            DataInputStream dint=new DataInputStream(new ByteArrayInputStream(buffer));
            str=dint.readUTF(); //name
            classname=dint.readUTF(); //class name
            cla=cload.loadClass(classname);
            tobj=(TObject)tobject.get(str);
            if(tobj==null) {
              if(!TObject.class.isAssignableFrom(cla))
                throw new Exception("Not a TObject class: "+classname);
              tobj=newTObject(cla,dint);
              tobject.put(str,tobj);
              trobject.put(tobj,str);
            }else{               
              if(tobj.getClass().equals(cla))// sanity check for merge
                tobj.update(dint);
            }
          }
          initialized_done=true;
          synchronized(this) {
            this.notifyAll();
          }
        }
        break;
      default:
        throw new Exception("Unable to interpret the data");
      }
    }catch(Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Called when data not addressed to a TObject is received and must be passed to 
   * the agent.
   *
   * @param din the message input stream specifying the data received.
   * @throws Exception if the data cannot be understood or correctly processed. 
   */
  protected void receiveData(DataInputStream din) throws Exception {
  }

  /**
   * Write the agent's own initialization data to the stream, without the TObject data.
   * This is sent by the master to a new agent ahead of the TObjects held by the TNode.
   *
   * @param dout the stream to write the agent initialization data to.
   * @throws Exception if the data cannot be written.
   */
  protected void writeInit(DataOutputStream dout) throws Exception {
  }

  /**
   * Read the agent's own initialization data from the stream, without the TObject data.
   * This is read by a new agent before the TObjects sent by the master are created or updated.
   *
   * @param din the stream specifying the agent initialization data.
   * @throws Exception if the data cannot be interpreted.
   */
  protected void readInit(DataInputStream din) throws Exception {
  }

  /**
   * A TObject of class cla read from din, through its constructor for this node's class or any
   * TNode class above it.
   */
  final private TObject newTObject(Class cla,DataInputStream din) throws Exception {
    Class par[]={this.getClass(),DataInputStream.class};
    for(;;par[0]=par[0].getSuperclass())
      try{
        return (TObject)cla.getConstructor(par).newInstance(new Object[]{this,din});
      }catch(NoSuchMethodException e) {
        if(par[0]==TNode.class) throw e;
      }
  }

  /**
   * Adds a new TObject to the TNode, assigning it a unique name (built from the 
   * agent name which is supposedly unique and a counter). Does not check for duplicates in TObjects added
   * using this method, so for that to work the user classes must play nice.
   *
   * 
   * @param tobj the TObject to add to the TNode.
   * @see #add(String key, TObject tobj).
   * @see #remove(TObject tobj).
   */
  final public void add(TObject tobj) {
    try{
      String name;
      name=this.newId();
      tobject.put(name,tobj);
      trobject.put(tobj,name);
      MessageOutputStream mos=new MessageOutputStream(this,false,new ByteArrayOutputStream());
      mos.writeBoolean(false);
      mos.writeByte(this.TOBJECT_CRE);
      mos.writeUTF((String)trobject.get(tobj));
      mos.writeUTF(tobj.getClass().getName());
      tobj.writeTo(mos);
      mos.send();
    }catch(Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * add a TObject to the TNode under the given key. 
   * If the key is already present in the TObjects TNode it will remove and dispose the old tobject
   * if it is not identical to the one to be added. The creation is only sent once the
   * node is initialized.
   *
   *
   * @param key the key to reference this object
   * @param tobj the TObject to add to the TNode.
   * @see #add(TObject tobj).
   * @see #remove(TObject tobj).
   */
  final public void add(String key,TObject tobj) {
    try{
      TObject oldTO=(TObject)tobject.get(key);
      if(oldTO!=null) {
        if(oldTO==tobj) 
          return;
        this.remove(oldTO);
        oldTO.dispose();
      }
      tobject.put(key,tobj);
      trobject.put(tobj,key);
      if(!this.initialized_done) return;
      MessageOutputStream mos=new MessageOutputStream(this,false,new ByteArrayOutputStream());
      mos.writeBoolean(false);
      mos.writeByte(this.TOBJECT_CRE);
      mos.writeUTF((String)trobject.get(tobj));
      mos.writeUTF(tobj.getClass().getName());
      tobj.writeTo(mos);
      mos.send();
    }catch(Exception e) {
    }
  }


  /**
   * Remove a TObject from the TObjects TNode. The TObject is removed from the local
   * lists and a removal message is sent. The local TObject is NOT diallocated, the user
   * should call the disallocation method on the TObject itself.
   *
   * @param tobj the TObject to remove from the TNode.
   * @see #add(String key, TObject tobj)
   * @see #add(TObject tobj)
   */
  final public void remove(TObject tobj) {
    try{
      Object name=trobject.get(tobj);
      tobject.remove(name);
      trobject.remove(tobj);
      MessageOutputStream mos=new MessageOutputStream(this,false,new ByteArrayOutputStream());
      mos.writeBoolean(false);
      mos.writeByte(this.TOBJECT_DEST);
      mos.writeUTF((String)name);
      mos.send();
    }catch(Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * @param key the key of the TObject to return.
   * @return the TObject referred to by the key.
   */
  public TObject getTObject(String key) {
    return (TObject)tobject.get(key);
  }  

  /**
   * @param tobj the TObject to get the Key for.
   * @return the key that this TObject is referenced by.
   */
  public String getKey(TObject tobj) {
    return (String)trobject.get(tobj);
  }

  /** 
   * @return a new unique TObject name (key) for this JVM.
   */
  public String newId() {
    String ret=this.getUserName()+"\n"+TNode.k;
    TNode.k++;
    return ret;
  }
  private static int k=0;
  
  /**
   * Stops the data processing in this node, this method ONLY stops the role of this TNode
   * in a distributed storage and the exchange of TObject data.
   */
  public void dispose() {
    this.stop();
  }

  /**
   * Stops the data processing thread of this node after the message being processed. 
   */
  final public void stop() {
    synchronized(thsync) {
      running=false;
    }
  }

  /**
   * Starts up the node, the thread processing incoming data is started if not running.
   */
  final public void start() {
    synchronized(thsync) {
      running=true;
      if(th==null) {
        th=new Thread(this);
        th.start();
      }
    }
  }

  /**
   * waits for the init to be done. If init is not done this call will wait indefinitely for it to
   * be initialized.
   */
  final public void waitForInitialization() {
    synchronized(this) {
      if(!initialized_done) {
        try{
          this.wait();
        }catch(Exception e) {
          e.printStackTrace();
        }
      }
    }
  }
}
