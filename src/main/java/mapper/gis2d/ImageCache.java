/*
 * Caches map tile images keyed by latitude, longitude and scale in an array kept
 * most-recent-first, and runs as a background thread that loads them. Painting code calls getTile,
 * which returns a finished image or null, and on a miss puts a NEW tile at the front. The run loop
 * takes the first NEW tile, builds its GIF URL from urlBase and starts a toolkit load, then waits
 * in testTile until imageUpdate marks it READY or ERROR and calls notifyAll. currentTile is shared
 * between the loader and the synchronized methods; eviction marks it DISPOSE so the loader
 * disposes it after its load ends.
 */
package mapper.gis2d;

import java.awt.Component;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.net.MalformedURLException;
import java.net.URL;

import netscape.security.PrivilegeManager;

class ImageCache extends Thread implements ImageObserver
{
	final int MAXTILES=150;
	Tile table[]=new Tile[MAXTILES+10];
	int            last;
	MapLayer       ml;
	URL            urlBase;
	Semaphore      sema1=new Semaphore();
	/**
	 * Tile the loader thread is working on, or null between tiles; getTile eviction, imageUpdate
	 * and dispose all check it.
	 */
	Tile	       currentTile;

	public ImageCache(MapLayer _ml,GNode gn)
	{
		try
		{
		urlBase=new URL(gn.getApplet().getCodeBase(),
				gn.getCfg().getProperty("general","map_prefix"));
		} catch(Exception e) { e.printStackTrace(); }
		ml=_ml;
	}

	public synchronized Image getTile(double orx, double ory, double scale)
	{
		for(int i=0;i<last;i++)
			if(table[i].latitude==orx&&table[i].longitude==ory&&table[i].scale==scale)
			{
				Tile res=table[i];
				// A hit is moved to the front if it is still NEW, so findNewTile (which scans from
				// 0) loads the latest request first, or if it sits past index 75, to save it from
				// eviction; e.g. a hit at 80 goes to 0 and entries 0..79 shift down one.
				if(table[i].status==Tile.NEW||i>MAXTILES/2)
				{
					System.arraycopy(table,0,table,1,i);
					table[0]=res;
				}
				if(res.status==Tile.READY) return res.img;
				return null;
			}
		// Not found
		if(last>=MAXTILES)
		{
			// When the table is full, entries 50..149 are dropped and 50 are kept. The tile being
			// loaded is only marked DISPOSE, so the loader disposes it when it finishes.
			for(int i=MAXTILES/3;i<MAXTILES;i++)
				if(table[i]!=null)
				{
					if(table[i]!=currentTile) table[i].dispose();
					else table[i].status=Tile.DISPOSE;
					table[i]=null;
				}
			System.gc();
			last=MAXTILES/3;
		}
		// Shifts entries 0..last-1 up one slot to free slot 0; last is below MAXTILES here, so the
		// copy stays inside the array.
		System.arraycopy(table,0,table,1,last);
		last++;
		table[0]=new Tile(orx,ory,scale);
		sema1.n();
		return null;
	}

	synchronized Tile findNewTile()
	{
		for(int i=0;i<last;i++)
		{
			if(table[i]!=null&&table[i].status==Tile.NEW) return table[i];
		}
		return null;
	}

	Tile getNewTile()
	{
		for(;;)
		{
			Tile res=findNewTile();
			if(res!=null) return res;
			sema1.w();
		}

	}

	public void run()
	{
		setPriority(Thread.NORM_PRIORITY-1);
		// The outer loop restarts the loader after any exception, so one failed tile does not end
		// the thread.
		while(true)
		{
		try {
			while(true)
			{
			// getNewTile returns only a non-null tile, rechecking the table after each sema1.w().
			currentTile=getNewTile();
			Component c=ml.getParent();
			Toolkit tk=c.getToolkit();
			currentTile.status=Tile.PROCESSING;
			try
			{
			String slat=String.valueOf(currentTile.latitude);
			String slon=String.valueOf(currentTile.longitude);
			// Whole-number coordinates lose their ".0" in the file name, e.g. latitude 120.0
			// becomes "120" while 30.5 stays "30.5".
			if(slat.endsWith(".0")) slat=slat.substring(0,slat.length()-2);
			if(slon.endsWith(".0")) slon=slon.substring(0,slon.length()-2);
			String sfile= currentTile.scale+"/t-"+slat+"-"+slon+".gif";
			URL u=new URL(urlBase,sfile);
			PrivilegeManager.enablePrivilege("UniversalConnect");
			currentTile.img=tk.getImage(u);
			c.prepareImage(currentTile.img,this);
			// An image that is already complete or failed is settled here, so testTile does not
			// wait for a callback that has already come.
			if((c.checkImage(currentTile.img,this)&ImageObserver.ALLBITS)!=0) currentTile.status=Tile.READY;
			else
			if((c.checkImage(currentTile.img,this)&(ImageObserver.ERROR|ImageObserver.ABORT))!=0) currentTile.status=Tile.ERROR;
			else testTile();
			// Only READY tiles trigger a repaint; a tile marked DISPOSE while it loaded is freed
			// here by the loader.
			if(currentTile.status==Tile.READY)
				ml.imageUpdate(currentTile.latitude,currentTile.longitude,currentTile.scale);
			else if(currentTile.status==Tile.DISPOSE) currentTile.dispose();
			} catch(MalformedURLException e)
			{
			    System.err.println("ImageCache "+e); currentTile.status=Tile.ERROR;
			}
			currentTile=null;
			}
		} catch(Exception e)
		{
			System.err.println("ImageCache loop:"+e);
			e.printStackTrace(System.err);
		}
		}
	}

	synchronized void testTile()
	{
		// waits only while the tile still loads; an error or a disposal may have come first
		if(currentTile.status==Tile.PROCESSING)
		{
			try
			{
				wait();
			} catch(Exception e) { e.printStackTrace(); }
		}
	}

	/**
	 * Returning false after all bits or an error tells the toolkit to stop sending updates; a tile
	 * marked DISPOSE keeps that status so the loader still frees it.
	 */
	public synchronized boolean imageUpdate(Image img, int flags, int x, int y, int w, int h)
	{
		if((flags & ImageObserver.ALLBITS)!=0)
		{
			if(currentTile!=null&&currentTile.status!=Tile.DISPOSE) currentTile.status=Tile.READY;
			notifyAll();
			return false;
		}
		if((flags & (ImageObserver.ERROR|ImageObserver.ABORT))!=0)
		{
			if(currentTile!=null&&currentTile.status!=Tile.DISPOSE) currentTile.status=Tile.ERROR;
			notifyAll();
			return false;
		}
		return true;
	}
	public synchronized void dispose()
	{
		stop();
		sema1.n();
		notify();
		for(int i=0;i<last;i++)
			if(table[i]!=null&&table[i]!=currentTile)
			{
				table[i].dispose();
			}
		// The current tile is disposed last, after any load in progress has ended, because
		// imageUpdate's notifyAll releases this wait.
		if(currentTile!=null&&currentTile.status==Tile.PROCESSING)
			try { wait(); } catch(java.lang.InterruptedException e) { System.err.println(e); }
		if(currentTile!=null) currentTile.dispose();
	}
}
