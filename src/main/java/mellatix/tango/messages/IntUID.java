package mellatix.tango.messages;

/**
 *TANGO: IntUID<BR>
 *
 * Holder for a user id.
 */

public class IntUID
{
    private int UID;
    /**
     * constructor
     *
     * @param UID
     * holds UserID
     */
    public IntUID( int UID )
    {
	this.UID=UID;
    }
    /**
     * constructor
     */
    public IntUID()
    {
	// Stays 0 until Net.receiveUID fills it in.
	this.UID=0;
    }
    /**
     * set UID
     *
     * @param UID
     * new UID value
     */
    void setUID(int UID)
    {
	// Package-private, so it is not callable outside this package. Net.receiveUID uses it.
	this.UID=UID;
    }
    /**
     * return UserID
     *
     * @return UserID
    */
    public int getUID()
    {
	return this.UID;
    }
}
