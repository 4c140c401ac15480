/*
 * Bottom strip with two buttons that open a description window and a numerical window. handleEvent
 * builds each window on the first click of its button and reuses it after that, showing it again
 * if it was hidden. update passes the current vectors to the numerical panel, but only once that
 * panel exists.
 */
import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Panel;
import java.awt.SystemColor;

	class ButtonBar extends Panel {

    		Button credits,numerics;
    		MyFrameBase creditframe,numericframe;
    		MyDescriptionPanel creditsinterior;
    		MyNumericsPanel numericsinterior;
    		Color hue;
    	
    
    		ButtonBar(Color color){
     			setBackground(color);
      			credits = new Button();
     			numerics = new Button();
     			// the buttons keep the system's colour, not the bar's
     			credits.setBackground(SystemColor.control);
     			numerics.setBackground(SystemColor.control);
      			setLayout(new FlowLayout());
      			credits.setLabel("Description");
      			numerics.setLabel("Numerical Info.");
      			add(credits);
      			add(numerics);
    		}
 
    		/**
    		 * Calls made before the first click on "Numerical Info." do nothing.
    		 */
    		public void update(Vector3D a, Vector3D b, Pseudovector c){
    			if(numericsinterior != null) {
    				numericsinterior.update(a,b,c);
    			}
    		}
    
    		/**
    		 * Old AWT event path: action events from the two buttons are matched by target, and
    		 * every event is still handed on to the superclass.
    		 */
    		public boolean handleEvent(Event evt){
    			Object target = evt.target;
    			if(evt.id == Event.ACTION_EVENT){
    				if(target == credits){
     					if (creditframe == null) {
     						creditsinterior = new MyDescriptionPanel();
     						creditframe = new MyFrameBase(creditsinterior);
     						creditframe.setTitle("Description");
     						creditframe.resize(400,300);
     						creditframe.show();
     					}
     					// Reopens a window the user has closed; on the first click it is already
     					// visible from show above.
     					if(!creditframe.isVisible()){
     						creditframe.show();
     					}
    				}
    				
    				if(target == numerics){
      					if (numericframe == null) {
     						numericsinterior = new MyNumericsPanel();
     						numericframe = new MyFrameBase(numericsinterior);
     						numericframe.resize(250,500);
     						numericframe.show();
      					}
      					if(!numericframe.isVisible()){
      						numericframe.show();
      					}
    				}
   			}	
    			return super.handleEvent(evt);
   		}
    
   		
	}
