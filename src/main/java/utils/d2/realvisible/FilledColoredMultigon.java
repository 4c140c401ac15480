/*
 * A Multigon that fills its display polygon in one stored color instead of outlining it. The
 * Colored methods read and replace that color.
 */
package utils.d2.realvisible;

import java.awt.Color;
import java.awt.Graphics;

import utils.d2.visible.Colored;

public class FilledColoredMultigon extends Multigon implements Colored {
    Color  hue;

    public FilledColoredMultigon(int block, Color hue) 
    {
        super(block);
        this.hue = hue;
    }

    public FilledColoredMultigon(Color hue) 
    {
        super();
        this.hue = hue;
    }

    public void setColor(Color hue)
    {
        this.hue = hue;
    }

    public Color getColor()
    {
        return this.hue;
    }


    /**
     * The color stays set on g afterwards, so later drawing on g also uses hue.
     */
    public void draw(Graphics g) 
    {
        g.setColor(hue);
        g.fillPolygon(gon);
    }
}
