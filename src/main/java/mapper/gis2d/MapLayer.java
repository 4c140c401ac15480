/*
 * Draws the tiled map under the view. paint works out the grid of tile origins covering the view,
 * asks the ImageCache for each tile that meets the clip, and draws any image with red edges and a
 * label. The cache loader calls imageUpdate to repaint a tile once it arrives.
 */
package mapper.gis2d;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.net.URL;

class MapLayer extends Component
{

	URL    urlBase;
	ImageCache ic;
	View view;

	MapLayer(URL _urlBase,GNode g)
	{
		urlBase=_urlBase;
		ic=new ImageCache(this,g);
		ic.start();
	}

	public void paint(Graphics g)
	{
		View view=((LayerPanel)getParent()).getView();
		// A tile covers ten times the view scale and is drawn in a 300-pixel square; e.g. scale
		// 1.0 and view.x 23 give an origin of 20.
		double mscale=10.0*view.scale;
		double orx=(Math.floor(view.x/mscale))*mscale;
		double oex=(Math.floor((view.x+view.w)/mscale))*mscale;
		double ory=(Math.ceil((view.y+view.h)/mscale))*mscale;
		double oey=(Math.ceil(view.y/mscale))*mscale;
		Rectangle clip=g.getClipBounds();
		Color oc=getParent().getBackground();
		g.setColor(oc);
		g.fillRect(clip.x,clip.y,clip.width,clip.height);
		g.setColor(Color.red);
		// Adding a third of a tile to the limit keeps floating-point steps from dropping the last
		// row or column.
		for(double ox=orx;ox<oex+mscale/3.0;ox+=mscale)
		for(double oy=oey;oy<ory+mscale/3.0;oy+=mscale)
		{
			Rectangle tr=new Rectangle(view.lat2pt(ox),view.lon2pt(oy),300,300);
			if(!clip.intersects(tr)) continue;
			Image img=ic.getTile(ox,oy,view.scale);
			// A null image is still loading; edges and label are drawn now, and the tile is
			// repainted later through imageUpdate.
			if(img!=null) g.drawImage(img,tr.x,tr.y,getParent());
			g.drawLine(tr.x+1,tr.y+1,tr.x+301,tr.y+1);
			g.drawLine(tr.x+1,tr.y+1,tr.x+1,tr.y+301);
			g.drawString(Utils.xy2geo(ox,oy),tr.x+15,tr.y+15);
		}
	}

	public void imageUpdate(double orx,double ory,double scale)
	{
		View view=((LayerPanel)getParent()).getView();
		// Results for another scale are stale and are ignored.
		if(scale!=view.scale) return;
		Rectangle r=new Rectangle(view.lat2pt(orx),view.lon2pt(ory),300,300);
		if(view.intersects(r)) repaint(r.x,r.y,r.width,r.height);
	}
}
