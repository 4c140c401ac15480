package mapper.gis2d;

import java.awt.Component;
import java.awt.Point;

/**
 * A Drawing Object on the DrawLayer: a line, a text or an icon. The DrawLayer adds a clone of
 * the chosen tool at each press and hands it the point; the menus of the UPanel change its
 * parameters.
 */
public abstract class DO extends Component implements Cloneable {

  public DO() {
  }

  /** A copy of this object, as the DrawLayer makes one of the tool for each new object. */
  public Object clone() {
    try {
      return super.clone();
    } catch (CloneNotSupportedException e) {
      throw new InternalError(e.toString());
    }
  }

  /** Starts the object on the layer at the pressed point. */
  public abstract void init(DrawLayer dl, Point p);

  /** Ends drawing or editing the object. */
  public abstract void reset();

  /** The menu's parameters (colour, width, font...) changed. */
  public abstract void paramsChanged();

  /** The menu shown while such objects are added. */
  public abstract Component getAddMenu();

  /** The menu shown while this object is edited. */
  public abstract Component getEditMenu();
}
