import static org.junit.Assert.*;

import mellatix.tango.main.Pages;
import org.junit.BeforeClass;
import org.junit.Test;

import mellatix.tango.main.Desks;
import mellatix.tango.main.Desks.Desk;

/** Chutes and Ladders in sessions that users start and join on their desks. */
public class ChutesTest {

    static Desks desks;
    static int n;

    @BeforeClass
    public static void start() throws Exception {
        desks = new Desks();
    }

    static ChutesandLadders_forTango game(String user) throws InterruptedException {
        // found once its init has built the board, the pieces and the die
        return Pages.find(ChutesandLadders_forTango.class, c -> c.agent != null && c.Die != null && c.agent.getUserName().equals(user));
    }

    /** A desk of user that has started a game (type 8 of web/control.html). */
    static Desk master(String user) throws Exception {
        Desk d = desks.open(null);
        d.login(user);
        d.chooseType(8);
        d.click("Start session");
        return d;
    }

    static mRectangle square(ChutesandLadders_forTango c, int number) {
        for (mRectangle b : c.board)
            if (b.actual_board_location == number)
                return b;
        return null;
    }

    /** The piece's player drags it onto that square; answers the square index it ends on. */
    static int move(ChutesandLadders_forTango c, int piece, int number) {
        mCircle p = c.player[piece];
        c.mouseMove(null, p.x + 2, p.y + 2);
        c.mouseDown(null, p.x + 2, p.y + 2);
        mRectangle b = square(c, number);
        c.mouseUp(null, b.x + 25, b.y + 25);
        return p.location;
    }

    /** Puts the piece on that square, as earlier moves would have. */
    static void place(ChutesandLadders_forTango c, int piece, int number) {
        mRectangle b = square(c, number);
        for (int i = 0; i < c.board.length; i++)
            if (c.board[i] == b)
                c.player[piece].location = i;
        c.player[piece].x = b.x + c.boardl;
        c.player[piece].y = b.y + c.boardl;
    }

    @Test
    public void movesByTheDieLaddersChutesAndWinningOnExactly100() throws Exception {
        String a = "solo" + n++;
        master(a);
        ChutesandLadders_forTango c = game(a);
        assertTrue(Pages.await(() -> c.AM_I_MASTER));
        c.die = 3;
        int start = c.player[0].location;
        assertEquals(start, move(c, 0, 5));
        assertEquals(3, move(c, 0, 3));
        c.die = 1;
        assertEquals(c.find_boardto(14), move(c, 0, 4));
        c.die = 2;
        assertEquals(c.find_boardto(6), move(c, 0, 16));
        place(c, 0, 97);
        c.die = 2;
        move(c, 0, 100);
        assertFalse(c.win);
        c.mouseUp(null, square(c, 100).x + 25, square(c, 100).y + 25);
        assertFalse(c.win);
        c.die = 3;
        move(c, 0, 100);
        assertTrue(c.win);
    }

    /** The desk of a user who has joined the game of master, whose desk accepts. */
    static Desk join(Desk master, String masterName, String user) throws Exception {
        Desk d = desks.open(null);
        d.login(user);
        d.join("master " + masterName, master);
        return d;
    }

    @Test
    public void threePlayersTakeTurnsInStepAfterTakeMaster() throws Exception {
        String a = "ma" + n, b = "pl" + n, k = "th" + n++;
        Desk ann = master(a);
        ChutesandLadders_forTango ca = game(a);
        Desk bob = join(ann, a, b);
        ChutesandLadders_forTango cb = game(b);
        assertTrue(Pages.await(() -> cb.I_AM_PLAYER == 1 && ca.Number_of_players == 1));
        join(ann, a, k);
        ChutesandLadders_forTango ck = game(k);
        ChutesandLadders_forTango[] all = { ca, cb, ck };
        assertTrue(Pages.await(() -> ck.I_AM_PLAYER == 2 && ca.Number_of_players == 2 && cb.Number_of_players == 2));
        assertFalse(cb.AM_I_MASTER);
        // the newcomers' first rolls have arrived
        assertTrue(Pages.await(() -> ca.die == cb.die && cb.die == ck.die));
        bob.select(1, "master " + a);
        bob.click("Take master");
        ann.select(2, "master role");
        ann.click("Accept");
        assertTrue(Pages.await(() -> cb.agent.isMaster()));
        for (int piece = 0; piece < 3; piece++) {
            ChutesandLadders_forTango c = all[piece];
            int p = piece, start = c.player[piece].location;
            int square = move(c, piece, c.die); // whatever the die shows now, ladders included
            assertNotEquals(start, square);
            for (ChutesandLadders_forTango o : all)
                assertTrue(Pages.await(() -> o.player[p].location == square && o.playert == (p + 1) % 3 && o.die == c.die));
        }
    }
}
