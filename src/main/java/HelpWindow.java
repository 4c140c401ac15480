import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Panel;
import java.awt.TextArea;

/**
 * Frame showing read-only text wrapped to its width, with an optional image above it.
 */
public class HelpWindow extends Frame {

	boolean inAnApplet = true;
	HelpPanel help;
	TextArea textArea;
	Image helpImage;
 	Panel parentPanel;
	String org_str, new_str;
  
  // Constructor for text only window
	public HelpWindow(String title, String infomsg, Dimension size) {

    super();
    setTitle(title);
    setResizable(true);
    
    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    setLayout(gridbag);
 
    c.gridwidth = 1;
    c.gridheight = 1;
    c.fill = GridBagConstraints.BOTH;

    textArea = makeText(infomsg,size);

    gridbag.setConstraints(textArea, c);
    add(textArea);
  
    pack();
    show();
  }

  public HelpWindow(Image hI, 
		String title, String infomsg, Dimension size ) {

		super();		// create Frame
    setTitle(title);
    setResizable(true);
    
    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    setLayout(gridbag);
    
    // REMAINDER ends the row after each component, so the image sits above the text.
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.weightx = 1.0;
    c.weighty = 1.0;
 
		helpImage = hI;

		if (helpImage != null) {
		    // Want not to be able to resize image window
				setResizable(false);
		    help=new HelpPanel(helpImage);
        gridbag.setConstraints(help, c);
		    add(help);
		}

    textArea = makeText(infomsg,size);

    gridbag.setConstraints(textArea, c);
    add(textArea);
  
    pack();
    show();
  }

	private TextArea makeText(String info, Dimension size) {

		// Set font for above
		setFont(Style.helpFont);

		org_str = info;
		
		new_str = formatText(org_str,size.width);

		// TextArea takes rows then columns, so size.height is rows and size.width columns.
		TextArea textArea = new TextArea(size.height, size.width);
		textArea.appendText(new_str);
		
		textArea.setBackground(Style.bgDiagramColor);
		textArea.setEditable(false);
		
		return(textArea);
	}

	public void paint(Graphics g) {
		 
		  // The window keeps the size the user gave it; only its layout is brought up to date.
		  validate();

		  // Try to make the text area fill the visible window...
		  int style = getFont().getSize();
		  // Estimates columns from pixel width, allowing 35 pixels of border and 7/12 of the font
		  // size per character: width 385 at size 12 gives 350/7 = 50 columns. Each row takes 20
		  // pixels.
		  Dimension size = 
			  new Dimension((int) ((size().width-35)
						/(((style*7.0)/12.0))),
					size().height/20);
		  
		  String tmp_str = formatText(org_str,size.width);
		  
		  // Replaces the whole previous text, so new_str must always match what the area shows.
		  textArea.replaceText(tmp_str,0,new_str.length());
	
		  new_str = tmp_str;
		}

  /**
   * Breaks at the last blank within line_width-1 characters; existing line feeds restart the
   * count. A line with no blank inside that limit breaks at the first blank after it.
   */
  String formatText(String str, int line_width) {
  
  		StringBuffer sb = new StringBuffer(str);
  		int i=0;
  
  		while (i < sb.length()) {
  			int j=0;
  			int k=i;

        // Scan to the end of the line, remembering the last blank seen
  			for (; (((i-k) < (line_width-1)) || (j == 0))
  					&& (i < sb.length()) && (sb.charAt(i) != '\n'); i++) {
  				if (sb.charAt(i) == ' ')
  					j=i;
  			}
  			
        // Line too long: turn the last blank into a line feed
  			if ((i < sb.length()) && (sb.charAt(i) != '\n')) {
  				if (j==0) {
  					// Couldn't find a space char
  					// Can happen for a very long string
  					System.out.println("Program error - breaking string");
  				} else {
            sb.setCharAt(j, '\n');
            // Scanning resumes just after the new line feed.
            i = j;
  				}
  			}
  			
  			i++;
  		}
	
  		return(sb.toString());
  }
  
  public boolean handleEvent(Event evt) {
		// Iconifying closes the window too.
		if ((evt.id == Event.WINDOW_ICONIFY) ||
				(evt.id == Event.WINDOW_DESTROY)) {
	    if (inAnApplet) {	
	      this.dispose();
			} else {
				System.exit(0);
			}
		}
		return(super.handleEvent(evt));
	}

}
