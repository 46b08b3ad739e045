import java.awt.Dimension;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.JEditorPane;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;

/**
 * Internal frame that shows the document at a URL in a read-only, scrollable pane. An image is
 * shown through a one-image HTML page, since the pane cannot display image data itself.
 */
public class Browser extends JInternalFrame
{
        JEditorPane page = new JEditorPane();

        public Browser(URL url)
        {
            super(url.toString(), true, true);
            page.setEditable(false);
            String type = URLConnection.guessContentTypeFromName(url.getPath());
            try
            {
                if (type != null && type.startsWith("image/"))
                {
                    page.setContentType("text/html");
                    page.setText("<html><body><img src=\"" + url + "\"></body></html>");
                }
                else
                    page.setPage(url);
            }
            catch (IOException e)
            {
                page.setText("Cannot show " + url + ": " + e.getMessage());
            }
            JScrollPane scroll = new JScrollPane(page);
            scroll.setPreferredSize(new Dimension(640, 360));
            setContentPane(scroll);
            pack();
        }
}
