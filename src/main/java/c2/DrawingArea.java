package c2;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JLayeredPane;

/**
 * Drawing Area is the core of the user interface.
 * This class contains Background, Avatars, Icons and Balloons classes.
 */
public class DrawingArea extends JLayeredPane
{
  /** Background */
  public Background background;
  /** Avatars */
  public Avatars avatars;
  /** Balloons */
  public Balloons balloons;
  /** Icons */
  public Icons icons;
  Image bkb;
  Graphics bkg;
  /**
   * Constructs new DrawingArea.
   * @param container reference to C2Node.
   */
  public DrawingArea(C2Node container)
    {
      // With a null layout, doLayout below makes every layer fill the whole area.
      setLayout(null);
      background = container.getBackground();
      avatars = container.getAvatars();
      balloons = container.getBalloons();
      icons = new Icons(container);
      // Layer numbers set the stacking order: icons on top, then balloons and avatars, with the
      // background at the bottom.
      add(icons, new Integer(3));
      add(balloons, new Integer(2));
      add(avatars, new Integer(1));
      add(background, new Integer(0));
    }

  public void doLayout()
    {
      for(int i = getComponentCount()-1; i >= 0; i--)
	{
	  Component comp = getComponent(i);
	  comp.setBounds(0,0, getSize().width, getSize().height);
	  comp.validate();
	}
    }
}
