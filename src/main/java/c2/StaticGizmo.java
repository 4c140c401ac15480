/*
 * Draws a fixed background image for a C2Node, loaded relative to the applet code base and
 * stretched to the component's size, or an outline rectangle until loading finishes. It ignores
 * mouse input. It is built from tokens or a data stream, and writes its image name after the
 * inherited fields.
 */
package c2;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.MouseEvent;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.StringTokenizer;

import mellatix.tango.object.TNode;
import mellatix.tango.object.TObject;

/**
 * Class representing a piece of background that never moves
 */
public class StaticGizmo extends Avatar
       implements TObject {

  String imageString;
  Image image;
  boolean imageReady; //image has been fully loaded
  MediaTracker mt;

  /**
   * Tokens are read as x, y, w, h, z, then the image path; a missing or non-numeric token throws.
   */
  public StaticGizmo(C2Node cn, StringTokenizer t) throws Exception {

    this.cn=cn;
    x=new Double(t.nextToken()).doubleValue();
    y=new Double(t.nextToken()).doubleValue();
    w=new Double(t.nextToken()).doubleValue();
    h=new Double(t.nextToken()).doubleValue();
    z=new Double(t.nextToken()).doubleValue();

    imageString=t.nextToken();
    loadImage();


    cn.getAvatars().add(this);
    ((TNode) cn).add(this);
  }
  private void loadImage() throws Exception {
  URL imageSource;
  imageSource=new URL(cn.getApplet().getCodeBase(), imageString);
  image=cn.getApplet().getImage(imageSource);
  imageReady=false;
  // prepareImage starts loading with this as observer; if the image is already complete,
  // checkImage reports ALLBITS at once, so imageReady is set here rather than in imageUpdate.
  prepareImage(image, this);
  if ((checkImage(image, this)&ALLBITS)!=0) imageReady=true;
  }

  public void paint(Graphics g) {
  if (imageReady) g.drawImage(image, 0, 0, getSize().width, getSize().height, this);
  else g.drawRect(0, 0, getSize().width, getSize().height);
  }

  /**
   * Returns false for every point, so this component claims no mouse location.
   */
  public boolean contains(int x, int y) { return false; }


  public void processMouseEvent(MouseEvent e) { ; } //do nothing..

  /**
   * Exceptions here are printed, not thrown, and unlike the tokenizer constructor this one does
   * not add itself to the TNode.
   */
  public StaticGizmo(C2Node cn, DataInputStream in) throws Exception {
    try {
    this.cn=cn;
    update(in);
    loadImage();


    cn.getAvatars().add(this);

    } catch (Exception e) { e.printStackTrace(); }
  }

  public void writeTo( DataOutputStream dout ) throws IOException {
    super.writeTo( dout );
    dout.writeUTF( imageString );
  }

  /**
   * Reads the inherited fields first, then the image name, matching the order writeTo uses.
   */
  public void update( DataInputStream din ) throws Exception {
    super.update( din );
    imageString = din.readUTF();
  }

  public void dispose() { ; } //do nothing

  /**
  * Marks the image as ready and repaints once it has been fully loaded
  * (called through java.awt.image.ImageObserver)
  */
  public boolean imageUpdate(Image img, int infoflags, int x, int y, int w, int h) {
    // ALLBITS among the flags marks the image ready; returning false ends further updates.
    if (img==this.image && (infoflags & ALLBITS) != 0) {
        imageReady=true;
        repaint();
        return false;
    }
   return true;
  }

}
