package c2;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.net.URL;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JToolBar;

import mellatix.tango.TLAgent;
import mellatix.tango.object.TNode;

/**
 * The chat's node: it holds the chat's parts, each built on first use.
 * <p>
 * The settings file is the applet parameter <code>cfg</code> at the code base; the user's
 * avatar is the parameter <code>avatar</code> (default av1) of section [avatars]. The rooms are
 * listed in [general] %rooms, the first one is entered at start, and each room is a section
 * <code>[room_NAME]</code> with its $background, $horizon, forbidden zones and gizmos.
 */
public class C2Node extends TNode {
  private final C2 applet;
  private Cfg cfg;
  private C2Panel c2panel;
  private Avatars avatars;
  private Balloons balloons;
  private Background background;
  private EntryLine entryline;
  private JToolBar toolbar;
  private Whisper whisper;
  private HistoryFrame history;
  private Action historyAction;
  private Action changeBackAction;
  private Action changeAvatarAction;
  private UserAvatar myAvatar;
  private String room;

  public C2Node(C2 applet, TLAgent ta) {
    super(ta, applet.getClass().getClassLoader());
    this.applet = applet;
  }

  /** Not locked: the avatars' image threads ask for it while the node builds a part. */
  public C2 getApplet() {
    return applet;
  }

  public synchronized Cfg getCfg() {
    if (cfg == null)
      cfg = new Cfg(this, applet.getParameter("cfg"));
    return cfg;
  }

  public synchronized C2Panel getC2Panel() {
    if (c2panel == null)
      c2panel = new C2Panel(this);
    return c2panel;
  }

  public synchronized Avatars getAvatars() {
    if (avatars == null)
      avatars = new Avatars(this);
    return avatars;
  }

  public synchronized Balloons getBalloons() {
    if (balloons == null)
      balloons = new Balloons(this);
    return balloons;
  }

  public synchronized Background getBackground() {
    if (background == null)
      background = new Background(this);
    return background;
  }

  public synchronized EntryLine getEntryLine() {
    if (entryline == null)
      entryline = new EntryLine(this);
    return entryline;
  }

  /** The history, change background and change avatar actions, beside the drawing area. */
  public synchronized JToolBar getToolBar() {
    if (toolbar == null) {
      toolbar = new JToolBar(JToolBar.VERTICAL);
      toolbar.add(getHistoryAction());
      toolbar.add(getChangeBackAction());
      toolbar.add(getChangeAvatarAction());
    }
    return toolbar;
  }

  public synchronized Whisper getWhisper() {
    if (whisper == null)
      whisper = new Whisper(this);
    return whisper;
  }

  public synchronized HistoryFrame getHistory() {
    if (history == null)
      history = new HistoryFrame(this);
    return history;
  }

  public synchronized Action getHistoryAction() {
    if (historyAction == null)
      historyAction = new AbstractAction(getCfg().getIProperty("toolbar.history")) {
        public void actionPerformed(ActionEvent e) {
          getHistory().setVisible(true);
        }
      };
    return historyAction;
  }

  /** Picks a room from [general] %rooms; the command "back:ROOM" goes to the avatars. */
  public synchronized Action getChangeBackAction() {
    if (changeBackAction == null)
      changeBackAction = new AbstractAction(getCfg().getIProperty("toolbar.change_background")) {
        public void actionPerformed(ActionEvent e) {
          String[] rooms = getCfg().getPropertyTable("general", "rooms");
          ImageList list = new ImageList(frame());
          for (int i = 0; i < rooms.length; i++)
            list.addImage(url(getCfg().getProperty("room_" + rooms[i], "background")), "back:" + rooms[i]);
          list.addActionListener(getAvatars());
          list.start();
        }
      };
    return changeBackAction;
  }

  /** Picks an avatar av1, av2, ... of [avatars]; the command "avN" goes to the user's avatar. */
  public synchronized Action getChangeAvatarAction() {
    if (changeAvatarAction == null)
      changeAvatarAction = new AbstractAction(getCfg().getIProperty("toolbar.change_avatar")) {
        public void actionPerformed(ActionEvent e) {
          ImageList list = new ImageList(frame());
          for (int i = 1; getCfg().getProperty("avatars", "av" + i) != null; i++) {
            StringTokenizer st = new StringTokenizer(getCfg().getPropertyTable("avatars", "av" + i)[0], ",");
            st.nextToken();
            list.addImage(url(st.nextToken()), "av" + i);
          }
          list.addActionListener(getMyAvatar());
          list.start();
        }
      };
    return changeAvatarAction;
  }

  public synchronized UserAvatar getMyAvatar() {
    if (myAvatar == null) {
      String avkey = applet.getParameter("avatar");
      myAvatar = new UserAvatar(this, avkey == null ? "av1" : avkey);
    }
    return myAvatar;
  }

  /** The current room; the first of [general] %rooms until another is selected. */
  private synchronized String getRoom() {
    if (room == null)
      room = getCfg().getPropertyTable("general", "rooms")[0];
    return room;
  }

  public synchronized String getBackgroundURL() {
    return getCfg().getProperty(getPerspectiveSection(), "background");
  }

  public synchronized String getPerspectiveSection() {
    return "room_" + getRoom();
  }

  public synchronized String getGizmoSection() {
    return "room_" + getRoom();
  }

  /**
   * Enters a room: the avatars leave, then its background, perspective and gizmos come. Only
   * the room is set under the node's lock: the rest works on the AWT tree.
   */
  public void selectRoom(String newRoom) {
    synchronized (this) {
      room = newRoom;
    }
    getAvatars().removeAvatars();
    getBackground().loadBackground();
    getAvatars().loadPerspective();
    getAvatars().loadGizmos();
  }

  private URL url(String file) {
    try {
      return new URL(applet.getCodeBase(), file);
    } catch (Exception e) {
      return null;
    }
  }

  private Frame frame() {
    Component c = applet;
    while (c != null && !(c instanceof Frame))
      c = c.getParent();
    return (Frame)c;
  }
}
