/*
 * Selection list of eight map scales, each view scale double the one before; picking an item sets
 * the view's scale, and view changes move the selection back.
 */
package mapper.gis2d;

import java.awt.event.ItemEvent;

class ScaleSelector extends SelList implements ViewListener
{
	GNode gn;
	View v;
	ScaleSelector(GNode _gn,View _v)
	{
		v=_v;
		v.addViewListener(this);
		addItem("1:25,000",new Double(0.125));
		addItem("1:50,000",new Double(0.250));
		addItem("1:100,000",new Double(0.500));
		addItem("1:200,000",new Double(1.000));
		addItem("1:400,000",new Double(2.000));
		addItem("1:800,000",new Double(4.000));
		addItem("1:1,600,000",new Double(8.000));
		addItem("1:3,200,000",new Double(16.000));
		setIndex(3);
	}

	public void viewChanged(View v)
	{
		double scale=v.scale;
		// Index is 3 plus log2 of the scale, e.g. 0.25 gives 1 ("1:50,000") and 16 gives 7.
		setIndex(3+(int)(Math.log(scale)/Math.log(2.0)));
	}

	public void processItemEvent(ItemEvent e)
	{
		v.setScale((Double)e.getItem());
	}
}
