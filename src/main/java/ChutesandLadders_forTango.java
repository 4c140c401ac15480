import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;

import mellatix.tango.TAgent;
import mellatix.tango.TControlListener;
import mellatix.tango.TDataListener;
import mellatix.tango.TLAgentApplet;
import mellatix.tango.TangoException;

public class ChutesandLadders_forTango extends Applet
    implements TDataListener, TControlListener  
{

  private Image backgroundImage;
  TAgent agent;

  // to send various things
  boolean next_message = true;
  int message_type;
  int DIE_SEND = -1, PLAYER_SEND =-2, LOC_SEND=-3, WIN_SEND=-4, 
      SOUND_SEND=-5, NUM_PLAYERS_INC=-6, NUM_PLAYERS_T = -7, NAME = -8,
      player_won = -9;

  boolean AM_I_MASTER, CANMOVE=true;
  int I_AM_PLAYER, Number_of_players;
  int Max = 10,Max_Number_of_players = 4, maxboard =101, Die_size = 50;
  int current = -1, hit = -1, current_board = -1, hit_board = -1;
  int hit_boarda, current_boarda;
  int xofs, yofs; 
  int xs = 50, ys = 500;
  int TOTAL_PLAYERS_SEND = -10, NUM_PLAYERS_DEC = -11;
  int board_size = 50, boardl = board_size/5, player_size = 17;
  int oldx=-1, oldy=-1, oldboard=-1, oldboarda;
  int die, playert;
  int maxc = 22, chutes_ladders[] = new int[maxc],
  goto_chutes_ladders[]=new int[maxc];
  boolean win = false;
  Font f = new Font("TimesRoman", Font.BOLD, 18);
  boolean in_a_ladder = false;
  int jumps = 10;

  mCircle player[];
  mRectangle board[];
  mDie Die; // this is the die

  public void init()
    {
	// initiate the agent from Tango specification

	try {

	    agent = new TAgent(new TLAgentApplet(this));
	    agent.addTDataListener(this);
	    agent.addTControlListener(this);

	    AM_I_MASTER = agent.isMaster();
	    
	} catch ( TangoException x ) {

	    x.printStackTrace();
	}

	this.setBackground(Color.white);
	this.setForeground(Color.black);

	//chutes_ladders.gif holds the chutes and ladders board and is
	//loaded from the document base

	backgroundImage=this.getImage(this.getDocumentBase(),
				      "chutes_ladders.gif");
	
	int i=0,k=0,l=0,m=0;
	board = new mRectangle[maxboard];
	while (k<10)
	  {
	    // the alternating makes it so that you actually travel in
	    // a square block instead of continually going to the right.

	    for(i=1;i<11;i++)
	      {
		l=l+1;
		if (k%2==0)
		  {
		    board[l]=new mRectangle(xs+(i-1)*board_size,
					    ys-k*board_size,
					    board_size,board_size,0,l);
		  }
		else
		  {
		    m=10*(k+1)-i+1;
		    board[l]=new mRectangle(xs+(i-1)*board_size,
					    ys-k*board_size,
					    board_size,board_size,0,m);
		  }
	      }
	    k=k+1;
	  }
	    
	m = 0;
	board[m] = new mRectangle(xs-board_size,ys,
				   board_size,board_size,9,m);
	board[m].setColor(Color.blue); // Just so something is showing
                                       // in this box.

	player = new mCircle[Max]; // Max set to 10
	
	player[0]=new mCircle(board[m].x + boardl, 
			      board[m].y + boardl,
			      player_size,player_size,0,m);
	//Blue is the first player
	player[0].setColor(Color.blue);

	player[1]=new mCircle(board[m].x + 3*boardl, 
			      board[m].y + boardl,
			      player_size,player_size,1,m);
	//Red is the second player
	player[1].setColor(Color.red);

	player[2]=new mCircle(board[m].x + boardl, 
			      board[m].y + 3*boardl,
			      player_size,player_size,2,m);
	//Black is the third player
	player[2].setColor(Color.black);

	player[3]=new mCircle(board[m].x + 3*boardl, 
			      board[m].y + 3*boardl,
			      player_size,player_size,3,m);
	//Green is the fourth player
	player[3].setColor(Color.green);

	// I_AM_PLAYER is just a flag that is is not a master but didn't
	// get a piece assigned yet.  If a third or fourth player joins
	// the original player (the master) will see what the number of
	// players is and the new player will then join that group and
	// play with that piece. It is also important to note that the
	// player whose turn it is will be sending various things out and
	// I_AM_PLAYER needs to match the color that is selected for
	// playing.

	//the 1 + makes sure you never get a zero on a die roll

	die = 1+(int)(Math.random()*6);

	if ((AM_I_MASTER == false) && (Number_of_players < 
				       Max_Number_of_players) )
	  {
	    // a joining player that is allowed to move sends its
	    // first die roll, before the master's answer to its
	    // joining can come between the two messages
	    agent.send(stringToBytes(String.valueOf(DIE_SEND)));
	    agent.send(stringToBytes(String.valueOf(die)));
	    Number_of_players = Number_of_players + 1; 
	    agent.send(stringToBytes(String.valueOf(NUM_PLAYERS_INC)));
	    agent.send(stringToBytes(String.valueOf(Number_of_players)));
	    I_AM_PLAYER = -100;
	  }
	else if(AM_I_MASTER == false)
	  CANMOVE = false;
	//These are the locations that have "traps" associated
	//with them on the chutes and ladder board

	// Going down chute

	chutes_ladders[1] = 98; goto_chutes_ladders[1] = 78; 
	chutes_ladders[2] = 95; goto_chutes_ladders[2] = 75;
	chutes_ladders[3] = 93; goto_chutes_ladders[3] = 73;
	chutes_ladders[4] = 87; goto_chutes_ladders[4] = 24;
	chutes_ladders[5] = 64; goto_chutes_ladders[5] = 60;
	chutes_ladders[6] = 62; goto_chutes_ladders[6] = 19;
	chutes_ladders[7] = 56; goto_chutes_ladders[7] = 53;
	chutes_ladders[8] = 49; goto_chutes_ladders[8] = 11;
	chutes_ladders[9] = 47; goto_chutes_ladders[9] = 26;
	chutes_ladders[10] = 16; goto_chutes_ladders[10] = 6;

	// Going up ladder

	chutes_ladders[11] = 80; goto_chutes_ladders[11] = 100; 
	chutes_ladders[12] = 71; goto_chutes_ladders[12] = 91;
	chutes_ladders[13] = 51; goto_chutes_ladders[13] = 67;
	chutes_ladders[14] = 36; goto_chutes_ladders[14] = 44;
	chutes_ladders[15] = 28; goto_chutes_ladders[15] = 84;
	chutes_ladders[16] = 21; goto_chutes_ladders[16] = 42;
	chutes_ladders[17] = 9;  goto_chutes_ladders[17] = 31;
	chutes_ladders[18] = 4;  goto_chutes_ladders[18] = 14;
	chutes_ladders[19] = 1;  goto_chutes_ladders[19] = 38;
	
	playert = 0;

	Die = new mDie(2,2,Die_size-1,Die_size-1);
	Die.setColor(Color.black);
	this.repaint();

    }

  // draws the board, the pieces and the die

  public void paint(Graphics g)
  {
      int count_t;
      if (win == true)
      {
	  // when a player wins this shows who has just won

	  g.setFont(f);

	  if (player_won == 0){
	      g.setPaintMode();
	      g.setColor(Color.blue);
	      g.drawString("Blue has just won!",100,30);
	      Die.paint(g);
	  }
	  else if (player_won == 1)
	  {
	      g.setColor(Color.red);
	      g.drawString("Red has just won!",100,30);
	      Die.paint(g);
	  }
	  else if (player_won == 2)
	  {
	      g.setColor(Color.black);
	      g.drawString("Black has just won!",100,30);
	      Die.paint(g);
	  }
	  else if (player_won == 3)
	  {
	      g.setColor(Color.green);
	      g.drawString("Green has just won!",100,30);
	      Die.paint(g);
	  }
	  this.stop();
      }

      g.setColor(getForeground());
      // you need to draw the Die because the player numbers got 
      // cleared when the win screen came then last re-paint() made
      // it lose the players
      Die.paint(g);
      g.setColor(getForeground());
      g.drawRect(0, 0, size().width-1, size().height-1);
      
      g.drawImage(backgroundImage, 50, 50, this);

      // only draw the players that exist

      if(Number_of_players >= Max_Number_of_players)
	  count_t = Max_Number_of_players - 1;
      else
	  count_t = Number_of_players;

      for(int ii=0;ii<=count_t;ii++)   
	player[ii].paint(g);

      if (win == true)
      {
	  Die.Number(g,die, player_won);
	  g.setColor(getForeground());
      }

      Die.Number(g,die,playert);
      g.setColor(getForeground());
      Die.paint(g);
  }

  // this just draws a black boundary around the applet

  public void drawBoundary()
  {
      Graphics gb = this.getGraphics();
      gb.setColor(getForeground());
      gb.drawRect(0, 0, size().width-1, size().height-1);
      gb.dispose();
  }

  public boolean mouseMove(Event evt, int x, int y)
  {
      hit = -1; hit_board = -1; hit_boarda = -1;
      Graphics g = this.getGraphics();
      g.setXORMode(Color.cyan);

      // only the master can move a piece on his turn
      // and if it is a players turn, then only that players color
      // can be dragged.

      if ( ((playert == 0) && (AM_I_MASTER == true)) ||
	(
	 (playert != 0) && (AM_I_MASTER == false) && (win == false) && 
	 (CANMOVE == true)
	 ))
      {
	  // check to see if the mouse is inside the piece of the
	  // player whose turn it is, and only if this participant
	  // is that player.

	  for(int i = 0; i <= Number_of_players; i++)
	    if (
		(playert == I_AM_PLAYER) && 
		player[i].isInside(x,y) && (player[i].col == playert) &&
		(win == false))
	      {
		hit = i;
		break;
	      }

	  // Now find the new board location

	  for (int i = 0; i<maxboard; i++)
	    if(board[i].isInside(x,y))
	      {
		hit_board = i;
		hit_boarda = board[i].actual_board_location;
		break;
	      }

	  // this just makes sure all the locations have a touch of color

	  player[0].setColor(g, Color.blue);
	  player[1].setColor(g, Color.red);
	  player[2].setColor(g, Color.black);
	  player[3].setColor(g, Color.green);
      }

      g.dispose();
      return true;
  }

  public boolean mouseDown(Event evt, int x, int y)
  {

      // This checks to see where the mouse is
      current = hit; current_board = hit_board;
      current_boarda = hit_boarda;

      if (current != -1)
	{
	    xofs = player[current].x - x;
	    yofs = player[current].y - y;
	    oldx = player[current].x;
	    oldy = player[current].y;
	    oldboard = player[current].location;
	}
      return true;
  }

  public boolean mouseDrag(Event evt, int x, int y)
  {
      if(current != -1)
	{
	  Graphics g = this.getGraphics();
	  g.setXORMode(Color.cyan);

	  // move this object
	  player[current].moveTo(g,x + xofs,y + yofs);
	  g.dispose();
	}
      return true;
  }

  // This finds the board number you will go to since anything
  // above 10 needs to be translated to get the order correct

  public int find_boardto(int ttt)
  {
      if ((ttt <= 20) && (ttt > 10))
	  return (31-ttt);
      else if ((ttt <= 40) && (ttt > 30))
	  return (71-ttt); 
      else if ((ttt <= 60) && (ttt > 50))
	  return (111-ttt);
      else if ((ttt <= 80) && (ttt > 70))
	  return (151-ttt);
      else if ((ttt <= 100) && (ttt > 90))
	  return (191-ttt);

      else return (ttt);
  }
	  
    // This receives all messages and it knows what kind of info 
    // the next message should contain

  public void receive(byte[] bs)
  {

      int read_value; Graphics g;
      String str;

      str = bytesToString(bs);

      read_value = ((Integer.valueOf(str)).intValue());
	    	
      if (next_message == false)
      {
	  next_message = true;
	  
	  if (message_type == DIE_SEND)
	  {
	      die = read_value;
	      this.repaint();
	  }
	  else if (message_type == PLAYER_SEND)
	  {
	      if (!isPlayerIndex(read_value))
		  return;
	      playert = read_value;
	      this.repaint();
	  }
	  else if (message_type == LOC_SEND)
	  {
	      // Note: when a player is in a player square it is cyan
	      // in color
	      
	      if (read_value < 0 || read_value >= board.length ||
		  board[read_value] == null || !isPlayerIndex(playert))
		  return;
	      g = this.getGraphics();
	      g.setPaintMode();
	      player[playert].location = read_value;
	      int ttt;
	      ttt = read_value;
	      current = playert;
	      player[current].setColor(g, Color.cyan);
	      if (player[current].col == 0)
	      {
		  player[current].x = board[ttt].x + boardl;
		  player[current].y = board[ttt].y + boardl;
		  player[current].setColor(g, Color.blue);
	      }
	      else if (player[current].col == 1)
	      {
		  player[current].x = board[ttt].x + 3*boardl;
		  player[current].y = board[ttt].y + boardl;
		  player[current].setColor(g, Color.red);
	      }
	      else if (player[current].col == 2)
	      {
		  player[current].x = board[ttt].x + boardl;
		  player[current].y = board[ttt].y + 3*boardl;
		  player[current].setColor(g, Color.black);
	      }
	      else if (player[current].col == 3)
	      {
		  player[current].x = board[ttt].x + 3*boardl;
		  player[current].y = board[ttt].y + 3*boardl;
		  player[current].setColor(g, Color.green);
	      }

	      // Remember this always adds the color number of each
	      // player that lands in this space.
    	     
	      board[ttt].which_players =  board[ttt].which_players +
		  player[current].col;
	      this.repaint();
	  }
	  else if (message_type == WIN_SEND)
	  {
	      win = true;
	      player_won = read_value;
	      this.repaint();
	  }
	  else if (message_type == SOUND_SEND)
	  {
	      if(read_value == 1)
		  this.play(this.getCodeBase(),"yahoo1.au");
	      else
		  this.play(this.getCodeBase(),"hurts.au");
	  }
	  else if (message_type == TOTAL_PLAYERS_SEND)
	  {
	      Number_of_players = read_value;
	      if (I_AM_PLAYER == -100)
		  I_AM_PLAYER = Number_of_players;
	      if(I_AM_PLAYER >= 
		 (Max_Number_of_players))
	      {
		  System.out.println("Too bad.... you can't play!!!");
		  g = this.getGraphics();
		  g.setFont(f);
		  g.setPaintMode();
		  g.setColor(Color.black);
		  g.drawString("Sorry, but you can only  watch",100,30);
     
		  CANMOVE = false;

		  // Better not count this player
		  agent.send(stringToBytes(String.valueOf(NUM_PLAYERS_DEC)));
		  agent.send(stringToBytes(String.valueOf(Number_of_players)));

		  I_AM_PLAYER = -999;
	      }
	      else
		  this.repaint();
	  }
      	  else if (message_type == NUM_PLAYERS_INC)
	  {
	      Number_of_players = Number_of_players + 1;

	      // the master sends the number of players when one joins

	      if (AM_I_MASTER == true)
	      {
		  agent.send(stringToBytes(String.valueOf(TOTAL_PLAYERS_SEND)));
		  agent.send(stringToBytes(String.valueOf(Number_of_players)));
	      }
	      this.repaint();
	  }
	  else if (message_type == NUM_PLAYERS_DEC)
	  {
	      Number_of_players = Number_of_players - 1;
	  }
	  else if (message_type == NUM_PLAYERS_T)
	  {
	      Number_of_players = read_value;
	  }
	  else if (message_type == NAME)
	  {
	      if (isPlayerIndex(Number_of_players))
		  player[Number_of_players].setName(read_value);
	  }
	  
	  else
	  {
	      System.out.println("ERROR " + str + " "+message_type);
	  }
      }
      else
      {
	  next_message = false;
	  message_type = read_value;
      }
  }

	    // Tells whether the index names an existing player piece.
	    private boolean isPlayerIndex( int i ) {
		return i >= 0 && i < player.length && player[i] != null;
	    }

	    // Converts a byte array to a String.
	    private String bytesToString( byte[] bs ) {
		return new String(bs,0);
	    }
	    
	    // Converts a String to the equivalent byte array.
	    private byte[] stringToBytes( String s ) {
		      int length = s.length();
		      byte[] bs = new byte[length];

		      s.getBytes( 0, length, bs, 0 );

		      return bs;
		  }

  // This puts the piece in the spot and makes the appropriate
  // changes to various other variables including the global
  // messages sending

  public boolean mouseUp(Event evt, int x, int y)
  {
    	  int new_board = -1, ttt= -1;

    	  Graphics g = this.getGraphics();

    	  int x_increment=0,y_increment=0, j;
    	  g.setPaintMode();

    	  for (int i = 0; i<maxboard; i++)
    		  if(board[i].isInside(x,y))
    		  {
    			  new_board = i;
    			  ttt = board[i].actual_board_location;
    			  break;
    		  }
    	  int boarda = hit_boarda;

    	  if ((current == 0) || (current == 1) || (current == 2) || 
    			  (current == 3))
    	  {
    		  this.repaint();
    		  // only do the following if the piece dropped is on the board

    		  if ((new_board != -1) && (ttt - boarda == die))
    		  {
    			  player[current].setColor(g, Color.cyan);

    			  // Must check to see if I will land on a trap

    			  for(int i=1;i<maxc;i++)
    				  if (ttt == chutes_ladders[i])
    				  {
    					  ttt = goto_chutes_ladders[i];
    					  if (i>10)
    					  {
    						  in_a_ladder = true;
    						  this.play(this.getCodeBase(),"yahoo1.au");
    						  agent.send(stringToBytes(String.valueOf(SOUND_SEND)));
    						  agent.send(stringToBytes(String.valueOf(1)));
    					  }
    					  else
    					  {
    						  this.play(this.getCodeBase(),"hurts.au");
    						  agent.send(stringToBytes(String.valueOf(SOUND_SEND)));
    						  agent.send(stringToBytes(String.valueOf(-1)));
    					  }
    					  new_board = find_boardto(ttt);					

    				  }  
    			  agent.send(stringToBytes(String.valueOf(LOC_SEND)));
    			  agent.send(stringToBytes(String.valueOf(new_board)));

    			  x_increment = 0; y_increment = 0;
    			  if (current == 0){x_increment=1;y_increment=1;}
    			  if (current == 1){x_increment=3;y_increment=1;}
    			  if (current == 2){x_increment=1;y_increment=3;}
    			  if (current == 3){x_increment=3;y_increment=3;}

    			  if (in_a_ladder == true)
    			  {
    				  int x1, y1, x2, y2, slope, b;
    				  x1 = player[current].x;
    				  x2 = board[new_board].x + x_increment*boardl;
    				  y1 = player[current].y;
    				  y2 = board[new_board].y + y_increment*boardl;
    				  int dx;
    				  dx = (x2-x1)/(jumps-1);
    				  
    				  // a piece straight above or below its target has no slope
    				  if (x2 != x1)
    					  slope = (y2-y1)/(x2-x1);
    				  else
    					  slope = 0;
      				  b = (y1-slope*x1);
    				  for(int ii = 0; ii < jumps; ii++)
    				  {
    					  int xi = x1 + dx*ii;
    					  int yi = slope*xi+b;
    					  player[current].setColor(g, Color.cyan);
    					  player[current].x = xi;
    					  player[current].y = yi;
    					  if (player[current].col == 0)
    						  player[current].setColor(g, Color.blue);
    					  if (player[current].col == 1)
    						  player[current].setColor(g, Color.red);
    					  if (player[current].col == 2)
    						  player[current].setColor(g, Color.black);
    					  if (player[current].col == 3)
    						  player[current].setColor(g, Color.green);
    					  this.repaint(1000);
    					  if (ii == jumps - 1)
    					  {
    						  player[current].setColor(g, Color.cyan);
    						  player[current].x = board[new_board].x + 
    						  x_increment*boardl;
    						  player[current].y = board[new_board].y + 
    						  y_increment*boardl;
    						  if (player[current].col == 0)
    							  player[current].setColor(g, Color.blue);
    						  if (player[current].col == 1)
    							  player[current].setColor(g, Color.red);
    						  if (player[current].col == 2)
    							  player[current].setColor(g, Color.black);
    						  if (player[current].col == 3)
    							  player[current].setColor(g, Color.green);
    					  }
    				  }
    				  in_a_ladder = false;
    			  }
    			  else
    			  {
    				  player[current].setColor(g, Color.cyan);
    				  player[current].x = board[new_board].x + 
    				  x_increment*boardl;
    				  player[current].y = board[new_board].y + 
    				  y_increment*boardl;
    				  if (player[current].col == 0)
    					  player[current].setColor(g, Color.blue);
    				  if (player[current].col == 1)
    					  player[current].setColor(g, Color.red);
    				  if (player[current].col == 2)
    					  player[current].setColor(g, Color.black);
    				  if (player[current].col == 3)
    					  player[current].setColor(g, Color.green);
    			  }

    			  // record which players are in this square

    			  board[new_board].which_players =
    				  board[new_board].which_players +
    				  player[current].col;
    			  player[current].location = new_board;

    			  // players who would go over 100 with their roll are skipped

    			  for (j = 0; j>=0; j++)
    			  {
    				  playert = playert + 1;
    				  if(playert > (Number_of_players))
    					  playert = 0;
    				  agent.send(stringToBytes(String.valueOf(PLAYER_SEND)));
    				  agent.send(stringToBytes(String.valueOf(playert)));

    				  if (ttt < 100)
    				  {
    					  die = 1+(int)(Math.random()*6);
    					  agent.send(stringToBytes(String.valueOf(DIE_SEND)));
    					  agent.send(stringToBytes(String.valueOf(die)));
    				  }
    				  Die.Number(g,die,playert);
    				  Die.paint(g);

    				  if(((find_boardto(player[playert].location) + 
    						  die <= 100) ||
    						  (Number_of_players < 1)) || (ttt == 100))
    					  break;
    			  }

    			  if (ttt == 100)
    			  {
    				  g.setFont(f);
    				  if (current == 0){
    					  g.setColor(Color.blue);
    					  g.drawString("Blue has just won!",100,30);
    				  }
    				  else if (current == 1)
    				  {
    					  g.setColor(Color.red);
    					  g.drawString("Red has just won!",100,30);
    				  }
    				  else if (current == 2)
    				  {
    					  g.setColor(Color.black);
    					  g.drawString("Black has just won!",100,30);
    				  }
    				  else if (current == 3)
    				  {
    					  g.setColor(Color.green);
    					  g.drawString("Green has just won!",100,30);
    				  }
    				  win = true;
    				  player_won = current;

    				  agent.send(stringToBytes(String.valueOf(WIN_SEND)));
    				  agent.send(stringToBytes(String.valueOf(current))); 

    				  // repaint so that the win screen is shown
    				  this.repaint();
    			  }
    		  }  
    		  
    		  else
    		  {
    			  player[current].setColor(g, Color.cyan);
    			  player[current].x = oldx;
    			  player[current].y = oldy;
    			  if (player[current].col == 0)
    				  player[current].setColor(g, Color.blue);
    			  else if (player[current].col == 1)
    				  player[current].setColor(g, Color.red);
    			  else if (player[current].col == 2)
    				  player[current].setColor(g, Color.black);
    			  else if (player[current].col == 3)
    				  player[current].setColor(g, Color.green);
    		  }
    	  }
    	  
    	  g.dispose();
    	  current = -1;
    	  return true;
    }

  public boolean mouseEnter(Event evt, int x, int y)
    {
	this.setForeground(Color.black);
	drawBoundary();
	return true;
    }

  public boolean mouseExit(Event evt, int x, int y)
    {
	this.setForeground(Color.black);
	drawBoundary();
	return true;
    }

  public void destroy()
  {
    	  if ( agent != null ) {
    		  // Dispose of Agent
    		  agent.exit();
    	  }
    	  super.destroy();
  }

	    /**
	       Called when the master changes.
	       @param isMaster <CODE>true</CODE> if this participant is now the master.
	       @param masterName The name of the new master.
	    */
	    public void masterChanged( boolean isMaster, String masterName ) {

		System.out.println("isMaster: " + isMaster);
		System.out.println("masterName: " + masterName);
	    }
	    
	    /**
	       Called when a participant joins.
	       @param participantName The name of the participant who joined.
	    */
	    public void participantJoined( String participantName ) {
		
		System.out.println("participantJoined: " + participantName);
	    }
	    
	    /**
	       Called when a participant leaves.
	       @param participantName The name of the participant who left.
	    */
	    public void participantLeft( String participantName ) {

		System.out.println("participantLeft: " + participantName);
	    }

    // Audio is not used by this game

    public void audioRequested(boolean audioRequested){}

}
