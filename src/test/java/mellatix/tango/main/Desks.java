package mellatix.tango.main;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Label;
import java.awt.List;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import browser.Browser;
import netscape.javascript.JSObject;

import mellatix.tango.threads.ServerHarness;

/**
 * A central server behind the evaluation check and users' desks (the daemon and the
 * project's control applet in the stand-in browser), driven as a user drives them.
 */
public class Desks {

    public final ServerHarness server;

    public Desks() throws Exception {
        server = new ServerHarness(600000);
    }

    /** A new desk from that page (default web/tango.html). */
    public Desk open(File page) throws Exception {
        Pages.settings("127.0.0.1", server.getPort());
        return new Desk(Browser.open((page == null ? new File("web/tango.html") : page).toURI().toURL(), "", null, null));
    }

    public static class Desk {
        public final Browser.Window top;
        public final ControlApplet control;

        Desk(Browser.Window top) {
            this.top = top;
            control = (ControlApplet) Pages.document((JSObject) top.getMember("control"), "control");
        }

        Vector all(Class type) {
            Vector v = new Vector();
            collect(control, type, v);
            return v;
        }

        private void collect(Component c, Class type, Vector v) {
            if (type.isInstance(c))
                v.addElement(c);
            if (c instanceof Container)
                for (Component k : ((Container) c).getComponents())
                    collect(k, type, v);
        }

        /** Runs on the event thread, where a user's clicks and the control applet's lists are. */
        static void onEventThread(Runnable r) {
            try {
                EventQueue.invokeAndWait(r);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public void click(String label) {
            onEventThread(() -> {
                for (Object o : all(Button.class))
                    if (((Button) o).getLabel().equals(label))
                        for (ActionListener l : ((Button) o).getActionListeners())
                            l.actionPerformed(new ActionEvent(o, ActionEvent.ACTION_PERFORMED, label));
            });
        }

        public void login(String name) throws InterruptedException {
            ((TextField) all(TextField.class).elementAt(0)).setText(name);
            click("Log in");
            waitStatus(name);
        }

        /** The users (0), sessions (1) or requests (2) list. */
        public List list(int i) {
            return (List) all(List.class).elementAt(i);
        }

        /** Waits until a row of that list holds the text, selects it and answers it. */
        public String select(int i, String text) throws InterruptedException {
            for (int n = 0; n < 200; n++) {
                String[] row = new String[1];
                onEventThread(() -> {
                    List l = list(i);
                    for (int r = 0; r < l.getItemCount() && row[0] == null; r++)
                        if (l.getItem(r).contains(text)) {
                            l.select(r);
                            row[0] = l.getItem(r);
                        }
                });
                if (row[0] != null)
                    return row[0];
                Thread.sleep(50);
            }
            throw new AssertionError("no row with " + text);
        }

        /** Joins the session whose row holds the text; the master's desk accepts. */
        public void join(String row, Desk master) throws InterruptedException {
            select(1, row);
            click("Join");
            master.select(2, "asks to join");
            master.click("Accept");
        }

        /** Whether a row of that list holds the text. */
        public boolean has(int i, String text) {
            synchronized (control) {
                for (String row : list(i).getItems())
                    if (row.contains(text))
                        return true;
                return false;
            }
        }

        public String status() {
            Vector v = all(Label.class);
            return ((Label) v.lastElement()).getText();
        }

        public void waitStatus(String text) throws InterruptedException {
            if (!Pages.await(() -> status().contains(text)))
                throw new AssertionError("status is " + status());
        }

        public void chooseType(int at) {
            ((java.awt.Choice) all(java.awt.Choice.class).elementAt(0)).select(at - 1);
        }
    }
}
