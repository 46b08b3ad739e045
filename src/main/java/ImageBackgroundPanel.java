import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * A panel that paints its image stretched over its whole area.
 */
public class ImageBackgroundPanel extends JPanel
{
        private BufferedImage image;

        public ImageBackgroundPanel(BufferedImage image)
        {
            this.image = image;
        }

        protected void paintComponent(Graphics g)
        {
            super.paintComponent(g);
            g.drawImage(image, 0, 0, getWidth(), getHeight(), this);
        }
}
