import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;

class PlotCanvas extends Canvas
{
	CFD smain;
	Dimension dim;
	Dimension areaSize;
	int NUMCONTOURLEVEL =50;
	int GRIDSTEP=1;//distance between 2 grid points
	int  numCurves;
	boolean mousePosition;
	boolean  MD =false;// mouse drag down
	boolean ContourOK = false;
	int    ccx, ccy, cax, cay,ch,cw;
	double uup,vvp,xxp,yyp,sip;
	int gridx,gridy;
	double scale;
	double Xrange, Yrange;
	double arrowL, arrowW, velocityScale;
	int [] xPoint = new int[3];
	int [] yPoint = new int[3];
	double [][] u;
	double [][] v;
	double [] si; //stream function 
	double [][] xx;
	double [][] yy;
	int	numXVec = 20;
	int	numYVec = 20;
	boolean uniformOn;
	double [][] curves;
	int [] numPts;
	
	String messageSpace =" ";
	String messageToBeSent;
	String messageHead ="4";
	String messageTotalData;
	String messageDOWN ="41";
	String messageUP = "42";
	String messageDRAG = "43";
	String messageBody;
	String messageEnd ="kimd";
	
	PlotCanvas(CFD smain,Dimension Dim) {
		this.smain =smain;
		this.dim =Dim;	
		cw=this.dim.width;  // canvas width
		ch=this.dim.height; // canvas height
		ccx = cw/2; 
		ccy = ch/2; 
		gridx= cw/GRIDSTEP;
		gridy= ch/GRIDSTEP;
		u =  new double[gridy][gridx];
		v =  new double[gridy][gridx];
		// One stream function value per grid point, row-major.
		si = new double [gridy*gridx];
		xx = new double[gridy][gridx];
		yy = new double[gridy][gridx];
		// Room for up to 20 curves per contour level.
		curves = new double[NUMCONTOURLEVEL*20][];
		numPts = new int[NUMCONTOURLEVEL*20];
		Xrange =10.0;
		// scale is pixels per flow unit. A 400 px width with Xrange 10 gives 40, and a height of
		// 300 gives Yrange 7.5.
		scale =  (double)dim.width /Xrange;
		Yrange = Xrange * (double)ch / (double)cw;
		uniformOn = true;
		velocityScale =10.0;
		arrowL = 3.0;
		arrowW = 3.0;
		MD = false;
		resize(dim.width, dim.height);
		setBackground(Color.black);
		}
	
		public void paint(Graphics g){
		g.setColor(Color.blue);
		g.drawLine(ccx,0,ccx,ch);
		g.drawLine(0,ccy,cw,ccy);
		g.drawRect(0,0,cw,ch);
		g.setColor(Color.blue);
		g.drawRect(0, 0, size().width - 1, size().height - 1);
		g.setColor(Color.yellow);
		plotVector(g);
		}
		
		public Dimension minimumSize(){ 
		return new Dimension(320, 240); 
		} 
    		
		public Dimension preferredSize() { 
		return dim;
		}
		
		public boolean mouseMove(Event e, int x, int y) 
		{ 	    int xv,yv; 
			xv=x; 
			yv=y; 
			int mxp,myp; // grid position of cursor
			double Px,Py; //position of cursor
			double Pu,Pv; //velocity of of cursor

			// Mouse y grows downward, while grid row 0 is the bottom row. For example, ch=240 maps
			// mouse y=0 to row 239.
			yv= ch-1-yv;
			// check grid or not
			mxp = xv / GRIDSTEP;
			myp = yv / GRIDSTEP; 
			// With GRIDSTEP 1 every pixel is a grid point, so the interpolating branch is taken
			// only when GRIDSTEP is larger.
			if (xv== mxp*GRIDSTEP && yv == myp*GRIDSTEP )
				{
				// The value is truncated toward zero to two decimals, so 1.237 becomes 1.23 and
				// -1.237 becomes -1.23.
				Px = (int)(xx[myp][mxp]*100)/100.0;
				Py= (int)(yy[myp][mxp]*100)/100.0;
				Pu = (int)(u[myp][mxp]*100)/100.0;
				Pv = (int)(v[myp][mxp]*100)/100.0;
				}
			else	{
				calVelocity(xv, yv);
				Px = (int)(xxp*100)/100.0;
				Py= (int)(yyp*100)/100.0;
				Pu = (int)(uup*100)/100.0;
				Pv = (int)(vvp*100)/100.0;
				}
			 
			smain. status.Pos.setText("(" + Double.toString(Px) +", "+ Double.toString(Py)  +")");
			// uniform flow and one of source are activated, then current flow velocity and 
			// position on plot canvas can be shown
			// otherwise the velocity is zero
			if (smain.numOfSource>0 || smain.uniformflow_main) 
				smain.status.Velocity.setText("(" +Double.toString(Pu) +", "+ Double.toString(Pv)  +")");
			else 
				smain.status.Velocity.setText("(0.0, 0.0)");
			return true; 
		}
		
		public boolean mouseDrag(Event e, int x, int y) {
			int xv,yv; 
			// a drag past the edge stays on the canvas's border
			xv=Math.max(0, Math.min(cw-1, x)); 
			yv=Math.max(0, Math.min(ch-1, y));
			int mxp, myp; // grid position of cursor
			double Px,Py; //position of cursor
			double Pu,Pv; //velocity of of cursor

			// Only the master sends drag updates.
			if (!smain.isMaster) return true;  // Server & client
			if (smain.numOfSource<=0 && !smain.uniformflow_main)  return true;  // check the velocity is 0 or not
				
				yv= ch-1-yv;
				// check grids or not
				mxp = xv / GRIDSTEP;
				myp = yv / GRIDSTEP; 
				if (xv== mxp*GRIDSTEP && yv== myp*GRIDSTEP )
					{
					Px = (int)(xx[myp][mxp]*100)/100.0;
					Py= (int)(yy[myp][mxp]*100)/100.0;
					Pu = (int)(u[myp][mxp]*100)/100.0;
					Pv = (int)(v[myp][mxp]*100)/100.0;
					}
				else	{ // calculate the data of the interpolation
					calVelocity(xv, yv);
					Px = (int)(xxp*100)/100.0;
					Py= (int)(yyp*100)/100.0;
					Pu = (int)(uup*100)/100.0;
					Pv = (int)(vvp*100)/100.0;
					}
				smain. status.Pos.setText("(" +Double.toString(Px) +", "+ Double.toString(Py)  +")");
				smain. status.Velocity.setText("(" +Double.toString(Pu) +", "+ Double.toString(Pv)  +")");
				if (MD==true) {
					// The arrow is drawn directly, outside paint, so a repaint removes it.
					drawVector(getGraphics(),Px,Py,Pu, Pv);
				}
				messageTotalData =Integer.toString(smain.numOfSource);	
				// The message is space separated, for example "4 2 43 1.25 -0.5 0.3 0.0 kimd":
				// head, source count, event code, position, velocity, end marker.
				messageToBeSent = messageHead +messageSpace+messageTotalData+messageSpace+messageDRAG+messageSpace+Double.toString(Px)+messageSpace+Double.toString(Py)+messageSpace+Double.toString(Pu)+messageSpace+Double.toString(Pv) +messageSpace+messageEnd; 
				// refere to CFD.java function send_message(String)
				smain.send_message(messageToBeSent);
			return true;
			}
		
		public boolean mouseDown (Event e, int x, int y) {
			if (!smain.isMaster) return true; 
			// This returns when there are no sources, even if uniform flow is on.
			if (smain.numOfSource<=0) return true;
			MD=true;
			int xv,yv; 
			xv=x;
			yv=y;
			double Px,Py; //position of cursor
			double Pu,Pv; //velocity of of cursor
			yv= ch-1-yv;
			// With the contour plot selected (index 2), no arrow is drawn, and the zeros set here
			// are what gets sent.
			Px=0.0; Py=0.0; Pu=0.0; Pv=0.0;
			// if the choice is to show the contour on PlotCanvas, then no arrow vector should be drawn
			int itmp = smain.plot_type.plotType.getSelectedIndex();
			if (itmp!=2)
			{
				int mxp, myp; // grid position of cursor
				mxp = xv / GRIDSTEP;
				myp = yv / GRIDSTEP; 
				if (xv== mxp*GRIDSTEP && yv == myp*GRIDSTEP )
				{
					Px = (int)(xx[myp][mxp]*100)/100.0;
					Py= (int)(yy[myp][mxp]*100)/100.0;
					Pu = (int)(u[myp][mxp]*100)/100.0;
					Pv = (int)(v[myp][mxp]*100)/100.0;
				}
				else	{
					calVelocity(xv, yv);
					Px = (int)(xxp*100)/100.0;
					Py= (int)(yyp*100)/100.0;
					Pu = (int)(uup*100)/100.0;
					Pv = (int)(vvp*100)/100.0;
				}
				drawVector(getGraphics(),Px,Py,Pu, Pv);
			}
						
			messageTotalData =Integer.toString(smain.numOfSource);	
			messageToBeSent = messageHead +messageSpace+messageTotalData+messageSpace+messageDOWN+messageSpace+Double.toString(Px)+messageSpace+Double.toString(Py)+messageSpace+Double.toString(Pu)+messageSpace+Double.toString(Pv) +messageSpace+messageEnd; 
			smain.send_message(messageToBeSent);
			return true;
			}
		
		public void drawVector(Graphics g, double X,double Y, double Uval, double Vval)
			{
			double RU;
			double value, ctheta, stheta, x, y;
					
			// convert real coordinate to canvas coordinate
			x = X * scale + (double)ccx;
			y = (double)ccy - Y * scale;
			
			// normalize the speed
			value = Math.sqrt(Uval*Uval + Vval*Vval); 
			RU = value*velocityScale;

			// Below one pixel of drawn length only a red dot is drawn. This also returns before
			// the divisions by value below, so a zero speed never divides by zero.
			if (RU < 1.0) {
						 g.setColor(Color.red); 
						 g.drawLine((int)x, (int)y, (int)x, (int)y); 
						 return;
						 }
			stheta = Vval/value;
			ctheta = Uval/value;
			// The length is capped at 1.5*velocityScale pixels. With velocityScale 10 and speed 3,
			// RU=30, so the factor is 15/30=0.5 and the shaft is 15 px long.
			if(RU > 1.5*velocityScale) { // arrow vector should not be more than 1.5 time velocityscale
						 value = 1.5*velocityScale/RU;
						 xPoint[0] = (int)x + (int)(Uval*velocityScale*value);
						 yPoint[0] = (int)y - (int)(Vval*velocityScale*value);
						 g.setColor(Color.yellow); 
						 }
			else{
					xPoint[0] = (int)x + (int)(Uval*velocityScale);
					yPoint[0] = (int)y - (int)(Vval*velocityScale);
					g.setColor(Color.yellow); 
					}	 
			g.drawLine((int)x, (int)y, xPoint[0], yPoint[0]);
			// Heads are drawn only when velocityScale is above 9, which is the "Large vector"
			// setting of 10. The "Small vector" setting of 8 draws shafts only.
			if(velocityScale > 9 )
				{
				// Each barb steps arrowL back along the flow direction and arrowW to either side.
				// The y terms are added because canvas y grows downward.
				xPoint[1] = xPoint[0] - (int)(arrowL * ctheta + arrowW * stheta);  
				yPoint[1] = yPoint[0] + (int)(arrowL * stheta - arrowW * ctheta);
				xPoint[2] = xPoint[0] - (int)(arrowL * ctheta - arrowW * stheta);
				yPoint[2] = yPoint[0] + (int)(arrowL * stheta + arrowW * ctheta);  
				g.drawLine(xPoint[0],yPoint[0],xPoint[1],yPoint[1]);
				g.drawLine(xPoint[0],yPoint[0],xPoint[2],yPoint[2]);
				}

			}
		public void plotVector(Graphics g) {
			if (smain.numOfSource<=0 && !smain.uniformflow_main)  return;
			switch (smain.plotType_main)
			{
				case 0: //Large vector";
					{
					int x1,y1;
					numXVec = 20;
					numYVec = 20;
					velocityScale =10.0;
					// The grid must be at least numXVec by numYVec, otherwise the step is 0 and
					// the loop never advances. With a 400 px width, every 20th column gets an
					// arrow.
					int xstep = gridx / numXVec;
					int ystep = gridy / numYVec;
					for (y1 = 0; y1 < gridy; y1+=ystep)
						for (x1 = 0; x1 < gridx; x1+= xstep)
							drawVector(g, xx[y1][x1],yy[y1][x1], u[y1][x1], v[y1][x1]);
					return;
					}
				case 1:   // "Small vector"
					{
					int x1,y1;
					numXVec = 20;
					numYVec = 20;
					velocityScale =8.0;
					int xstep = gridx / numXVec;
					int ystep = gridy / numYVec;
					for (y1 = 0; y1 < gridy; y1+=ystep)
						for (x1 = 0; x1 < gridx; x1+=xstep)
							drawVector(g, xx[y1][x1],yy[y1][x1], u[y1][x1], v[y1][x1]);
					return;
					}		
				case 2://"Contour (Streamline)":
					{
					int i,j,px1,py1,px2,py2;
					// Contours are recomputed only after calVelocity() has cleared ContourOK.
					if (!ContourOK) calContour(); 
					
					g.setColor(Color.green);
					for (j = 0; j < numCurves; j++) 
						{
						px1 = (int)curves[j][0];
						// Curve y counts up from the bottom, so it is flipped against the canvas
						// height.
						py1 = ch - (int)curves[j][1];
						for (i = 2; i < numPts[j]; i += 2)
							{
							px2 = (int)curves[j][i];
							py2 = ch - (int)curves[j][i + 1];
							g.drawLine(px1, py1, px2, py2);
							px1 = px2;
							py1 = py2;
							}
						}//  for j loop
					return;
					}
				default: return;
			}// switch
		}//plotvector()
		
			
		public void calContour()
			{
			int i, j;
			double v, max, min,increment;
			IsoCurve cd = new IsoCurve(si, gridx, gridy);
			// get the maxmum stream function for plotting
			max = si[0];
			// si is assumed to hold at least one value. If the largest value is 0, the increment
			// is 0 and every level is 0.
			for (j = 1; j<gridx*gridy; j++) if (si[j] > max) max = si[j];
			if (max > 10.0) max = 10.0;
			max = 2.0 *max;
			min = -max/2.0;
			increment = max/(NUMCONTOURLEVEL-1);
			numCurves = 0;
			// i runs 0..NUMCONTOURLEVEL inclusive, giving 51 levels. When the largest si is 3, max
			// becomes 6 and min -3, so the increment is 6/49 and the levels run from -3 to about
			// 3.12.
			for (i = 0; i <= NUMCONTOURLEVEL && numCurves < NUMCONTOURLEVEL*20; i++) 
				{
				v = i * increment+min;
				cd.setValue(v);
				// IsoCurve may return several curves for one level. Each curve is an array of x,y
				// pairs in grid units, and null ends the level. Storage stops at
				// NUMCONTOURLEVEL*20 curves.
				while ((curves[numCurves] = cd.getCurve()) != null) 
					{ 
					numPts[numCurves] = curves[numCurves].length;
					for (j = 0; j < numPts[numCurves]; j++) { 
					// convert value to canvas coordinate
					curves[numCurves][j] = curves[numCurves][j] * GRIDSTEP ; 
					}
					numCurves++;
					if (numCurves >= NUMCONTOURLEVEL*20) break;
					}
				}
			ContourOK = true;	
			}
		public void calPlotContour(Graphics g1){
			int i, j,px1,py1,px2,py2;
			double v, max, min,increment;
			IsoCurve cd = new IsoCurve(si, gridx, gridy);
			// get the maxmum stream function for plotting
			max = si[0];
			for (j = 1; j<gridx*gridy; j++) if (si[j] > max) max = si[j];
			// Unlike calContour, the cap here is 5, and each curve is drawn as soon as it is
			// scaled.
			if (max > 5.0) max = 5.0;
			max = 2.0 * max;
			min = -max/2.0;
			increment = max/(NUMCONTOURLEVEL-1);
			g1.setColor(Color.green);
			numCurves = 0;
			for (i = 0; i <= NUMCONTOURLEVEL && numCurves < NUMCONTOURLEVEL*20; i++) {
				v = i * increment+min;
				cd.setValue(v);
				while ((curves[numCurves] = cd.getCurve()) != null) { 
					numPts[numCurves] = curves[numCurves].length;
						for (j = 0; j < numPts[numCurves]; j++) { 
						// convert value to canvas coordinate
						curves[numCurves][j] = curves[numCurves][j] * GRIDSTEP ;
						}
					px1 = (int)curves[numCurves][0];
					py1 = ch - (int)curves[numCurves][1];
					for (j = 2; j < numPts[numCurves]; j += 2)
							{
							px2 = (int)curves[numCurves][j];
							py2 = ch - (int)curves[numCurves][j + 1];
							g1.drawLine(px1, py1, px2, py2);
							px1 = px2;
							py1 = py2;
						  } //j loop
					numCurves++;
					if (numCurves >= NUMCONTOURLEVEL*20) break;
					}
				}
			ContourOK = true;	
		}// calPlotContour()
		
		// calculate velocity of all area in the canvas
		public void calVelocity() {
			Graphics g1;
			g1 = getGraphics();
			g1.setColor(Color.red);
			// The message is drawn straight onto the canvas and stays until the next repaint.
			g1.drawString("Caculating...., Please wait a moment!",cw/4,ch/2);
			int tmp, i, j,m;
			double delta_U,delta_V,delta_Si,velocity;
			double Re,Im,Re1,Im1;
			double theta;
			double temp_delta, xdist,ydist, rdist2;
			double pi = 4.0 * Math.atan(1.0);
			double stheta,ctheta;
				
			if (smain.uniformflow_main) {
				velocity = smain.velocity_main;
				theta = smain.direction_main/ 180.0*pi;
				stheta = Math.sin(theta);
				ctheta = Math.cos(theta);
				double uflow = velocity * ctheta;
				double vflow = velocity * stheta;
				// initialize the velocity data
				for (j = 0; j < gridy; j++) { // coordinate x data of each point in the canvas
					tmp = j*gridx;
					for ( i = 0; i < gridx; i++) {
						u[j][i] = uflow;
						v[j][i] = vflow;
						xx[j][i] = (double)(i * GRIDSTEP- ccx)/scale;
						yy[j][i] = (double)(j *GRIDSTEP- ccy)/scale;
						// Uniform flow stream function is u*y - v*x. si is stored row-major at
						// j*gridx+i.
						si[tmp+i] = u[j][i]*yy[j][i] -v[j][i]*xx[j][i];
					}//i
				}//j
			}//if
			else{
				theta=0.0; stheta = 0.0; ctheta=1.0;
				// initialize the velocity data
				for (j = 0; j<gridy; j++) { // coordinate x data of each point in the canvas
					tmp = j*gridx;
					for ( i = 0; i<gridx; i++) {
						u[j][i] = 0.0;
						v[j][i] = 0.0;
						xx[j][i] = (double)(i*GRIDSTEP- ccx)/scale;
						yy[j][i] = (double)(j*GRIDSTEP- ccy)/scale;
						si[tmp+i] =0.0;
					  }//i
					}//j	
			 }// else	
		
			for ( m = 0; m<smain.numOfSource; m++) {
				switch (smain.sourceIndex[m]){
					case 0: //source;
						for (j = 0; j < gridy; j++) { // coordinate x data of each point in the canvas
							tmp = j*gridx;
							for ( i = 0; i<gridx; i++){
								// the distance from point xx[j][i] to the centre of the source
								xdist = xx[j][i]-smain.SX[m] ;
								ydist = yy[j][i]-smain.SY[m] ;
								rdist2 = Math.sqrt(xdist*xdist+ydist*ydist);
								// Inside one pixel of an element the point is set to zero
								// outright, wiping out the uniform flow and every element added
								// before this one. Only elements later in the list still add to
								// it.
								if  (rdist2*scale <1.0) { //assue velocity  0 inside the source point;
									delta_U = delta_V = delta_Si = 0.0;
									u[j][i] = v[j][i] = si[j*gridx+i]=  0.0;
									}
								else{
									temp_delta = smain.sourceStrength[m]/rdist2;
									delta_U = temp_delta * xdist/rdist2;
									delta_V = temp_delta * ydist/rdist2;
									// asin alone gives an angle in [-pi/2, pi/2], so the x<0 cases
									// are mirrored to cover the full circle. For example,
									// xdist=-1, ydist=0 gives asin 0, which becomes pi.
									temp_delta = Math.asin(ydist/rdist2);
									if(xdist<0.0){
										if (ydist>=0.0) temp_delta = pi - temp_delta;
										else if(ydist<0.0) temp_delta =  -temp_delta - pi;
										}
									// The angle is measured from the uniform flow direction and
									// wrapped back into (-pi, pi], so the stream function jumps
									// only once, along the line behind the source.
									delta_Si = temp_delta-theta;							
									if (delta_Si > pi ) delta_Si -= 2.0* pi;
									else if(delta_Si <= -pi ) delta_Si += 2.0* pi;
									delta_Si = 	 smain.sourceStrength[m]*delta_Si;
									}
                			   u[j][i] += delta_U;	// Ui+Uin
							   v[j][i] += delta_V;	// Vi+Vin
							   si[j*gridx+i] += delta_Si;
					  	    } // i loop
                  		} // j loop
						break;
					case 1://"Sink":
						for (j = 0; j<gridy; j++) { // coordinate x data of each point in the canvas
							tmp = j*gridx;
							for ( i = 0; i<gridx; i++) {
							// the distance from point xx[j][i] to the centre of the source
								xdist = xx[j][i]-smain.SX[m] ;
								ydist = yy[j][i]-smain.SY[m] ;
								rdist2 = Math.sqrt(xdist*xdist+ydist*ydist);
								if  (rdist2*scale <1.0) { //assue velocity  0 inside the source point;
									delta_U = delta_V = delta_Si = 0.0 ;
									u[j][i] = v[j][i] = si[j*gridx+i]= 0.0;
								   }
								else{
									temp_delta = smain.sourceStrength[m]/rdist2; //qm/2pi
									delta_U = temp_delta * xdist/rdist2;
									delta_V = temp_delta * ydist/rdist2;
									temp_delta = Math.asin(ydist/rdist2);
									if(xdist<0.0){
										if (ydist>=0.0) temp_delta = pi - temp_delta;
										else if(ydist<0.0) temp_delta =  -temp_delta - pi;
									}
									delta_Si = temp_delta-theta;							
									if (delta_Si > pi ) delta_Si -= 2.0* pi;
									else if(delta_Si <= -pi ) delta_Si += 2.0* pi;
									delta_Si = 	 smain.sourceStrength[m]*delta_Si;
								}//else
                				u[j][i] -= delta_U;	// Ui+Uin
							   	v[j][i] -= delta_V;	// Vi+Vin
							   	si[j*gridx+i] -= delta_Si;
							 } //i
						}//j
						break;
					case 2://"Vortex":
						for (j = 0; j<gridy; j++) { // coordinate x data of each point in the canvas
							tmp = j*gridx;
							for ( i = 0; i<gridx; i++) {
							// the distance from point xx[j][i] to the centre of the source
								xdist = xx[j][i]-smain.SX[m] ;
								ydist = yy[j][i]-smain.SY[m] ;
								rdist2 = Math.sqrt(xdist*xdist+ydist*ydist);
								if  (rdist2*scale <1.0) { //assue velocity  0 inside the source point;
									delta_U = delta_V = delta_Si = 0.0;
									u[j][i] = v[j][i] = si[j*gridx+i]= 0.0;
								}
								else{
									temp_delta = smain.sourceStrength[m]/rdist2; //qm/2pi
									// Here rdist2 is the plain distance, so
									// strength*ydist/rdist2/rdist2 is strength*y/r². The swirl
									// comes from subtracting this from u and adding the x term to
									// v.
									delta_U = temp_delta * ydist/rdist2;
									delta_V = temp_delta * xdist/rdist2;
									delta_Si = smain.sourceStrength[m]* Math.log(rdist2);
								} // else
								u[j][i] -= delta_U;	// Ui+Uin
							   	v[j][i] += delta_V;	// Vi+Vin
							   	si[j*gridx+i] -= delta_Si;
							}//i
						}//j
						break;
					case 3://doublett
						for (j = 0; j<gridy; j++) { // coordinate x data of each point in the canvas
							tmp = j*gridx;
							for ( i = 0; i<gridx; i++) {
							// the distance from point xx[j][i] to the centre of the source
								xdist = xx[j][i]-smain.SX[m] ;
								ydist = yy[j][i]-smain.SY[m] ;
								
								// the xdist,ydist should move to U||x-axis
								rdist2 = xdist*ctheta + ydist* stheta;
								ydist = ydist*ctheta -xdist* stheta;
								xdist = rdist2;
								// now the xdist,ydist has moved to U||x-axis
								
								// calculate the stream function
								rdist2 = xdist*xdist +ydist*ydist;
								if  (Math.sqrt(rdist2)*scale <1.0) { //assue velocity  0 inside the source point;
									delta_U = delta_V = delta_Si = 0.0;
									u[j][i] = v[j][i] = si[j*gridx+i]= 0.0;
								}
								else{
									// The velocity is strength*(x²-y², 2xy)/r⁴ in the rotated
									// frame. It is then rotated back to canvas axes before being
									// subtracted.
									temp_delta = smain.sourceStrength[m]/(rdist2*rdist2); 
									Re = temp_delta*(xdist*xdist-ydist*ydist);
									Im = temp_delta*ydist*xdist*2.0;
									// move  Re and Im to x||U, y-axi is perpendicular
									Re1 =  Re*ctheta - Im* stheta;
									Im1 =  Im*ctheta + Re* stheta ;
									delta_U =Re1 ;
									delta_V = Im1;
									delta_Si = smain.sourceStrength[m]*ydist/rdist2;
								} // else
								u[j][i] -= delta_U;	// Ui+Uin
							   	v[j][i] -= delta_V;	// Vi+Vin
							   	si[j*gridx+i] -= delta_Si;
							}//i
						}//j
						break;
						
					default:
						break;
				}//switch
			  } // for m
			// The stream function has changed, so the next contour plot must rebuild its curves.
			ContourOK = false;
			}// cavVelocity
		
	
		// calculate the velocity at one canvas point
		public void calVelocity(int x, int y) {
			// With no flow this returns early, so uup, vvp, xxp, yyp and sip keep whatever they
			// held before.
			if (smain.numOfSource<=0 && !smain.uniformflow_main)  return;
			
			int m;
			double delta_U,delta_V,delta_Si,velocity;
			double theta;
			double temp_delta, xdist,ydist, rdist2;
			double pi = 4.0 * Math.atan(1.0);
			double stheta,ctheta;
			double Re,Im,Re1,Im1;
			if (smain.uniformflow_main) {
				velocity = smain.velocity_main;
				theta = smain.direction_main/ 180.0*pi;
				stheta = Math.sin(theta);
				ctheta = Math.cos(theta);
				double tmpu = velocity * ctheta;
				double tmpv = velocity * stheta;
				uup = tmpu;	vvp = tmpv;
				xxp = (double)(x - ccx)/scale;
				yyp  = (double)(y - ccy)/scale;
				sip = uup*yyp -vvp*xxp;
				}//if
			else{
				theta=0.0; stheta = 0.0; ctheta=1.0;
				uup = vvp = 0.0;
				xxp = (double)(x - ccx)/scale;;
				yyp  = (double)(y- ccy)/scale;
				sip =0.0;
				 }// else
			for ( m = 0; m<smain.numOfSource; m++) {
				switch (smain.sourceIndex[m]){
					case 0: //source;
							// the distance from the point to the centre of the source
								xdist = xxp-smain.SX[m] ;
								ydist = yyp-smain.SY[m];
								rdist2 = Math.sqrt(xdist*xdist+ydist*ydist);
							if  (rdist2*scale <1.0) { //assue velocity  0 inside the source point;
								delta_U = delta_V = delta_Si = 0.0 ;
								vvp = uup=0.0;
								sip = 0.0;
								} //if
							else{
								temp_delta = smain.sourceStrength[m]/rdist2;
								delta_U = temp_delta * xdist/rdist2;
								delta_V = temp_delta * ydist/rdist2;
								temp_delta = Math.asin(ydist/rdist2);
								if(xdist<0.0){
									if (ydist>=0.0) temp_delta = pi - temp_delta;
									else if(ydist<0.0) temp_delta =  -temp_delta - pi;
								}// if
								delta_Si = temp_delta-theta;	
								if (delta_Si > pi ) delta_Si -= 2.0* pi;
								else if(delta_Si <= -pi ) delta_Si += 2.0* pi;
								delta_Si = smain.sourceStrength[m]*delta_Si;
							}// else
							  	uup += delta_U;	// Ui+Uin
							   	vvp += delta_V;	// Vi+Vin
							   	sip += delta_Si;
							break;
					case 1://"Sink":
						// the distance from the point to the centre of the source
							xdist = xxp-smain.SX[m] ;
							ydist = yyp -smain.SY[m] ;
							rdist2 = Math.sqrt(xdist*xdist+ydist*ydist);
						
							if  (rdist2*scale <1.0) { //assue velocity  0 inside the source point;
								delta_U = delta_V = delta_Si = 0.0 ;
								uup = vvp =0.0;
								sip = 0.0;
								} 
							else{
								temp_delta = smain.sourceStrength[m]/rdist2; //qm/2pi
								delta_U = temp_delta * xdist/rdist2;
								delta_V = temp_delta * ydist/rdist2;
								temp_delta = Math.asin(ydist/rdist2);
								if(xdist<0.0){
									if (ydist>=0.0) temp_delta = pi - temp_delta;
									else if(ydist<0.0) temp_delta =  -temp_delta - pi;
								}
								delta_Si = temp_delta-theta;	
								if (delta_Si > pi ) delta_Si -= 2.0* pi;
								else if(delta_Si <= -pi ) delta_Si += 2.0* pi;
								delta_Si = smain.sourceStrength[m]*delta_Si;
							}//else
							  	uup -= delta_U;	// Ui+Uin
							   	vvp -= delta_V;	// Vi+Vin
							   	sip -= delta_Si;
								break;
					
					case 2://"Vortex":
						// the distance from the point to the centre of the source
							xdist = xxp-smain.SX[m] ;
							ydist = yyp -smain.SY[m];
							rdist2 = Math.sqrt(xdist*xdist+ydist*ydist);
						
							if  (rdist2*scale <1.0) { //assue velocity  0 inside the source point;
								delta_U = delta_V = delta_Si = 0.0 ;
								uup  = vvp =0.0;
								sip = 0.0;
							}
							else{ 
								temp_delta = smain.sourceStrength[m]/rdist2; //qm/2pi
								delta_U = temp_delta * ydist/rdist2;
								delta_V = temp_delta * xdist/rdist2;
								delta_Si = smain.sourceStrength[m]* Math.log(rdist2);
								}
							 	uup -= delta_U;	// Ui+Uin
							   	vvp  += delta_V;	// Vi+Vin
							   	sip  -= delta_Si;
							   
						break;
					
					case 3://doublett
						// the distance from the point to the centre of the source
							xdist = xxp-smain.SX[m] ;
							ydist = yyp -smain.SY[m];
							// the xdist,ydist should move to U||x-axis
							rdist2 = xdist*ctheta + ydist* stheta;
							ydist = ydist*ctheta -xdist* stheta;
							xdist = rdist2;
							rdist2 = xdist*xdist +ydist*ydist;
							if  (Math.sqrt(rdist2)*scale <1.0) { //assue velocity  0 inside the source point;
								delta_U = delta_V = delta_Si = 0.0 ;
								uup = vvp = 0.0;
								sip = 0.0;
								}
							else{
								temp_delta = smain.sourceStrength[m]/(rdist2*rdist2); 
								Re = temp_delta*(xdist*xdist-ydist*ydist);
								Im = temp_delta*ydist*xdist*2.0;
								// move  Re and Im to x||U, y-axi is perpendicular
								Re1 =  Re*ctheta - Im* stheta;
								Im1 =  Im*ctheta + Re* stheta ;
								delta_U = Re1;
								delta_V = Im1;
								delta_Si = smain.sourceStrength[m]*ydist/rdist2;
							}//else
							  
							  	uup -= delta_U;	// Ui+Uin
							   	vvp -= delta_V;	// Vi+Vin
							   	sip -= delta_Si;
						break;
						
					default:
							break;
				}//switch
			  } // for m
			}// cavVelocity			
		
		
}// class PlotCanvas
