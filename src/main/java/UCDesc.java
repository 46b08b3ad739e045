/*
 * Runs the main window of a use-case editor: a Swing frame with a desktop for internal UseCase
 * frames, three lists of actors, use cases and relationships, and a File/Edit/Help menu. Every
 * menu item sends an action command string to actionPerformed, which dispatches on it. New or Open
 * sets opened, creates the PrintWriter out and enables the project menu items; Close clears the
 * lists and disables them again. Save and Export both go through export, which turns the actor
 * names and the saved UseCase frames into XMI elements through XMIWriter, using shared
 * attribute-name and attribute-value lists.
 */
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.DefaultListModel;
import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SpringLayout;
import javax.swing.SwingUtilities;

import org.w3c.dom.Element;

/**
 * Serves both as the main window and as the single listener for all of its menu items.
 */
public class UCDesc extends JFrame implements ActionListener
{
         /**
          * True between a successful New or Open and the next Close; New asks before replacing an
          * open project, and Open refuses while it is true.
          */
         public boolean opened;
         
         JDesktopPane desktop;
	 /**
	  * Entries passed to RenderDiagram by Draw Diagram and appended by updateUses; Delete Use Case
	  * removes the entry at the selected row index, so this list is treated as one entry per
	  * use-case row.
	  */
	 ArrayList usesList = new ArrayList();
	 
	 
	 private JList useCaseList, actorList, relationList;
	 /**
	  * The models hold only Strings in the shown code, which getList relies on when it casts each
	  * element.
	  */
	 DefaultListModel actorModel, useCaseModel, relationModel;
	 JMenuItem jMenuItemNewProject;
         JMenuItem jMenuItemOpenProject;
         JMenuItem jMenuItemSaveFile;
         JMenuItem jMenuItemExport;
         JMenuItem jMenuItemDraw;
         JMenuItem jMenuItemClose;
         JMenuItem jMenuItemFileExit;
         JMenuItem jMenuItemAddUC;
         JMenuItem jMenuItemEditUC;
         JMenuItem jMenuItemDeleteUC;
         JMenuItem jMenuItemAddActor;
         JMenuItem jMenuItemDelActor;
         
         /**
          * Top half of the window, showing ucdesc.JPG when that image can be read.
          */
         ImageBackgroundPanel imp;
         
         /**
          * Saved UseCase frames in the order of the Use Case list's rows; edituc and deluc use the
          * list's selected index as the position in this list.
          */
         ArrayList useCaseFrames = new ArrayList();
	 /**
	  * The UseCase frame that was last created or opened for editing.
	  */
	 UseCase cases;
         /**
          * Attribute names and values for XMIWriter are parallel lists: the value at position i
          * belongs to the name at position i. The name lists are filled once in the constructor,
          * and the value lists are cleared and refilled before each element is written.
          */
         ArrayList actorAttr = new ArrayList();
         ArrayList actorAttrVal = new ArrayList();
         ArrayList ucAttr = new ArrayList();
         ArrayList ucAttrVal = new ArrayList();
         /**
          * Shared by the pre and post elements, each of which carries a single value attribute.
          */
         ArrayList valAttr = new ArrayList();
         ArrayList preAttrVal = new ArrayList();
         ArrayList postAttrVal = new ArrayList();
         ArrayList incAttr = new ArrayList();
         ArrayList incAttrVal = new ArrayList();
         ArrayList extAttr = new ArrayList();
         ArrayList extAttrVal = new ArrayList();
         /**
          * Appended to actor_id to form actor ids. No shown code resets it, so ids keep counting
          * across exports: two actors exported twice get actor_0 and actor_1, then actor_2 and
          * actor_3.
          */
         int actor_id_counter = 0;
         String actor_id = "actor_";
         /**
          * Full path of the current project file, set by New or Open and used by Save.
          */
         String newFile;
         /**
          * Writer on the project file; it is null until New or Open succeeds and is closed by
          * Close.
          */
         PrintWriter out;
         /**
          * eventPanel holds the three list panels side by side, each a label above a scrolling
          * list.
          */
         JPanel eventPanel;
	 JPanel actorPanel;
	 JPanel ucPanel;
	 JPanel relationPanel;
	 
	 
	 
	 private static final Insets EMPTY_INSETS = new Insets(0, 0, 0, 0);
         
        /**
         * Fills the attribute-name lists in the order that export's value lists use, then builds
         * the desktop, menu bar, image panel and the three list panels.
         */
        public UCDesc()
        {
            super("UCDesc");
            opened = false;
            
            // This order must match setActorAttrVal, which adds the id, name and superActor values
            // in the same order.
            actorAttr.add("id");
            actorAttr.add("name");
            actorAttr.add("superActor");
            
            // Matches setUCAttrVal's order of id, name and actor reference.
            ucAttr.add("id");
            ucAttr.add("name");
            ucAttr.add("actor-ref");
            
            valAttr.add("value");
            
            incAttr.add("uc-ref");
            
            // Each extends element carries the referenced use case and its extension point, and
            // export adds the values in that order.
            extAttr.add("uc-ref");
            extAttr.add("extension-point");
            
            
            // The window starts 100 pixels in from every screen edge: on a 1920 by 1080 screen
            // that is a 1720 by 880 frame at (100, 100), though createAndShowGUI then resizes it
            // to 850 by 550.
            final int inset = 100;
	    final Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	    this.setBounds(inset, inset, screenSize.width - inset*2, screenSize.height - inset*2);
            JPanel jp = new JPanel(new SpringLayout());
	    desktop = new JDesktopPane(); //a specialized layered pane to be used with JInternalFrames
	    
            // JFrame.setLayout forwards to the content pane, so the SpringLayout set next goes to
            // desktop.
            this.setContentPane(desktop);
	    setLayout(new SpringLayout());
            SpringUtilities.makeCompactGrid(this, 1, 1, 6, 6, 6, 6);
	    jp.setVisible(true);
	    // jp is the panel on the desktop that holds the fixed part of the window; UseCase and
	    // Browser frames are added to the desktop on top of it.
	    desktop.add(jp);
	    
	    // The menu items are created here, before the panels, so every item field is set by the
	    // time the constructor returns.
	    this.setJMenuBar(createMenuBar());
	    
            try
            {
	        // The relative path is resolved against the working directory. If the read fails, imp
	        // is an empty panel.
	        BufferedImage image = ImageIO.read(new File("ucdesc.JPG"));
                // ImageIO.read returns null rather than throwing when no reader fits the file; the
                // panel is then built with null and still gets this preferred size.
                imp = new ImageBackgroundPanel(image);
		imp.setPreferredSize(new Dimension(830, 300));
	    }
            catch (IOException io){imp = new ImageBackgroundPanel(null);}
	    
            eventPanel = new JPanel(new SpringLayout());
	    actorPanel = new JPanel(new SpringLayout());
	    ucPanel = new JPanel(new SpringLayout());
	    relationPanel = new JPanel(new SpringLayout());
	    
	    JLabel actorLabel = new JLabel("Actors");
	    JLabel relationLabel = new JLabel("Relationships");
	    JLabel ucLabel = new JLabel("Use Cases");
	    
	    // The models start empty and get their rows from Add Actor, addUCtoList and addReltoList.
	    actorModel=new DefaultListModel();
	    useCaseModel=new DefaultListModel();
	    relationModel=new DefaultListModel();
	    
	    actorList = new JList(actorModel);
	    relationList = new JList(relationModel);
	    useCaseList = new JList(useCaseModel);
	    JScrollPane actorPane = new JScrollPane(actorList); 
	    JScrollPane useCasePane = new JScrollPane(useCaseList);
	    JScrollPane relationPane = new JScrollPane(relationList);
	    
	    actorPanel.add(actorLabel);
	    actorPanel.add(actorPane);
	    // Each list panel is a grid of 2 rows and 1 column, the label above its scroll pane, with
	    // 6-pixel spacing.
	    SpringUtilities.makeCompactGrid(actorPanel, 2, 1, 6, 6, 6, 6);
	    
	    ucPanel.add(ucLabel);
	    ucPanel.add(useCasePane);
	    SpringUtilities.makeCompactGrid(ucPanel, 2, 1, 6, 6, 6, 6);
	    
	    relationPanel.add(relationLabel);
	    relationPanel.add(relationPane);
	    SpringUtilities.makeCompactGrid(relationPanel, 2, 1, 6, 6, 6, 6);
	    
	    eventPanel.add(actorPanel);
	    eventPanel.add(ucPanel);
	    eventPanel.add(relationPanel);
	    // The three list panels sit in one row of three columns: actors, use cases, relationships.
	    SpringUtilities.makeCompactGrid(eventPanel, 1, 3, 6, 6, 6, 6);
	    
	    eventPanel.setPreferredSize(new Dimension(330, 180));
	    jp.add(imp);
	    jp.add(eventPanel);
	    // jp stacks the image panel above eventPanel.
	    SpringUtilities.makeCompactGrid(jp, 2, 1, 6, 6, 6, 6);
	    
	    // Internal frames are dragged as an outline rather than being redrawn continuously.
	    desktop.setDragMode(JDesktopPane.OUTLINE_DRAG_MODE);	
	}
	/**
	 * Builds the File, Edit and Help menus. Each item gets an action command string that
	 * actionPerformed dispatches on, with this frame as its listener.
	 */
	protected JMenuBar createMenuBar() 
	{
            JMenuBar menuBar = new JMenuBar();
            JMenu jmenuFile = new JMenu("File");
            jmenuFile.setMnemonic('F');
            
            JMenu jMenuEdit = new JMenu("Edit");
            jMenuEdit.setMnemonic('E');
            
            
            JMenu jMenuHelp = new JMenu("Help");
	    jMenuHelp.setMnemonic('H');
            
            menuBar.add(jmenuFile);
		
	    jMenuItemNewProject = new JMenuItem("New Project...");
            jMenuItemNewProject.setMnemonic('N');
            // Accelerators use the Alt key, for example Alt+N for New Project.
            jMenuItemNewProject.setAccelerator(KeyStroke.getKeyStroke('N',  ActionEvent.ALT_MASK));
            jMenuItemNewProject.setActionCommand("new");
            jMenuItemNewProject.addActionListener(this);
            jmenuFile.add(jMenuItemNewProject);
					        
            jMenuItemOpenProject = new JMenuItem("Open Project...");
            jMenuItemOpenProject.setMnemonic('O');
            jMenuItemOpenProject.setAccelerator(KeyStroke.getKeyStroke('O',  ActionEvent.ALT_MASK));
            jMenuItemOpenProject.setActionCommand("open");
            jMenuItemOpenProject.addActionListener(this);
            jmenuFile.add(jMenuItemOpenProject);
            
            jmenuFile.addSeparator();
	    
	    jMenuItemSaveFile = new JMenuItem("Save");
	    jMenuItemSaveFile.setMnemonic('S');
	    jMenuItemSaveFile.setAccelerator(KeyStroke.getKeyStroke('S', ActionEvent.ALT_MASK));
	    jMenuItemSaveFile.setActionCommand("save");
	    jMenuItemSaveFile.addActionListener(this);
	    // Save, Draw Diagram, Export and every Edit item start disabled. enableDisable turns them
	    // on when a project opens and off on Close, while New, Open, Close, Exit and About stay
	    // enabled.
	    jMenuItemSaveFile.setEnabled(false);
	    jmenuFile.add(jMenuItemSaveFile);
            
            jMenuItemDraw = new JMenuItem("Draw Diagram");
            jMenuItemDraw.setActionCommand("draw");
            jMenuItemDraw.addActionListener(this);
            jMenuItemDraw.setEnabled(false);
            jmenuFile.add(jMenuItemDraw);
            
            jMenuItemExport = new JMenuItem("Export");
            jMenuItemExport.setMnemonic('T');
            jMenuItemExport.setAccelerator(KeyStroke.getKeyStroke('T',  ActionEvent.ALT_MASK));
            jMenuItemExport.setActionCommand("export");
            jMenuItemExport.addActionListener(this);
            jMenuItemExport.setEnabled(false);
            jmenuFile.add(jMenuItemExport);
            
	    jmenuFile.addSeparator();
	    
	    jMenuItemClose = new JMenuItem("Close");
            jMenuItemClose.setMnemonic('C');
            jMenuItemClose.setAccelerator(KeyStroke.getKeyStroke('C',  ActionEvent.ALT_MASK));
            jMenuItemClose.setActionCommand("close");
            jMenuItemClose.addActionListener(this);
            jmenuFile.add(jMenuItemClose);
	    
	    jmenuFile.addSeparator();
	    
	    jMenuItemFileExit = new JMenuItem("Exit");
	    jMenuItemFileExit.setMnemonic('X');
	    jMenuItemFileExit.setAccelerator(KeyStroke.getKeyStroke('X',  ActionEvent.ALT_MASK));
	    jMenuItemFileExit.setActionCommand("exit");
	    jMenuItemFileExit.addActionListener(this);
	    jmenuFile.add(jMenuItemFileExit);
            
            menuBar.add(jMenuEdit);
            
            jMenuItemAddActor = new JMenuItem("Add Actor");
            jMenuItemAddActor.setActionCommand("addactor");
	    jMenuItemAddActor.addActionListener(this);
            jMenuItemAddActor.setEnabled(false);
            jMenuEdit.add(jMenuItemAddActor);
            
            jMenuItemDelActor = new JMenuItem("Delete Actor");
            jMenuItemDelActor.setActionCommand("delactor");
	    jMenuItemDelActor.addActionListener(this);
            jMenuItemDelActor.setEnabled(false);
            jMenuEdit.add(jMenuItemDelActor);
            
            jMenuEdit.addSeparator();
            
            jMenuItemAddUC = new JMenuItem("Add Use Case");
            jMenuItemAddUC.setActionCommand("adduc");
	    jMenuItemAddUC.addActionListener(this);
            jMenuItemAddUC.setEnabled(false);
            jMenuEdit.add(jMenuItemAddUC);
            
            jMenuItemEditUC = new JMenuItem("Edit Use Case");
            jMenuItemEditUC.setActionCommand("edituc");
	    jMenuItemEditUC.addActionListener(this);
            jMenuItemEditUC.setEnabled(false);
            jMenuEdit.add(jMenuItemEditUC);
            
            jMenuItemDeleteUC = new JMenuItem("Delete Use Case");
            jMenuItemDeleteUC.setActionCommand("deluc");
	    jMenuItemDeleteUC.addActionListener(this);
            jMenuItemDeleteUC.setEnabled(false);
            jMenuEdit.add(jMenuItemDeleteUC);
            
            menuBar.add(jMenuHelp);
	    JMenuItem jMenuItemHelpAbout = new JMenuItem("About UCDesc");
	    jMenuItemHelpAbout.setMnemonic('B');
	    jMenuItemHelpAbout.setAccelerator(KeyStroke.getKeyStroke('B',  ActionEvent.ALT_MASK));
	    jMenuItemHelpAbout.setActionCommand("about");
	    jMenuItemHelpAbout.addActionListener(this);
	    jMenuHelp.add(jMenuItemHelpAbout);
            
            return menuBar;
	}
        
	/**
	 * Dispatches on the action command string. The branches read and write the shared project
	 * state (opened, out, newFile and the list models), so the order of New, Close and Open
	 * matters.
	 */
	public void actionPerformed(ActionEvent e) 
	{	
	    if ("new".equals(e.getActionCommand())) 
	    {
                int n = 0;
                Object[] options = {"Yes, please", "No, thanks"};
                // With no project open, n stays 0 and the confirmation is skipped.
                if (opened)
                {
                    n = JOptionPane.showOptionDialog(desktop,
                    "The Current Project will be closed! \n Are you sure you want to close? ",
                    "UCDesc Confirmation Dialog",
                    JOptionPane.YES_NO_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    null,
                    options, options[1]);
                    // Anything but "Yes, please" keeps the current project; "Yes, please" closes it
                    if (n != JOptionPane.YES_OPTION)
                        return;
                    // Runs the Close branch directly so that the lists, frames and writer are
                    // cleared before the new project starts.
                    actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "close"));
                }
                // showInputDialog returns null when the dialog is cancelled; that case falls
                // through both branches below and shows no message.
                String s = JOptionPane.showInputDialog(desktop,"Please Enter a name for the New Project\n","New Project",JOptionPane.PLAIN_MESSAGE);                
                // Only the exact empty string is rejected; any other name, including one made of
                // spaces, goes on.
                if (s != null && s.equals(""))
                {
                    JOptionPane.showMessageDialog(desktop,"Project Name cannot be Empty","Error",JOptionPane.ERROR_MESSAGE);
                }
                else if (s != null)
                {
                    JFileChooser fc  = new JFileChooser();
                    fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                    int ret = fc.showDialog(this,"Please Select a Destination Folder");
                    if (ret == JFileChooser.APPROVE_OPTION)
                    {
                        newFile = fc.getSelectedFile().toString();
                        // Spaces become underscores, and the file sits directly in the chosen
                        // folder. For example, "My Project" in /work becomes
                        // /work/My_Project.ucdesc.
                        s = s.replaceAll(" ", "_");
                        newFile = newFile.concat(File.separator+s+".ucdesc");
                        try
                        {
                            // FileWriter without the append flag creates the file, or empties it
                            // if it already exists.
                            out = new PrintWriter(new FileWriter(newFile));
                        }
			catch (IOException ex)
                        {
                            JOptionPane.showMessageDialog(desktop,"Project Not Created","Error",JOptionPane.ERROR_MESSAGE);
                            return;
                        }
                    
                        // Reached only after the writer was created, so opened being true implies
                        // out is set.
                        opened = true;
                        enableDisable(true);
                        setTitle("UCDesc - "+newFile);
                    }
                    else
                    {
                        JOptionPane.showMessageDialog(desktop,"Project Not Created","Error",JOptionPane.ERROR_MESSAGE);
                    }
                }
                
	    }
	    else if ("open".equals(e.getActionCommand())) 
	    {
                if (opened)
                {
                    JOptionPane.showMessageDialog(desktop,"Please Close the Open Project First");
                }
                else
                {
		
                    // The chooser starts in the working directory and offers MyFilter as a
                    // choosable filter next to the default one.
                    JFileChooser fc  = new JFileChooser(".");
                    MyFilter filter = new MyFilter();
                    fc.addChoosableFileFilter(filter);
                    int ret = fc.showOpenDialog(this);
                    if (ret == JFileChooser.APPROVE_OPTION)
                    {
			
                        try
                        {
                            newFile = fc.getSelectedFile().toString();
                            // Appends, so opening keeps what the file already holds.
                            out = new PrintWriter(new FileWriter(fc.getSelectedFile(), true));
                        }
                        catch (IOException ex)
                        {
                            JOptionPane.showMessageDialog(desktop,"Project Not Opened","Error",JOptionPane.ERROR_MESSAGE);
                            return;
                        }
                        opened = true;                    
                        enableDisable(true);
                        setTitle("UCDesc - "+fc.getSelectedFile().toString());
                    }
                    else
                    {
                        JOptionPane.showMessageDialog(desktop,"Project Not Opened","Error",JOptionPane.ERROR_MESSAGE);
                    }
		
                }
	    }
	    else if ("save".equals(e.getActionCommand())) 
	    {
		System.out.println("Save Project");
                try
                {
                    // Writes the XMI document to newFile, the same project path that out was
                    // opened on. Any exception from export is reported as a single message.
                    export(newFile);
                }
                catch (Exception saveexp)
                {
                    JOptionPane.showMessageDialog(desktop,"Project Not Saved","Error",JOptionPane.ERROR_MESSAGE);
                }
	    }
            else if ("draw".equals(e.getActionCommand())) 
	    {		
                // Draws from usesList and a snapshot of the relationship rows.
                RenderDiagram rd = new RenderDiagram ();
                rd.draw(usesList, getList(relationList));
	    }
            else if ("export".equals(e.getActionCommand())) 
	    {
                JFileChooser fc  = new JFileChooser(".");
                // Cancelling the save dialog does nothing and shows no message.
                int ret = fc.showSaveDialog(this);
                if (ret == JFileChooser.APPROVE_OPTION)
                {
                    String xmiFile = fc.getSelectedFile().toString();
                    // ".xmi" is always appended, so "model" becomes "model.xmi" and "model.xmi"
                    // becomes "model.xmi.xmi".
                    xmiFile = xmiFile.concat(".xmi");
                    try
                    {
                        // export either returns true or throws, so when this line is reached the
                        // printed result is always true.
                        boolean result = export(xmiFile);
                        System.out.println("Export: "+ result);
                    }
                    catch (Exception xmiexp)
                    {
                        JOptionPane.showMessageDialog(desktop,"Project Not Exported","Error",JOptionPane.ERROR_MESSAGE);
                    }
            
                }
	    }
            else if ("close".equals(e.getActionCommand()))
	    {
                // The three list models and the use cases behind them are cleared.
                actorModel.clear();
		useCaseModel.clear();
		relationModel.clear();
                // useCaseFrames and usesList are cleared together with the models, so their
                // index-aligned rows stay aligned in the next project.
                useCaseFrames.clear();
                usesList.clear();
                // out is null if no project was ever created or opened.
                if (out != null)
                    out.close();
                // The project-only menu items are disabled again; the out field keeps its closed
                // PrintWriter.
                opened = false;
                enableDisable(false);
                setTitle("UCDesc");
	    }
	    else if ("exit".equals(e.getActionCommand())) 
	    {
		System.exit(0);
	    }
	    else if ("adduc".equals(e.getActionCommand())) 
	    {
                    // The new frame reaches useCaseFrames and the Use Cases list only later, when
                    // it is saved.
                    createFrame();
	    }
	    else if ("edituc".equals(e.getActionCommand())) 
	    {
                if (useCaseList.isSelectionEmpty())
                {
                    JOptionPane.showMessageDialog(desktop,
                                "Please Select a Use Case from the Use Case Panel",
                                "Error",
                                JOptionPane.ERROR_MESSAGE);
                }
                else
                {
                    int sel = useCaseList.getSelectedIndex();
                    // Assumes row i of the Use Case list belongs to the i-th frame in useCaseFrames.
                    cases = (UseCase) useCaseFrames.get(sel);
                    // editFlag marks the existing frame as being edited before it is shown again.
                    cases.editFlag = true;
                    cases.setVisible(true);
                    // The saved frame is added to the desktop again each time it is edited.
                    desktop.add(cases);
                    try
                    {
                        cases.setSelected(true);
                    }
                    catch (java.beans.PropertyVetoException ee){}
                }
	    }
	    else if ("deluc".equals(e.getActionCommand())) 
	    {
                if (useCaseList.isSelectionEmpty())
                {
                    JOptionPane.showMessageDialog(desktop,
                                "Please Select a Use Case from the Use Case Panel",
                                "Error",
                                JOptionPane.ERROR_MESSAGE);
                }
                else
                {
                    int sel = useCaseList.getSelectedIndex();
                    // The same index is removed from all three lists to keep row i, frame i and
                    // usesList entry i together, so usesList must have at least sel+1 entries or
                    // remove throws IndexOutOfBoundsException. Relationship rows are left
                    // unchanged.
                    useCaseFrames.remove(sel);
                    useCaseModel.remove(sel);
                    usesList.remove(sel);
                }
	    }
	    else if ("about".equals(e.getActionCommand())) 
	    {
                
		try
                {
                    // Browser gets a file URL for ucdesc.JPG, resolved against the working
                    // directory. A MalformedURLException is ignored, and then only the console
                    // line below is printed.
                    Browser br = new Browser(new File("ucdesc.JPG").toURI().toURL());
                    br.setVisible(true);
                    desktop.add(br);
                    try
                    {
                        br.setSelected(true);
                    }
                    catch (java.beans.PropertyVetoException en){}
                }
                catch (MalformedURLException elu){}
                System.out.println("About");
	    }
	    else if ("addactor".equals(e.getActionCommand())) 
	    {
                // null means the dialog was cancelled. Duplicate names are allowed: adding "Clerk"
                // twice gives two rows, which export writes as two Actor elements with different
                // ids.
                String aname = JOptionPane.showInputDialog(desktop,"Enter actor name:");
                if (aname == null)
                    JOptionPane.showMessageDialog(desktop,"Actor Not Added","Error",JOptionPane.ERROR_MESSAGE);
                else if (aname.isEmpty())
                    JOptionPane.showMessageDialog(desktop,"Actor Name cannot be Empty","Error",JOptionPane.ERROR_MESSAGE);
                else
                    actorModel.addElement(aname);
            }
            else if ("delactor".equals(e.getActionCommand())) 
	    {
                if (actorList.isSelectionEmpty())
                {
                    JOptionPane.showMessageDialog(desktop,
                                "Please Select an Actor from the Actor Panel",
                                "Error",
                                JOptionPane.ERROR_MESSAGE);
                }
                else
                {
                    int sel = actorList.getSelectedIndex();
                    // Only the actor row is removed; use cases already built keep the actor names
                    // that were copied when their frame was created.
                    actorModel.remove(sel);
                }
            }
            else
	    {
		// Any other command ends the program, the same as Exit.
		System.exit(0);
	    }	
	    
	}
        
        
        
        /**
         * Builds an XMI document for loc: one Actor element per actor row, then one UseCase
         * element per saved frame with its child elements, and writes it with writeXMI. It returns
         * true when it finishes, and any failure comes out as an exception.
         */
        public boolean export(String loc)
            throws Exception
        {   
            XMIWriter write = new XMIWriter(loc);
            

            String[] actors = this.getList(actorList);
            for(int i = 0; i < actors.length; i++)
            {
                // For example, with actor_id_counter at 0 the first actor gets "actor_0".
                String nactor_id = actor_id.concat(Integer.toString(actor_id_counter));
                actor_id_counter++;
                // Every actor is written with superActor set to "none".
                this.setActorAttrVal(nactor_id, actors[i], "none");
                // The Actor element is created right after its values are filled, because the next
                // actor overwrites actorAttrVal.
                write.createElement("Actor", write.getRoot(), actorAttr, actorAttrVal);
            }
            
            // Then every saved use case, in the order of useCaseFrames.
            for(int i = 0; i < useCaseFrames.size(); i++)
            {
                UseCase useCase = (UseCase) useCaseFrames.get(i);
                // Use-case elements carry the frame's own uc_id, name and actor fields rather than
                // a generated id.
                this.setUCAttrVal(useCase.uc_id, useCase.name, useCase.actor);
                Element parent = write.createElement("UseCase", write.getRoot(), ucAttr, ucAttrVal);
                
                // pre and post are written only when they are not empty, each as a child element
                // with one value attribute.
                if (!useCase.pre.isEmpty())
                {
                    preAttrVal.clear();
                    preAttrVal.add(useCase.pre);
                    write.createElement("pre", parent, valAttr, preAttrVal);
                }
                if (!useCase.post.isEmpty())
                {
                    postAttrVal.clear();
                    postAttrVal.add(useCase.post);
                    write.createElement("post", parent, valAttr, postAttrVal);
                }
                // One includes child is written per entry in incList, carrying its uc-ref.
                for(int j = 0; j < useCase.incList.size();j++)
                {
                    incAttrVal.clear();
                    incAttrVal.add(useCase.incList.get(j));
                    write.createElement("includes", parent, incAttr, incAttrVal);
                }
                    
                // extenList and extPointList are read at the same index k, so extPointList must be
                // at least as long as extenList; for example, k = 1 pairs the second extended use
                // case with the second extension point.
                for(int k = 0; k < useCase.extenList.size(); k++)
                {
                    extAttrVal.clear();
                    extAttrVal.add(useCase.extenList.get(k));
                    extAttrVal.add(useCase.extPointList.get(k));
                    write.createElement("extends", parent, extAttr, extAttrVal);    
                }
                // Every use case gets an interaction child with no attributes.
                write.createElement("interaction", parent, new ArrayList(), new ArrayList());    
            }    

            // writeXMI is called once, after all elements have been built.
            write.writeXMI();
            return true;
        }

	/**
	 * Opens a new UseCase frame built from the current actor names. The frame records itself in
	 * useCaseFrames, next to its list row (addUCtoList), when it is first saved.
	 */
	protected void createFrame() 
	{
            // getList copies the actor names into a new array, so actors added later do not reach
            // this frame.
            cases = new UseCase(this, getList(actorList),desktop);
	    //Adding cases to desktop
	    cases.setVisible(true);
            desktop.setOpaque(false);
	    desktop.add(cases);
	    try 
            {
	        cases.setSelected(true);
	    }
            catch (java.beans.PropertyVetoException e) {}
	}
	/**
	 * Creates the GUI and shows it.  For thread safety,
	 * this method should be invoked from the
	 * event-dispatching thread.
	 */
	private static void createAndShowGUI() 
	{
	    //Make sure we have nice window decorations.
	    JFrame.setDefaultLookAndFeelDecorated(true);
	     
	    //Create and set up the window.
	    UCDesc frame = new UCDesc();
	    // Closing the window ends the program.
	    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	    // Replaces the size set in the constructor; the position from setBounds is kept.
	    frame.setSize(850,550);
	    frame.setVisible(true);
	}
	
	public static void main(String s[]) 
	{
	    // Builds the window on the event-dispatching thread, as createAndShowGUI requires.
	    SwingUtilities.invokeLater(new Runnable() 
	    {
	        public void run() 
		{
		    createAndShowGUI();
		}
	    });
	}
	
	/**
	 * Appends a row to the Use Cases list. It is public, like the methods below it, and UseCase
	 * frames receive this frame in their constructor.
	 */
	public void addUCtoList(String name)
        {
	    useCaseModel.addElement(name);
	}
	
	/**
	 * Returns a copy of the use-case names in row order.
	 */
	public String[] getUCList()
        {
            return getList(useCaseList);
	}
	
        /**
         * Appends one entry to usesList, which Draw Diagram passes to RenderDiagram.
         */
        public void updateUses(String rel)
        {
            usesList.add(rel);
        }
	
	/**
	 * Appends a row to the Relationships list.
	 */
	public void addReltoList(String relation){
	    relationModel.addElement(relation);
	}
        
        /**
         * Writes a line to the project writer. out must have been set by New or Open; otherwise
         * this throws NullPointerException.
         */
        public void writetoFile()
        {
            out.println("new");
        }
        /**
         * Copies a list model's rows into a new String array in row order. An empty model gives a
         * zero-length array, and a non-String element would make the cast throw
         * ClassCastException.
         */
        public String[] getList(JList list)
        {
            int size = list.getModel().getSize();
	    String[] item = new String[size];
	    for(int i = 0; i < size; i++){
	    	item[i] = (String)list.getModel().getElementAt(i);
	    }
            return item;
        }
        
        /**
         * Turns on or off every menu item that needs an open project. The Boolean is unboxed, so
         * passing null would throw.
         */
        private void enableDisable(Boolean flag)
        {
            jMenuItemSaveFile.setEnabled(flag);
            jMenuItemExport.setEnabled(flag);
            jMenuItemAddUC.setEnabled(flag);
            jMenuItemEditUC.setEnabled(flag);
            jMenuItemDeleteUC.setEnabled(flag);
            jMenuItemAddActor.setEnabled(flag);
            jMenuItemDelActor.setEnabled(flag);
            jMenuItemDraw.setEnabled(flag);
        }
        /**
         * Refills actorAttrVal in the order of actorAttr: id, name, superActor. The list is
         * shared, so the values must be used before the next call.
         */
        public void setActorAttrVal(String id, String name, String superActor){
            actorAttrVal.clear();
            actorAttrVal.add(id);
            actorAttrVal.add(name);
            actorAttrVal.add(superActor);
        }
        /**
         * Refills ucAttrVal in the order of ucAttr: id, name, actor reference. Like actorAttrVal,
         * it is overwritten on each call.
         */
        public void setUCAttrVal(String id, String name, String aRef){
            ucAttrVal.clear();
            ucAttrVal.add(id);
            ucAttrVal.add(name);
            ucAttrVal.add(aRef);
            
        }
}//END UCDESC CLASS
