/*
 * Tracks whom whispers go to: each entered user gets a checkbox in the global whisper menu and a
 * separate per-user checkbox item, both keyed by name. actionPerformed keeps the two checkboxes
 * and the users vector in step. UserAvatar.setWhisperText reads that vector as its recipient list.
 */
package c2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class Whisper implements ActionListener
{
	JMenu whisperGlobalMenu;
	Hashtable menuItems;
	Hashtable userItems;
	Vector users;
	C2Node cn;
	
	public Whisper(C2Node cn){
		this.cn=cn;
		whisperGlobalMenu = new JMenu(cn.getCfg().getIProperty("avatars.whisper"));
		
		users=new Vector();
		menuItems=new Hashtable();
		userItems=new Hashtable();
		}
	
	public JMenuItem getWhisperMenu(){
		return whisperGlobalMenu;
	}
	
	public JMenuItem getUserItem(String key){
		return (JMenuItem)userItems.get(key);
	}
	
	public void userEntered(String name){
		
		JCheckBoxMenuItem jmi = new JCheckBoxMenuItem(name);
		menuItems.put(name, jmi);
		whisperGlobalMenu.add(jmi);
		jmi.setActionCommand(name);
		jmi.addActionListener(this);
		
		jmi = new JCheckBoxMenuItem(cn.getCfg().getIProperty("useravatar.whisper")+" ");
		userItems.put(name, jmi);
		jmi.setActionCommand(name);
		jmi.addActionListener(this);
	}
	
	public void userLeft(String name){
		Object item = menuItems.get(name);
		whisperGlobalMenu.remove((JMenuItem)item);
				 
		menuItems.remove(name);
		users.removeElement(name);
	}
	
	void updateUsers(){
		synchronized(whisperGlobalMenu){
			for (int i=0;i<whisperGlobalMenu.getItemCount();i++)
			{
				JCheckBoxMenuItem cbmi = (JCheckBoxMenuItem) whisperGlobalMenu.getItem(i);
				if (cbmi.getState()==true)
				{
					users.addElement(cbmi.getActionCommand());
				}
			}
		}
	}
	
	public Vector getUsers()
	{
		return users;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		String name;
		JCheckBoxMenuItem jmi = (JCheckBoxMenuItem)e.getSource();
		name = e.getActionCommand();
		
		
		
		// Drops every copy of the name first, so after the branch below it appears at most once;
		// i-- rechecks the shifted slot.
		for (int i=0;i<users.size();i++){
			if (name.equals(users.elementAt(i))){
				users.removeElementAt(i--);
			}
		}
		
		// A name missing from menuItems is a user who has left, so both boxes are cleared and the
		// name is not re-added.
		if (jmi.getState()==false || menuItems.get(name)==null){
			if (menuItems.get(name)!=null)
				((JCheckBoxMenuItem)menuItems.get(name)).setState(false);
			((JCheckBoxMenuItem)userItems.get(name)).setState(false);
			
		}else {
			users.addElement(name);
			((JCheckBoxMenuItem)menuItems.get(name)).setState(true);
			((JCheckBoxMenuItem)userItems.get(name)).setState(true);
			
		}
	}
}
