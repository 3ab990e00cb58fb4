/*
 * Drives a freshly built Fills frame on the event thread and checks what it shows and does: its
 * title and size, the popup a click opens, the shape each popup command paints at the clicked
 * point, the angle lines printed while an arc is painted, and the exit status on closing. Tests
 * read pixels through paint(), which captures the frame into a fresh transparent image and copies
 * the arc angles in the same event-thread step, so the image and the angles always belong to one
 * paint.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.security.Permission;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;

// One test a job, through new Fills() as main creates it; needs a display (xvfb-run).
// Shapes are checked by pixels, not colours: the colour is random.

public class FillsTest
{
    Fills f = new Fills();
    BufferedImage image;
    /**
     * Copied inside paint()'s event-thread task, so they match the captured image even if a later
     * repaint changes the frame's fields.
     */
    int startAngle, arcAngle; // as the last paint here left them

    @After
    public void dispose()
    {
        f.dispose();
    }

    // paints the frame into a transparent image on the event thread, away from its own repaints
    void paint() throws Exception
    {
        image = new BufferedImage(400, 400, BufferedImage.TYPE_INT_ARGB);
        EventQueue.invokeAndWait(() ->
        {
            f.paint(image.createGraphics());
            startAngle = f.startAngle;
            arcAngle = f.arcAngle;
        });
    }

    boolean painted(int px, int py)
    {
        // The top byte of an ARGB pixel is its alpha; the image starts fully transparent, so
        // nonzero alpha means the paint reached this pixel, whatever its colour.
        return (image.getRGB(px, py) >>> 24) != 0;
    }

    void click(int cx, int cy) throws Exception
    {
        EventQueue.invokeAndWait(() -> f.dispatchEvent(new MouseEvent(f, MouseEvent.MOUSE_CLICKED,
            System.currentTimeMillis(), 0, cx, cy, 1, false)));
    }

    // sends a command as the popup does: every item's action goes to the popup's listener
    void choose(String command) throws Exception
    {
        ActionEvent e = new ActionEvent(f.popup, ActionEvent.ACTION_PERFORMED, command);
        // Only the first listener is called, so this relies on one listener handling every item's
        // command.
        EventQueue.invokeAndWait(() -> f.popup.getActionListeners()[0].actionPerformed(e));
    }

    @Test
    public void startOpensWindowWithTextAndOctagon() throws Exception
    {
        assertEquals("Abstract Window Toolkit: Filled Graphic Objects", f.getTitle());
        assertEquals(400, f.getWidth());
        assertEquals(400, f.getHeight());
        assertTrue(f.isShowing());
        paint();
        boolean text = false;
        // Any painted pixel along row 45, from x 30 to 99, counts as the text.
        for (int px = 30; px < 100; px++)
            text |= painted(px, 45);
        assertTrue(text);
        // octagon of radius 57 centred at (300,186)
        assertTrue(painted(300, 186));
        // 50 pixels below the centre is inside the radius-57 octagon and 60 is beyond it, which
        // bounds the shape from both sides.
        assertTrue(painted(300, 186 + 50));
        assertFalse(painted(300, 186 + 60));
    }

    @Test
    public void clickStoresPointAndShowsPopup() throws Exception
    {
        click(120, 300);
        assertEquals(120, f.x);
        assertEquals(300, f.y);
        assertEquals("Fills", f.popup.getLabel());
        String labels = "";
        for (int i = 0; i < f.popup.getItemCount(); i++)
            labels += f.popup.getItem(i).getLabel() + " ";
        assertEquals("fill3DRect fillArc fillOval fillPolygon fillRect fillRoundRect ", labels);
    }

    @Test
    public void eachCommandDrawsItsShapeAtClickPoint() throws Exception
    {
        click(150, 250);
        // for each shape drawn at (150,250): a point inside it, and one outside it that another
        // shape paints
        String[] commands = { "fill3DRect", "fillOval", "fillPolygon", "fillRect", "fillRoundRect" };
        // Each row is an inside x,y then an outside x,y; for the oval, (155,255) lies in the
        // corner of its bounding box, which the previous rectangle painted, so a shape left
        // unchanged fails here.
        int[][] points = { { 200, 300, 140, 240 }, { 225, 375, 155, 255 }, { 130, 230, 195, 295 },
                           { 200, 300, 140, 240 }, { 160, 260, 151, 251 } };
        for (int i = 0; i < commands.length; i++)
        {
            choose(commands[i]);
            paint();
            assertTrue(commands[i], painted(points[i][0], points[i][1]));
            assertFalse(commands[i], painted(points[i][2], points[i][3]));
        }

        // the arc: radius 100 around the click point, between its random angles
        choose("fillArc");
        paint();
        // Example: start 90 and arc 180 give a middle of 180 degrees, so dx is -50, dy is 0, and
        // the point checked is (100,250).
        double mid = Math.toRadians(startAngle + arcAngle / 2.0);
        int dx = (int) (50 * Math.cos(mid)), dy = (int) (50 * Math.sin(mid));
        // Screen y grows downwards, hence 250 - dy; an arc of 0 degrees paints nothing there.
        assertEquals(arcAngle > 0, painted(150 + dx, 250 - dy));
        // An arc of at most 315 degrees reaches at most 157.5 either side of its middle, so the
        // point opposite the middle is never inside it.
        assertFalse(painted(150 - dx, 250 + dy));

        // an unmatched command keeps the previous shape
        choose("fillOval");
        // No case matches this command, so the oval chosen just before must still be the shape
        // painted.
        choose("fillStar");
        paint();
        assertTrue(painted(225, 375));
        assertFalse(painted(155, 255));
    }

    @Test
    public void fillArcPrintsAnglesEachPaint() throws Exception
    {
        choose("fillArc");
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Autoflush makes each printed line reach the buffer before the output is restored.
        System.setOut(new PrintStream(bytes, true));
        try
        {
            for (int i = 0; i < 20; i++)
                paint();
        }
        finally
        {
            System.setOut(out);
        }
        String[] lines = bytes.toString().split("\n");
        // At least one line per paint; more are allowed if the frame repainted itself meanwhile.
        assertTrue(lines.length >= 20);
        for (String line : lines)
        {
            Matcher m = Pattern.compile("Start angle: *(\\d+)\tArc Angle: *(\\d+)").matcher(line);
            assertTrue(line, m.matches());
            int start = Integer.parseInt(m.group(1)), arc = Integer.parseInt(m.group(2));
            // Re-formatting the parsed numbers checks the exact layout: width five and a tab.
            assertEquals(String.format("Start angle:%5d\tArc Angle:%5d", start, arc), line);
            assertTrue(line, start % 45 == 0 && start <= 315 && arc % 45 == 0 && arc <= 315);
        }
    }

    @Test
    public void closeEndsProgramWithStatusZero() throws Exception
    {
        int[] status = { -1 };
        // Permits everything but exit, which records the status and throws so the test JVM keeps
        // running.
        System.setSecurityManager(new SecurityManager()
        {
            public void checkPermission(Permission p)
            {
            }

            public void checkExit(int code)
            {
                status[0] = code;
                throw new SecurityException("exit");
            }
        });
        try
        {
            f.dispatchEvent(new WindowEvent(f, WindowEvent.WINDOW_CLOSING));
        }
        catch (SecurityException e)
        {
        }
        finally
        {
            // Removing the manager lets later code exit normally.
            System.setSecurityManager(null);
        }
        // Stays -1 if closing never called System.exit.
        assertEquals(0, status[0]);
    }
}
