import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File filter of the Open Project chooser: folders and UCDesc project files.
 */
public class MyFilter extends FileFilter
{
        public boolean accept(File f)
        {
            return f.isDirectory() || f.getName().endsWith(".ucdesc");
        }

        public String getDescription()
        {
            return "UCDesc project files (*.ucdesc)";
        }
}
