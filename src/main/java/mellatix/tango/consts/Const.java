package mellatix.tango.consts;

/**
 * Codes are compared as plain numbers, so a new code must not reuse a value already in use where
 * codes are mixed.
 */
public class Const
{
	// TODO: waar worden deze gebruikt?

	/**
	 * Get één event.
	 */
	public static final int COMMAND = 1;
    
	/**
	 * Terminate de connectie (na writeback).
	 */
	public static final int FINISH = 2;
    
	/**
	 * Dit is een event.
	 */
	public static final int EVENT = 3;
    
	/**
	 * Verzoek tot Join.
	 */
	public static final int RJOIN = 4;
    
	/**
	 * Klein verzoekje.
	 */
	public static final int RASK = 5;
    
	/**
	 * Klein antwoordje.
	 */
	public static final int RANS = 6;
    
	/**
	 * Update van slaves.
	 */
	public static final int SUPD = 7;
    
	/**
	 * Ik ben de MASTER.
	 */
	public static final int MASTER = 8;
    
	/**
	 * Hoor eens, wie is nou de belangrijkste?
	 */
	public static final int MASK = 9;
    
	/**
	 * Ik ben de belangrijkste.
	 */
	public static final int MANS = 10;
    
	/**
	 * De slave ... is ingelogd.
	 */
	public static final int LOGIN = 11;
    
	/**
	 * Log feedback (deprecated?)
	 */
	public static final int LOGACC = 12;
    
	/**
	 * De slave ... is uitgelogd.
	 */
	public static final int LOGOUT = 13;
    
	/**
	 * Join is een gehele handeling: sja, en hele berichten dan?
	 */
	public static final int JOIN = 14;
    
	/**
	 * Join: isomorf met RJOIN.
	 */
	public static final int JASK = 15;
    
	/**
	 * Join: isomorf met RANS.
	 */
	public static final int JANS = 16;
    
	/**
	 * Ok, ook nuttig handig.
	 */
	public static final int UNDEFINED = -1;
    
	// Hulpmiddel:
	/**
	 * Een toevoeging: GID+EID van een wijziging.
	 */
	public static final int ADDUPDATE = 23;
    
	/**
	 * Een verwijdering: GID+EID van een wijziging.
	 */
	public static final int REMOVEUPDATE = 24;
    
	/**
	 * De nieuwe master ken zich zelf toe.
	 */
	public static final int MASTERUPDATE = 25;
    
	/**
	 * Een nieuwe gebruiker: GID van een wijziging.
	 */
	public static final int LOGINUPDATE = 26;
    
	/**
	 * Een uitgelogde gebruiker: GID van een wijziging.
	 */
	public static final int LOGOUTUPDATE = 27;
    
	/**
	 * Positief antwoord.
	 */
	public static final int YES = 28;
    
	/**
	 * Negatief antwoord.
	 */
	public static final int NO = 29;
    
	/**
	 * Correct berichtvermoeden (in RCM).
	 */
	public static final int CONTROL = 30;
    
	/**
	 * Correct berichtvermoeden (in RCM).
	 */
	public static final int DATA = 31;
	
	/* === begin error -- */
	
	/**
	 * De gebruiker is hier compleet lichtverstand? (FileSender)
	 */
	public static final int FILEWRONGFORMAT = 34;
	
	/**
	 * De gebruiker heeft geen rechten? (WhiteBoard)
	 */
	public static final int UNABLETOLISTEN = 35;
	
	/**
	 * Zoals het zegt..  (Slave)
	 */
	public static final int UNABLETOCONNECT = 36;
	
	/**
	 * Zoals het zegt.
	 */
	public static final int CACLOSED = 37;
	
	/**
	 * Zoals het zegt. (waarschijnlijk nog een variant nodig?)
	 */
	public static final int WINDOWCLOSED = 38;
	
	/**
	 * Voor een lege String.
	 */
	public static final int NONE = 39;
	
	/**
	 * De gebruiker heeft het goed bedoeld..
	 */
	public static final int TERMINATEDEND = 40;
	
	/**
	 * De slave is uitgelogd.
	 */
	public static final int LOGOUTEND = 41;
	
	/**
	 * Connectie verbroken van slave??
	 */
	public static final int CONNECTIONEND = 42;
	
	/**
	 * Connectie verbroken naar master?
	 */
	public static final int CONNBROKEN = 43;
	
	/* === end -- */
	
	public static final int STARTED = 44;
	
	/**
	 * Numbering jumps from 44 to 50.
	 */
	public static final int GROUP_EVENT = 50;
	
	public static final int PING = 51;
	
	/**
	 * OK and TESTING are bytes, unlike the rest; ControlAppletBase.register() returns OK when no
	 * plugin is found.
	 */
	public static final byte OK = 52;
	
	/**
	 * Shares the byte type with OK.
	 */
	public static final byte TESTING = 49;
	
	/**
	 * Negative like UNDEFINED, so it cannot equal any of the positive codes.
	 */
	public static final int CRLAID = -7;
	
} // end class Const
