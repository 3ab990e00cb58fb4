/*
 * Opens a window where a mouse click stores its position in x and y and then shows a popup menu
 * there. Picking a menu item sets fillKind and calls repaint. paint then draws the matching filled
 * shape, in a random colour, at the stored position. For the polygon, generatePoints must refill
 * xc and yc from the current x and y before fillPolygon reads them.
 */
import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.MenuItem;
import java.awt.Polygon;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

// Use popup menu to select a filled graphic object.

public class Fills extends Frame implements ActionListener
{
    /**
     * Shape code, initially the polygon: 0 3D rect, 1 arc, 2 oval, 3 polygon, 4 rect, 5 round
     * rect.
     */
    int fillKind = 3;
    int segments = 8;
    int startAngle = 90;
    int arcAngle = 135;
    /**
     * Sized from segments when the object is built, giving one vertex slot per polygon corner.
     */
    int xc[] = new int[segments], yc[] = new int[segments];
    int x = 300, y = 186; // default position
    PopupMenu popup;

    public Fills()  // constructor
    {
        super("Abstract Window Toolkit: Filled Graphic Objects");
       
        addWindowListener (     // anonymous inner class
            new WindowAdapter ()
               {
                   public void windowClosing(WindowEvent e) 
                   {
                       System.exit(0);
                   }
               } 
        ); 

        addMouseListener (      // anonymous inner class
                  new MouseAdapter()
                  {
                    public void mouseClicked(MouseEvent me) 
                    {
                      // get x-y position from click
                      x = me.getX();
                      y = me.getY();
                      // x and y are set first because both the popup position and the next paint
                      // read them.
                      displayPopup();
                    }
                  }
        );
 
        popup = new PopupMenu("Fills");
        popup.add(new MenuItem("fill3DRect"));
        popup.add(new MenuItem("fillArc"));
        popup.add(new MenuItem("fillOval"));
        popup.add(new MenuItem("fillPolygon"));
        popup.add(new MenuItem("fillRect"));
        popup.add(new MenuItem("fillRoundRect"));
        popup.addActionListener(this);

        add(popup);

        setSize(400, 400);
        setVisible(true);
    }

    public void actionPerformed (ActionEvent e) // popup menu callback
    {
    	String s = e.getActionCommand();

        // A command matching no item leaves fillKind unchanged, though repaint still runs.
        if (s.equals("fill3DRect"))
           fillKind = 0;
        else if (s.equals("fillArc"))
           fillKind = 1;
        else if (s.equals("fillOval"))
           fillKind = 2;
        else if (s.equals("fillPolygon"))
           fillKind = 3;
        else if (s.equals("fillRect"))
           fillKind = 4;
        else if (s.equals("fillRoundRect"))
           fillKind = 5;

        repaint();
    }

    public void paint(Graphics g) 
    {
        // draw instructions
        g.drawString("Click to select a filled graphic " +
                     "object from a popup menu...", 30, 50);

        // select random hue
        g.setColor(new Color((float) Math.random(), 
                             (float) Math.random(),
                             (float) Math.random()));

        // draw filled graphic at current click coordinates
        switch (fillKind)
        {
            case 3:   // fillPolygon
                 generatePoints();
                 g.fillPolygon(new Polygon(xc, yc, segments));
                 break;

            case 5:  // fillRoundRect
                 // Width and height reuse the click coordinates, so the shape grows with distance
                 // from the top-left corner; a click at (100, 50) gives a 100 by 50 shape at (100,
                 // 50).
                 g.fillRoundRect(x, y, x, y, 40, 40);
                 break;

            case 2:  // fillOval
                 g.fillOval(x, y, x, y);
                 break;
            
            case 1:  // fillArc
                 // Each angle is a random multiple of 45 from 0 to 315, so an arc angle of 0 draws
                 // nothing.
                 startAngle = 45 * (int) (8 * Math.random());
                 arcAngle = 45 * (int) (8 * Math.random());

                 // A 200 by 200 bounding square centred on the click gives an arc of radius 100
                 // around it.
                 g.fillArc(x - 100, y - 100, 200, 200, 
                           startAngle, arcAngle);

                 System.out.printf("Start angle:%5d\tArc Angle:%5d\n",
                                    startAngle, arcAngle);
                 break;

            case 0:  // fill3DRect
                 g.fill3DRect(x, y, x, y, true);
                 break;

            case 4:  // fillRect
                 g.fillRect(x, y, x, y);
                 break;
        } 
    }
        
    public void displayPopup()
    {
        // display popup menu at current click coordinates
        popup.show(this, x, y);
    }

    public void generatePoints() 
    {
    	// polygon is centered at (x,y)
    	double delta = 2 * Math.PI / segments; 
        // Starting half a step in puts edges, not corners, at the axes: for 8 segments, delta is
        // 45° and the first vertex sits at 22.5°.
        double angle = delta / 2;
    	// |x - y| / 2 is integer division; the default (300, 186) gives radius 57, while a click
    	// where x equals y collapses every vertex onto the click.
    	double radius = Math.abs(x - y) / 2; // |x - y| / 2
    	for (int i=0; i<segments; i++) {
    		// Screen y grows downward, so increasing angle steps the vertices clockwise.
    		xc[i] = (int) (radius * Math.cos(angle)) + x;
    		yc[i] = (int) (radius * Math.sin(angle)) + y;
    		angle += delta;
    	}
    }

    public static void main(String[] args)
    {
        new Fills();
    }
}
