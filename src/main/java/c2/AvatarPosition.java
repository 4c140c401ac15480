/*
 * Holds an avatar's x, y, z and w, h, copied from an avatar or another position or left at zero;
 * toString prints z last.
 */
package c2;

/** Stores the position and size of an avatar.
 */

public class AvatarPosition {
	public double x,y,z;
	public double w,h;
	
	public AvatarPosition() {
	}
	
	public AvatarPosition(Avatar a) {
		x=a.x;
		y=a.y;
		z=a.z;
		w=a.w;
		h=a.h;
	}
	
	public AvatarPosition(AvatarPosition pos) {
		set(pos);
	}
	
	public void set(AvatarPosition pos) {
		x=pos.x;
		y=pos.y;
		z=pos.z;
		w=pos.w;
		h=pos.h;
	}
	
	public String toString() {
		return "[AvatarPosition:"+x+","+y+","+w+","+h+","+z+"]";
	}
}
