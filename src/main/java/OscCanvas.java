/*
 * Draws a block on a horizontal spring beside a force graph and an energy graph. The user moves
 * the block by dragging it, or by dragging a marker along either graph. mode, copied from the
 * controller, selects one of two layouts. Mode 1 has one-sided axes; mode 2 has axes centred on
 * the equilibrium. On the master side, mouse events reach the tango_ handlers. These set
 * block.location.width, widen the explored range block.l_bound..u_bound, send the event to other
 * participants and repaint. update then redraws everything off screen from tables filled once by
 * fill_up, and stores each marker's position in its Tracer for the next grab test.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;

class OscCanvas extends Canvas {
    
    Oscillator controller;
    Block  block;
    
    Dimension forceOrigin;
    Dimension energyOrigin;
    Style style;
    public static final int AXS =140; // length of the axes
    public static final int LVL =250; // height for the block ref line
    
    Tracer forceTracer;
    Tracer energyTracer;
    
    /**
     * Only 1 and 2 create the block, the graph origins and the tracers; any other value leaves
     * block null, so building base throws NullPointerException.
     */
    int mode=1;
    
    //variables for the offscreen Graphics
    Dimension offDimension;
    /**
     * Offscreen buffer, created on the first update and reused afterwards.
     */
    Image offImage;
    Graphics offGraphics;
    
    // values for the graphs
    int[] energyPoints= new int[500];
    /**
     * Graph heights in pixels, filled by fill_up; only the first AXS entries are written or read,
     * indexed by half the block's distance from min.
     */
    int[] forcePoints= new int[500];
    
    // boolean for the drag
    boolean drag=false;
    // boolean for control display
    boolean axis=true;
    boolean bg=true;
    boolean spring=true;
    /**
     * energy and force each switch one graph's axes, curve and marker in update; while a graph is
     * hidden its Tracer location is not refreshed.
     */
    boolean energy=true;
    boolean force=true;
    
    // var for the spring
    double mass=1.0;
    /**
     * Read only through force(int) and energy(int), so a new k shows on the graphs only after
     * fill_up runs again.
     */
    double k=1.0;
    
    /**
     * Block positions are stored without this margin; it is added whenever the block, spring or
     * track is drawn.
     */
    int x_offset=20;
    int y_offset=30;
    
    // for the block animation
    int min=55;
    /**
     * Allowed range of block.location.width, which update and path treat as the block's right edge
     * relative to x_offset.
     */
    int max=325;
    
    Base base;
    
    /**
     * fill_up must come after mode is copied, because it picks the table layout by mode. Mode 1
     * puts each origin at the corner of its axes, with tracers limited to origin..origin+AXS-2.
     * Mode 2 centres them, limits tracers to origin±68 and starts the block at 190, where path
     * draws the equilibrium.
     */
    public OscCanvas(Oscillator cntr) {
        controller=cntr;
        mode=cntr.md;
        
        fill_up();
        
        if (mode==1) {
            block= new Block(min,LVL,50,50,0,0);
            forceOrigin= new Dimension(40,170);
            energyOrigin=new Dimension(220,170);
            forceTracer=new Tracer(forceOrigin.width,forceOrigin.height,forceOrigin.width,(forceOrigin.width+AXS-2));
            energyTracer=new Tracer(energyOrigin.width,energyOrigin.height,energyOrigin.width,(energyOrigin.width+AXS-2));
        }
        if (mode==2) {
            block=new Block(190,LVL,50,50,70,70);
            forceOrigin= new Dimension(110,100);
            energyOrigin=new Dimension(290,100);
            forceTracer=new Tracer(forceOrigin.width,forceOrigin.height,(forceOrigin.width-68),(forceOrigin.width+68));
            energyTracer=new Tracer(energyOrigin.width,energyOrigin.height,(energyOrigin.width-68),(energyOrigin.width+68));
        }
        // Needs block to exist, since it is sized from the block height and placed at x_offset-12
        // and the block top.
        base=new Base(12,block.dim.height,(x_offset-12),(LVL-block.dim.height));
    }
    
    /**
     * Only the master acts on local presses; elsewhere the event is consumed by returning true,
     * and the block moves only through replayed messages.
     */
    public boolean mouseDown(Event evt, int x, int y) {
        if(controller.isMaster==false)
            return true;
        else
            return tango_mouseDown(evt,x,y);
    }
    /**
     * Also called by Oscillator.receive with a null evt, which is never read. The block grab is
     * tested in block coordinates, the tracers against raw canvas points. Several flags can be
     * armed at once. Sends '3' followed by x,y in canvas coordinates.
     */
    public boolean tango_mouseDown(Event evt, int x, int y) {
        if ( block.grab(x-x_offset,y) )
            drag=true;
        else
            drag=false;
        if ( forceTracer.grab(x,y) )
            forceTracer.draggable=true;
        else
            forceTracer.draggable=false;
        
        if ( energyTracer.grab(x,y) )
            energyTracer.draggable=true;
        else
            energyTracer.draggable=false;
        
        //send position
        controller.sendMessage("3" + x + "," + y);
        return false;
    }
    
    public boolean mouseUp(Event evt, int x, int y) {
        if(controller.isMaster==false)
            return true;
        else
            return tango_mouseUp();
    }
    /**
     * Clears only the block flag; the tracer flags stay as they are until the next press sets them
     * again. Sends '4' with no payload.
     */
    public boolean tango_mouseUp() {
        drag=false;
        controller.sendMessage("4");
        return false;
    }
    
    public boolean mouseDrag(Event evt, int x, int y) {
        if(controller.isMaster==false)
            return true;
        else
            return tango_mouseDrag(evt,x,y);
    }
    /**
     * Called by Oscillator.receive for code '5' with a null evt. A pointer exactly at min or max
     * matches none of the three block branches.
     */
    public boolean tango_mouseDrag(Event evt, int x, int y) {
        // The block grab is checked first, so a tracer drag only applies when the block is not
        // being dragged. Outside (min, max) the block is clamped to the nearer limit. Block
        // positions exclude the left margin, as in tango_mouseDown.
        if ( drag && (x-x_offset<max) && ( x-x_offset>min) ) {
            block.location.width=x-x_offset; // block follows the mouse
            repaint();
        }
        else if (drag && (x-x_offset<min) ) {
            block.location.width=min;   // min limit
            repaint();
        }
        else if (drag && (x-x_offset>max)) {
            block.location.width=max;   // max limit
            repaint();
        }
        
        else if ( (forceTracer.draggable==true) && (x<forceTracer.x_max) && (x>forceTracer.x_min) ) {
            if (mode==1) {
                // Inverts F_trace, whose marker sits at origin+(width-50)/2. For example, x=100
                // with origin 40 gives width 55+120=175, index (175-50)/2=62 and a marker at 101,
                // next to the pointer.
                block.location.width=min+2*(x-forceOrigin.width);   // map the trace onto the block
            }
            // Mode 2 plots 70 pixels left of the origin, so 70 is added back: x=110 with origin
            // 110 gives 55+140=195 and index 72.
            if (mode==2)
                block.location.width=min+2*(x-forceOrigin.width+70);   // map the trace onto the block
            repaint();
        }
        
        else if ( (forceTracer.draggable) && (x<forceTracer.x_min)) {
            block.location.width=min;   // min limit
            repaint();
        }
        else if ( (forceTracer.draggable) && (x>forceTracer.x_max)) {
            block.location.width=max;   // max limit
            repaint();
        }
        
        // same for with the energyTracer
        
        else if ( (energyTracer.draggable) && (x<energyTracer.x_max) && (x>energyTracer.x_min) ) {
            // Same inverse mapping against energyOrigin, so both markers move the block alike at
            // equal offsets from their origins.
            if (mode==1) {
                block.location.width=min+2*(x-energyOrigin.width);   // map the trace onto the block
            }
            if (mode==2)
                block.location.width=min+2*(x-energyOrigin.width+70);   // map the trace onto the block
            repaint();
        }
        
        else if ( (energyTracer.draggable) && (x<energyTracer.x_min)) {
            block.location.width=min;   // min limit
            repaint();
        }
        else if ( (energyTracer.draggable) && (x>energyTracer.x_max)) {
            block.location.width=max;   // max limit
            repaint();
        }
        
        // tracing the bounds
        int index=0;
        // Table index under the block, (width-min+5)/2, which equals F_trace's (width-50)/2 while
        // min is 55. It runs from 2 at min to 137 at max, so the plots' i+1 stays inside the
        // filled entries. Widening the bounds makes the graphs show only positions already
        // reached. The '5' message is sent even when no branch moved the block.
        index= (block.location.width-min+5)/2 ;
        if ( (index<block.l_bound))
            block.l_bound=index;
        if ( (index>block.u_bound))
            block.u_bound=index;
        
        //send position
        controller.sendMessage("5" + x + "," + y);
        return false;
    }
    
    /**
     * Scales each curve so the value at the axis end maps to the axis length. In mode 1 with k=1,
     * forcePoints[70]=70 and energyPoints[70]=2450/9800*140=35. Mode 2 shifts the argument by 70
     * so entry 70 is equilibrium. It scales to a 70-pixel half axis: forcePoints runs -70..69,
     * energyPoints[0]=70 and energyPoints[70]=0. With k=0 the divisor is 0, so 0.0/0.0 gives NaN,
     * which casts to 0.
     */
    public void fill_up() {
        if (mode==1) {
            for(int i=0;i<AXS;i++) {
                forcePoints[i]=(int)((double)(force(i))/(double)(force(AXS))*AXS);
                energyPoints[i]=(int)((double)(energy(i))/(double)(energy(AXS))*AXS);
            }
        }
        if (mode==2) {
            for(int i=0;i<AXS;i++) {
                forcePoints[i]=(int)((double)(force(i-70))/(double)(force(70))*70);
                energyPoints[i]=(int)((double)(energy(i-70))/(double)(energy(70))*70);
            }
        }
    }
    
    /**
     * k*x truncated toward zero; only fill_up calls it.
     */
    public int force(int x) {
        int f_0=0;
        f_0=(int)(k*x); // spring force
        return f_0;
    }
    
    /**
     * k*x*x/2 truncated: x=3 with k=1 gives 4.
     */
    public int energy(int x) {
        int epe=0;
        epe=(int)(k*(x*x)*0.5);  // energy stored in the spring
        return epe;
    }
    
    /**
     * Mode 1 draws two AXS-long axes from the origin, each ending in a 6-by-3 arrowhead. Mode 2
     * draws a cross reaching 70 pixels each way, with arrowheads on all four ends, matching the
     * ±70 range of the mode 2 tables.
     */
    public void E_axis(Graphics gtc) {
        gtc.setColor(Style.axesColor);
        if (mode==1) {
            // X axis with arrow
            gtc.drawLine(energyOrigin.width,energyOrigin.height,energyOrigin.width+AXS,energyOrigin.height);
            gtc.drawLine(energyOrigin.width+AXS-6,energyOrigin.height-3,energyOrigin.width+AXS,energyOrigin.height);
            gtc.drawLine(energyOrigin.width+AXS-6,energyOrigin.height+3,energyOrigin.width+AXS,energyOrigin.height);
            
            // Y axis with arrow
            gtc.drawLine(energyOrigin.width,energyOrigin.height,energyOrigin.width,energyOrigin.height-AXS);
            gtc.drawLine(energyOrigin.width,energyOrigin.height-AXS,energyOrigin.width+3,(energyOrigin.height-AXS)+6);
            gtc.drawLine(energyOrigin.width,energyOrigin.height-AXS,energyOrigin.width-3,(energyOrigin.height-AXS)+6);
        }
        if (mode==2) {
            // X axis with arrow
            gtc.drawLine(energyOrigin.width-AXS/2,energyOrigin.height,energyOrigin.width+AXS/2,energyOrigin.height);
            gtc.drawLine(energyOrigin.width-6+70,energyOrigin.height-3,energyOrigin.width+70,energyOrigin.height);
            gtc.drawLine(energyOrigin.width-6+70,energyOrigin.height+3,energyOrigin.width+70,energyOrigin.height);
            gtc.drawLine(energyOrigin.width-70+6,energyOrigin.height-3,energyOrigin.width-70,energyOrigin.height);
            gtc.drawLine(energyOrigin.width-70+6,energyOrigin.height+3,energyOrigin.width-70,energyOrigin.height);
            
            // Y axis with arrow
            gtc.drawLine(energyOrigin.width,energyOrigin.height+70,energyOrigin.width,energyOrigin.height-70);
            gtc.drawLine(energyOrigin.width,energyOrigin.height+70,energyOrigin.width+3,energyOrigin.height+70-6);
            gtc.drawLine(energyOrigin.width,energyOrigin.height+70,energyOrigin.width-3,energyOrigin.height+70-6);
            gtc.drawLine(energyOrigin.width,energyOrigin.height-70,energyOrigin.width+3,energyOrigin.height-70+6);
            gtc.drawLine(energyOrigin.width,energyOrigin.height-70,energyOrigin.width-3,energyOrigin.height-70+6);
        }
    }
    /**
     * Same geometry as E_axis, around forceOrigin.
     */
    public void F_axis(Graphics gtc) {
        gtc.setColor(Style.axesColor);
        if (mode==1) {
            // X axis with arrow
            gtc.drawLine(forceOrigin.width,forceOrigin.height,forceOrigin.width+AXS,forceOrigin.height);
            gtc.drawLine(forceOrigin.width+AXS-6,forceOrigin.height-3,forceOrigin.width+AXS,forceOrigin.height);
            gtc.drawLine(forceOrigin.width+AXS-6,forceOrigin.height+3,forceOrigin.width+AXS,forceOrigin.height);
            
            // Y axis with arrow
            gtc.drawLine(forceOrigin.width,forceOrigin.height,forceOrigin.width,forceOrigin.height-AXS);
            gtc.drawLine(forceOrigin.width,forceOrigin.height-AXS,forceOrigin.width+3,(forceOrigin.height-AXS)+6);
            gtc.drawLine(forceOrigin.width,forceOrigin.height-AXS,forceOrigin.width-3,(forceOrigin.height-AXS)+6);
        }
        if (mode==2) {
            // X axis with arrow
            gtc.drawLine(forceOrigin.width-AXS/2,forceOrigin.height,forceOrigin.width+AXS/2,forceOrigin.height);
            gtc.drawLine(forceOrigin.width+70-6,forceOrigin.height-3,forceOrigin.width+70,forceOrigin.height);
            gtc.drawLine(forceOrigin.width+70-6,forceOrigin.height+3,forceOrigin.width+70,forceOrigin.height);
            gtc.drawLine(forceOrigin.width-70+6,forceOrigin.height-3,forceOrigin.width-70,forceOrigin.height);
            gtc.drawLine(forceOrigin.width-70+6,forceOrigin.height+3,forceOrigin.width-70,forceOrigin.height);
            
            // Y axis with arrow
            gtc.drawLine(forceOrigin.width,forceOrigin.height+70,forceOrigin.width,forceOrigin.height-70);
            gtc.drawLine(forceOrigin.width,forceOrigin.height+70,forceOrigin.width+3,forceOrigin.height+70-6);
            gtc.drawLine(forceOrigin.width,forceOrigin.height+70,forceOrigin.width-3,forceOrigin.height+70-6);
            gtc.drawLine(forceOrigin.width,forceOrigin.height-70,forceOrigin.width+3,forceOrigin.height-70+6);
            gtc.drawLine(forceOrigin.width,forceOrigin.height-70,forceOrigin.width-3,forceOrigin.height-70+6);
        }
    }
    
    public void path(Graphics gt) {
        gt.setColor(new Color(255,150,150));  // the path
        if(mode==1) {
            // The track runs along the block's bottom edge from its left side at min,
            // x_offset+min-dim.width, to its right side at max.
            gt.drawLine(x_offset+min-block.dim.width,block.location.height,x_offset+max,block.location.height);
            
            // print the bounds on the path
            gt.setColor(new Color (255,0,100));
            int width=11; // approximate label character width
            
            gt.setFont(Style.labels2Font);
            gt.drawString("X_MIN",x_offset+min-block.dim.width,block.location.height+12);
            // Pulled left by 11*5/2+2=29 pixels so the label ends near the track end.
            gt.drawString("X_MAX",x_offset+max-width*5/2-2,block.location.height+12);
        }
        
        if (mode==2) {
            gt.drawLine(x_offset+min-block.dim.width,block.location.height,x_offset+max,block.location.height);
            // print the equilibrium line
            gt.setColor(new Color(0,255,255));
            // Spans the footprint the block has when location.width is 190, its starting position
            // in mode 2.
            gt.drawLine(x_offset+190,block.location.height,x_offset+190-block.dim.width,block.location.height);
            
            // print the bounds on the path
            gt.setColor(new Color (255,0,100));
            int width=11; // approximate label character width
            
            gt.setFont(Style.labels2Font);
            gt.drawString("X_MIN",x_offset+min-block.dim.width,block.location.height+12);
            gt.drawString("X_MAX",x_offset+max-width*5/2-2,block.location.height+12);
            // Starts 11*12/4=33 pixels left of that footprint's centre, x_offset+190-dim.width/2.
            gt.drawString("Equilibrium",x_offset+190-block.dim.width/2-width*12/4,block.location.height+12);
        }
    }
    
    /**
     * Draws a sine wave from x_offset to the block's left edge, length L. l_max is 190/L and
     * y_step is L/190, so about 190 segments are drawn. The phase y*l_max/5 reaches 38 radians at
     * the block for any L, so the coils stretch or bunch with the block. The wave is centred on
     * the block's middle with amplitude a third of its height. An L of 0 or less draws nothing.
     */
    public void spring (Graphics gi) {
        
        // sine curve from the wall to the block
        double y=0;
        double l_max=190.0/(block.location.width-block.dim.width);
        double y_step=1.0/l_max;
        for (;y<(block.location.width-block.dim.width);y+=y_step) {
            gi.setColor(new Color(5,4,50).darker());
            gi.drawLine((int)(y)+x_offset,(block.location.height-block.dim.height/2+(int)(Math.sin(y/5.0*l_max)*block.dim.height/3.0)),(int)(y+y_step)+x_offset,(int)((Math.sin((y+y_step)/5.0*l_max)*block.dim.height/3.0)+block.location.height-block.dim.height/2));
        }
    }
    
    /**
     * Joins entry i to i+1 only from block.l_bound to u_bound, so the curve grows as the block
     * explores; equal bounds draw nothing. Screen y is origin minus the entry, so positive values
     * rise. Mode 2 shifts x left 70 so entry 70 lands on the origin.
     */
    public void force(Graphics gtc) {
        gtc.setColor(Style.labelsColor);
        if(mode==1) {
            gtc.drawString("F",forceOrigin.width,(forceOrigin.height-AXS-10));
            gtc.drawString("X",forceOrigin.width+AXS+10,forceOrigin.height);
            gtc.setColor(Style.fg2DiagramColor);
            int i=0;
            for(i=block.l_bound;i<block.u_bound;i++) {
                gtc.drawLine(i+forceOrigin.width,forceOrigin.height-forcePoints[i],i+1+forceOrigin.width,forceOrigin.height-forcePoints[i+1]);
            }
        }
        if(mode==2) {
            gtc.drawString("F",forceOrigin.width,(forceOrigin.height-80));
            gtc.drawString("X",forceOrigin.width+80,forceOrigin.height);
            gtc.setColor(Style.fg2DiagramColor);
            int i=0;
            for(i=block.l_bound;i<block.u_bound;i++) {
                gtc.drawLine(i+forceOrigin.width-70,forceOrigin.height-forcePoints[i],i+1+forceOrigin.width-70,forceOrigin.height-forcePoints[i+1]);
            }
        }
    }
    /**
     * Energy counterpart of force(Graphics), with the same range and offsets.
     */
    public void energy(Graphics gtc) {
        if (mode==1) {
            gtc.setColor(Style.labelsColor);
            gtc.drawString("E",energyOrigin.width,(energyOrigin.height-AXS-10));
            gtc.drawString("X",energyOrigin.width+AXS+10,energyOrigin.height);
            gtc.setColor(Style.fg2DiagramColor);
            int i=0;
            for(i=block.l_bound;i<block.u_bound;i++) {
                gtc.drawLine(i+energyOrigin.width,energyOrigin.height-energyPoints[i],i+1+energyOrigin.width,energyOrigin.height-energyPoints[i+1]);
            }
        }
        if (mode==2) {
            gtc.setColor(Style.labelsColor);
            gtc.drawString("E",energyOrigin.width,(energyOrigin.height-80));
            gtc.drawString("X",energyOrigin.width+80,energyOrigin.height);
            gtc.setColor(Style.fg2DiagramColor);
            int i=0;
            for(i=block.l_bound;i<block.u_bound;i++) {
                gtc.drawLine(i+energyOrigin.width-70,energyOrigin.height-energyPoints[i],i+1+energyOrigin.width-70,energyOrigin.height-energyPoints[i+1]);
            }
        }
    }
    /**
     * Circles the entry (width-50)/2 and stores the centre in forceTracer.location, which
     * tango_mouseDown tests, so the marker can be grabbed only where it was last painted. For
     * example, width 175 in mode 1 gives i=62 and a centre at (101, 108).
     */
    public void F_trace(Graphics gtc) {
        int i=0;
        int offset=0;
        if (mode==1)
            offset=0;
        else
            offset=70;
        i=(block.location.width-50)/2;
        gtc.setColor(new Color(255,105,105));
        gtc.drawOval(i+forceOrigin.width-offset-1,forceOrigin.height-forcePoints[i]-2,2,2);
        gtc.drawOval(i+forceOrigin.width-offset-2,forceOrigin.height-forcePoints[i]-2,4,4);
        gtc.drawOval(i+forceOrigin.width-offset-3,forceOrigin.height-forcePoints[i]-3,6,6);
        forceTracer.location=new Dimension(i+forceOrigin.width-offset-1,forceOrigin.height-forcePoints[i]);
    }
    
    /**
     * Same as F_trace for the energy graph and energyTracer.
     */
    public void E_trace(Graphics gtc) {
        int i=0;
        int offset=0;
        if (mode==1)
            offset=0;
        else
            offset=70;
        i=(block.location.width-50)/2;
        gtc.setColor(new Color(255,105,105));
        gtc.drawOval(i+energyOrigin.width-offset-1,energyOrigin.height-energyPoints[i]-1,2,2);
        gtc.drawOval(i+energyOrigin.width-offset-2,energyOrigin.height-energyPoints[i]-2,4,4);
        gtc.drawOval(i+energyOrigin.width-offset-3,energyOrigin.height-energyPoints[i]-3,6,6);
        energyTracer.location=new Dimension(i+energyOrigin.width-offset-1,energyOrigin.height-energyPoints[i]);
    }
    
    /**
     * Sends every paint through the buffered update.
     */
    public void paint(Graphics g) {
        update(g);
    }
    
    /**
     * Draws into a 400 by 400 offscreen image and copies it with one drawImage; overriding update
     * also skips AWT's default clear, which avoids flicker. Layers run background, track, spring,
     * force graph, energy graph, block, base, so the block covers the spring's end.
     */
    public void update(Graphics g) {
        
        Dimension d = new  Dimension(400,400);
        // offGraphics is tested first so offDimension is never read while null; since d is
        // constant, the buffer is made only once.
        if ( (offGraphics == null) || (d.width != offDimension.width) || (d.height != offDimension.height) ) {
            offDimension = d;
            offImage = createImage(d.width,d.height);
            offGraphics = offImage.getGraphics();
        }
        offGraphics.setColor(Style.bgDiagramColor);
        offGraphics.fillRect(0,0,500,500);
        
        // Add the diff offscreen contents
        if (axis==true)
            path(offGraphics);
        if (spring==true)
            spring(offGraphics);
        
        if(force==true) {
            F_axis(offGraphics);
            force(offGraphics);
            F_trace(offGraphics);
        }
        if (energy==true) {
            E_axis(offGraphics);
            energy(offGraphics);
            E_trace(offGraphics);
        }
        
        // Draw the block
        offGraphics.setColor(Style.fgDiagramColor);
        offGraphics.fillRect(x_offset+(block.location.width-block.dim.width),(block.location.height-block.dim.height),block.dim.width,block.dim.height);
        base.draw(offGraphics,1.0);
        g.drawImage(offImage,0,0,this);
    }
}
