import java.awt.Dimension;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;

/**
 * Internal frame that shows the image at a URL in a read-only, scrollable pane, through a
 * one-image HTML page, since the pane cannot display image data itself.
 */
public class Browser extends JInternalFrame
{
        JEditorPane page = new JEditorPane("text/html", "");

        public Browser(URL url)
        {
            super(url.toString(), true, true);
            page.setEditable(false);
            page.setText("<html><body><img src=\"" + url + "\"></body></html>");
            JScrollPane scroll = new JScrollPane(page);
            scroll.setPreferredSize(new Dimension(640, 360));
            setContentPane(scroll);
            pack();
        }
}
