package mapper.gis2d;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Panel;
import java.net.URL;

/**
 *  Main panel of the 2D map.
 *  Left: aerial view controls, aerial view, location display,
 *  operation menu and universal panel.
 *  Right: scale selector above the scrolled layer panel holding
 *  the drawing layer and the map layer.
 */ 

public class Gis2D extends Panel    
{  
  View view; 
  LayerPanel layerPanel; 
  Panel universalPanel;	
  MapLayer mapLayer; 
  LocationDisplay ldisp; 
  AerialView aerialView;
  ScrolledPanel scrolledPanel;
  StaticDivPanel dhori; 
    
  public Gis2D(GNode gn){
    try { 
      setLayout(new BorderLayout());
      // The map location is resolved against the code base. Any exception here stops the rest of
      // the layout, leaving the panel empty.
      URL muri=new URL(gn.getApplet().getCodeBase(), 
		       gn.getCfg().getProperty("general","map_prefix"));
      // The URL is discarded. Building it only makes an invalid icons prefix throw at this point.
      new URL(gn.getApplet().getCodeBase(), 
	      gn.getCfg().getProperty("general", "icons_prefix"));   
      view=gn.getView();
      MapLayer ml=new MapLayer(muri, gn);
      Component dro=gn.getDrawLayer();
      ldisp=new LocationDisplay(view);
      ScaleSelector scs=new ScaleSelector(gn, view);   
      AerialViewButtons avb=new AerialViewButtons(gn, view);   
      OperationMenu dropMenu=new OperationMenu(gn);
      layerPanel=new LayerPanel(gn, view);
      scrolledPanel=new ScrolledPanel(layerPanel, view);   
      aerialView=new AerialView(gn, view);
      layerPanel.addMouseMotionListener(ldisp);       
      Container cont=new Panel();            
      cont.setLayout(new FlowLayout(FlowLayout.CENTER,0,0));
      cont.add(avb);
      cont.add(aerialView);
      cont.add(ldisp); 
      cont.add(dropMenu);
      cont.add(gn.getUniversalPanel()); 
      // For Scale  
      Container cont2=new Panel();
      cont2.setLayout(new BorderLayout());
      cont2.add(BorderLayout.NORTH, scs);
      cont2.add(BorderLayout.CENTER, scrolledPanel);
     
      // first argument is on the left, the second on the right
      dhori=new StaticDivPanel(cont, cont2, 204, StaticDivPanel.HORIZONTAL);
      // The drawing layer is added before the map layer, so it has the lower index. It is
      // therefore painted on top and gets mouse events first.
      layerPanel.add(dro); 
  
      layerPanel.addMouseMotionListener(ldisp);     
      // The drawing layer covers the map, so it needs its own listener for the location display to
      // follow the pointer.
      dro.addMouseMotionListener(ldisp);   
      layerPanel.add(ml);  
      add("Center", dhori);
     
    } catch (Exception e) {
      System.err.println(e);
      e.printStackTrace(System.err);
    } 
  }
}
