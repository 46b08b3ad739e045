/*
 * Turns "[actor]-(use case)" strings and include/extend sentences into ordered, duplicate-free
 * name lists plus link and relation records in draw, then opens a window holding this panel.
 * Positions are never stored: actorAt and useCaseAt derive them from each name's index in its
 * list, and ovalEdge trims lines to the border of an oval. paintComponent redraws everything from
 * these lists on every repaint, so draw has to fill them before anything shows.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Draws the use case diagram in a window of its own: the actors as stick figures in a column on
 * the left, each use case once as an oval to the right, a line from each actor to each of its
 * use cases, and a dashed arrow labelled include or extend for each relationship.
 */
public class RenderDiagram extends JPanel
{
        /**
         * Pixel layout: actors stack ACTOR_GAP apart at ACTOR_X, and use case centres start at
         * UC_X, with a second column UC_COLUMN further right, UC_GAP lower per use case.
         */
        static final int ACTOR_X = 70, ACTOR_GAP = 120, UC_X = 330, UC_COLUMN = 220, UC_GAP = 65;
        static final int OVAL_HEIGHT = 44;

        /**
         * Names in first-seen order; each name's index fixes where it is drawn.
         */
        ArrayList actors = new ArrayList();
        ArrayList useCases = new ArrayList();
        /** Pairs {actor, use case}. */
        ArrayList links = new ArrayList();
        /** Triples {from, to, "include" or "extend"}. */
        ArrayList relations = new ArrayList();

        /**
         * uses holds "[actor]-(use case)" entries, relations "A Includes B" and "A Extends B".
         */
        public void draw(ArrayList uses, String[] relations)
        {
            // Entries not shaped like [actor]-(use case) are skipped silently.
            for (int i = 0; i < uses.size(); i++)
            {
                String use = (String) uses.get(i);
                int mid = use.indexOf("]-(");
                if (!use.startsWith("[") || mid < 0 || !use.endsWith(")"))
                    continue;
                // For "[Clerk]-(Withdraw)" mid is 6, so the actor is characters 1 to 5, "Clerk",
                // and the use case runs from index 9 up to the closing parenthesis, "Withdraw".
                String actor = use.substring(1, mid);
                String uc = use.substring(mid + 3, use.length() - 1);
                addOnce(actors, actor);
                addOnce(useCases, uc);
                links.add(new String[] {actor, uc});
            }
            for (int i = 0; i < relations.length; i++)
            {
                // Includes is tested first, so a string holding both words counts as include;
                // strings with neither are skipped.
                String kind = relations[i].contains(" Includes ") ? "include"
                        : relations[i].contains(" Extends ") ? "extend" : null;
                if (kind == null)
                    continue;
                // Limit 2 keeps any later separator inside the second name: "A Includes B Includes
                // C" gives A and "B Includes C".
                String[] ends = relations[i].split(kind.equals("include") ? " Includes " : " Extends ", 2);
                // Relation ends that no actor uses still get ovals, appended after the ones from
                // uses.
                addOnce(useCases, ends[0]);
                addOnce(useCases, ends[1]);
                this.relations.add(new String[] {ends[0], ends[1], kind});
            }

            setBackground(Color.WHITE);
            // Height fits the taller column: 2 actors and 4 use cases give max(240, 260) + 60 =
            // 320 pixels.
            setPreferredSize(new Dimension(UC_X + UC_COLUMN + 200,
                    Math.max(actors.size() * ACTOR_GAP, useCases.size() * UC_GAP) + 60));
            JFrame frame = new JFrame("Use Case Diagram");
            // Closing the diagram disposes only this window.
            frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            frame.setContentPane(new JScrollPane(this));
            frame.pack();
            frame.setVisible(true);
        }

        private static void addOnce(ArrayList list, String name)
        {
            if (!list.contains(name))
                list.add(name);
        }

        private Point actorAt(String actor)
        {
            // The first actor stands at y 50, the second at 170.
            return new Point(ACTOR_X, 50 + actors.indexOf(actor) * ACTOR_GAP);
        }

        /** Centre of the use case's oval; the ovals alternate between two columns. */
        private Point useCaseAt(String uc)
        {
            int i = useCases.indexOf(uc);
            // Even indexes go in the left column and odd ones in the right, so ovals only 65
            // pixels apart vertically don't overlap; index 3 gets centre (550, 235).
            return new Point(UC_X + (i % 2) * UC_COLUMN, 40 + i * UC_GAP);
        }

        private int ovalWidth(FontMetrics fm, String uc)
        {
            // At least 110 pixels, else the label width plus 15 on each side.
            return Math.max(110, fm.stringWidth(uc) + 30);
        }

        /** Where the line from the oval's centre towards (x, y) leaves the oval. */
        private Point ovalEdge(FontMetrics fm, String uc, int x, int y)
        {
            Point c = useCaseAt(uc);
            double dx = x - c.x, dy = y - c.y;
            double a = ovalWidth(fm, uc) / 2.0, b = OVAL_HEIGHT / 2.0;
            // Scaling (dx, dy) by this factor puts the point on the ellipse x²/a² + y²/b² = 1; for
            // a 110-wide oval and a target straight to the right, scale is 55/dx, giving the point
            // 55 pixels right of centre.
            double scale = 1 / Math.sqrt(dx * dx / (a * a) + dy * dy / (b * b));
            // A target at the centre itself makes the sum zero and the scale infinite, so the
            // centre is returned.
            if (Double.isInfinite(scale))
                return c;
            return new Point((int) Math.round(c.x + dx * scale), (int) Math.round(c.y + dy * scale));
        }

        protected void paintComponent(Graphics g)
        {
            super.paintComponent(g);
            Graphics2D g2 = (Graphics2D) g;
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setColor(Color.BLACK);
            FontMetrics fm = g2.getFontMetrics();

            // Stick figure around p: head above, body, arms at y+4, legs ending at y+38, name
            // centred under the feet.
            for (int i = 0; i < actors.size(); i++)
            {
                String actor = (String) actors.get(i);
                Point p = actorAt(actor);
                g2.drawOval(p.x - 8, p.y - 20, 16, 16);
                g2.drawLine(p.x, p.y - 4, p.x, p.y + 20);
                g2.drawLine(p.x - 14, p.y + 4, p.x + 14, p.y + 4);
                g2.drawLine(p.x, p.y + 20, p.x - 12, p.y + 38);
                g2.drawLine(p.x, p.y + 20, p.x + 12, p.y + 38);
                g2.drawString(actor, p.x - fm.stringWidth(actor) / 2, p.y + 38 + fm.getAscent());
            }
            for (int i = 0; i < useCases.size(); i++)
            {
                String uc = (String) useCases.get(i);
                Point c = useCaseAt(uc);
                int w = ovalWidth(fm, uc);
                // Links and relations are drawn after all ovals, so they lie on top of the fills.
                g2.setColor(new Color(255, 255, 220));
                g2.fillOval(c.x - w / 2, c.y - OVAL_HEIGHT / 2, w, OVAL_HEIGHT);
                g2.setColor(Color.BLACK);
                g2.drawOval(c.x - w / 2, c.y - OVAL_HEIGHT / 2, w, OVAL_HEIGHT);
                // Baseline half the ascent below centre, so the text sits vertically centred.
                g2.drawString(uc, c.x - fm.stringWidth(uc) / 2, c.y + fm.getAscent() / 2 - 1);
            }
            for (int i = 0; i < links.size(); i++)
            {
                String[] link = (String[]) links.get(i);
                Point a = actorAt(link[0]);
                // Links start at the figure's right hand (x+16, y+4) and stop at the oval border.
                Point e = ovalEdge(fm, link[1], a.x + 16, a.y + 4);
                g2.drawLine(a.x + 16, a.y + 4, e.x, e.y);
            }
            Stroke solid = g2.getStroke();
            Stroke dashed = new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10,
                    new float[] {6, 4}, 0);
            for (int i = 0; i < relations.size(); i++)
            {
                String[] rel = (String[]) relations.get(i);
                Point from = useCaseAt(rel[0]), to = useCaseAt(rel[1]);
                // Each end aims at the other oval's centre, so the arrow spans only the gap
                // between the two ovals.
                Point start = ovalEdge(fm, rel[0], to.x, to.y);
                Point end = ovalEdge(fm, rel[1], from.x, from.y);
                // Relations drawn earlier between the same two use cases push this one aside.
                int earlier = 0;
                // Counts earlier relations on the same pair in either direction; Withdraw's extend
                // to Login, after its include of Login, gets earlier 1.
                for (int j = 0; j < i; j++)
                {
                    String[] other = (String[]) relations.get(j);
                    if (Arrays.asList(other[0], other[1]).containsAll(Arrays.asList(rel[0], rel[1])))
                        earlier++;
                }
                // At least 1, so coinciding ends don't divide by zero.
                double length = Math.max(1, start.distance(end));
                // Moves both ends along the unit normal (-dy, dx) by 16 pixels per earlier
                // relation, so parallel arrows stay apart.
                int shiftX = (int) Math.round(-(end.y - start.y) / length * 16 * earlier);
                int shiftY = (int) Math.round((end.x - start.x) / length * 16 * earlier);
                start.translate(shiftX, shiftY);
                end.translate(shiftX, shiftY);
                g2.setStroke(dashed);
                g2.drawLine(start.x, start.y, end.x, end.y);
                // Restored before the head, so the head is drawn solid.
                g2.setStroke(solid);
                double angle = Math.atan2(end.y - start.y, end.x - start.x);
                for (int side = -1; side <= 1; side += 2)
                {
                    // Each wing points back along the line, pi/7 either side of the reversed
                    // direction, 10 pixels long.
                    double wing = angle + Math.PI + side * Math.PI / 7;
                    g2.drawLine(end.x, end.y, end.x + (int) Math.round(10 * Math.cos(wing)),
                            end.y + (int) Math.round(10 * Math.sin(wing)));
                }
                String label = "\u00ab" + rel[2] + "\u00bb";
                // The label moves 14 pixels lower per earlier relation, so stacked labels don't
                // overwrite each other.
                g2.drawString(label, (start.x + end.x) / 2 + 4, (start.y + end.y) / 2 - 4 + 14 * earlier);
            }
        }
}
