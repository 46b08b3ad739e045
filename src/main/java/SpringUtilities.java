import java.awt.Component;
import java.awt.Container;

import javax.swing.Spring;
import javax.swing.SpringLayout;

/**
 * Grid layout helper for containers that use a SpringLayout.
 */
public class SpringUtilities
{
        /**
         * Lays out the first rows x cols children of parent as a grid, row by row. Each column is
         * as wide as its widest child and each row as tall as its tallest child; the grid starts
         * at (initialX, initialY) with xPad and yPad between cells, and the parent is made just
         * big enough to hold it. A parent without a SpringLayout is reported on stderr and left
         * as it is.
         */
        public static void makeCompactGrid(Container parent, int rows, int cols,
                int initialX, int initialY, int xPad, int yPad)
        {
            if (!(parent.getLayout() instanceof SpringLayout))
            {
                System.err.println("makeCompactGrid: " + parent.getClass().getName()
                        + " does not use a SpringLayout");
                return;
            }
            SpringLayout layout = (SpringLayout) parent.getLayout();

            Spring x = Spring.constant(initialX);
            for (int c = 0; c < cols; c++)
            {
                Spring width = Spring.constant(0);
                for (int r = 0; r < rows; r++)
                    width = Spring.max(width, cell(layout, parent, r, c, cols).getWidth());
                for (int r = 0; r < rows; r++)
                {
                    SpringLayout.Constraints cell = cell(layout, parent, r, c, cols);
                    cell.setX(x);
                    cell.setWidth(width);
                }
                x = Spring.sum(x, width);
                if (c < cols - 1)
                    x = Spring.sum(x, Spring.constant(xPad));
            }

            Spring y = Spring.constant(initialY);
            for (int r = 0; r < rows; r++)
            {
                Spring height = Spring.constant(0);
                for (int c = 0; c < cols; c++)
                    height = Spring.max(height, cell(layout, parent, r, c, cols).getHeight());
                for (int c = 0; c < cols; c++)
                {
                    SpringLayout.Constraints cell = cell(layout, parent, r, c, cols);
                    cell.setY(y);
                    cell.setHeight(height);
                }
                y = Spring.sum(y, height);
                if (r < rows - 1)
                    y = Spring.sum(y, Spring.constant(yPad));
            }

            SpringLayout.Constraints whole = layout.getConstraints(parent);
            whole.setConstraint(SpringLayout.EAST, x);
            whole.setConstraint(SpringLayout.SOUTH, y);
        }

        private static SpringLayout.Constraints cell(SpringLayout layout, Container parent,
                int row, int col, int cols)
        {
            Component child = parent.getComponent(row * cols + col);
            return layout.getConstraints(child);
        }
}
