package tm.pinger;

class Participant
{

    /**
     * Every field starts at -1 until the first ping or response.
     */
    String  name;
    long    lastPing_time   = -1;
    long    lastResp_time   = -1;
    long    lastResp_timeRT = -1; // time elapsed between lastPing&lastResponse
    int     lastPing_seqNum = -1;
    int     lastResp_seqNum = -1;
    int     allPing_count   = 0;
    int     allResp_count   = 0;

    /**
     * Times are printed as seconds since the last ping and the last response, so 1500 ms prints as
     * 1.5, and "-" when there was none.
     */
    public String toString()
    {
        long t = System.currentTimeMillis();

        return
            ""+
            name                                  +":"  +
            " tim:"+(lastPing_time < 0 ? "-" : ""+(t - lastPing_time)/1000.0) +"/"+
                    (lastResp_time < 0 ? "-" : ""+(t - lastResp_time)/1000.0) +"("+
                                       lastResp_timeRT/1000.0+")"+
            " num:"+ lastPing_seqNum              +"/"+
                    lastResp_seqNum               +
            " cnt:"+ allPing_count                +"/"+
                    allResp_count;
    }

    public Participant(String name)
    {
        this.name = name;
    }

    /**
     * Matches only the same object or a String equal to name. Another Participant with the same
     * name never matches.
     */
    public boolean equals(Object o)
    {
        return this == o  ||  o instanceof String  &&  name.equals((String)o);
    }
}
