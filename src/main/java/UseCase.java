/*
 * An internal frame for entering one use case: its ID, name, actor, pre- and post-conditions, a
 * numbered main flow, and lists of sub flows, alternative flows and extension points, each on its
 * own tab. Every button sends its action command to actionPerformed, which branches on that
 * string. Sub and alt flows get their own FlowDialog frames on the shared desktop, and
 * addFlowtoList puts a flow name into the matching list. Saving a new use case hands its name, the
 * frame itself and an actor link string to the UCDesc main frame. Include and extend insertions
 * send relationship strings to the same main frame.
 */
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

public class UseCase extends JInternalFrame implements ActionListener {
	
	/**
	 * Shared by all frames. It sets the title, the default ID and the cascade position, and it
	 * grows only when a new use case is saved.
	 */
	static int openFrameCount = 1;
	/**
	 * Cascade step in pixels, so frame number 3 opens at (90, 90).
	 */
	static final int xOffset = 30, yOffset = 30;

	UseCase uc;
	UCDesc mainFrame;
	Analyzer analyzer = new Analyzer();
	/**
	 * When true, saving skips registration with the main frame and only closes this frame.
	 */
	public boolean editFlag;
	/**
	 * These lists hold the flow dialogs in the same order as subModel and altModel. Removal uses
	 * one index for both list and model, so the two must stay in step.
	 */
	ArrayList sfList = new ArrayList();
	ArrayList afList = new ArrayList();
        
        /**
         * Filled by the include and extend actions. extenList and extPointList are appended
         * together, so index i pairs an extended use case with its extension point.
         */
        ArrayList incList = new ArrayList();
	ArrayList extenList = new ArrayList();
	ArrayList extPointList = new ArrayList();
        
	/**
	 * Holds only the most recently opened flow dialog.
	 */
	FlowDialog flow;
	
	String uc_id, name, actor, pre, post, mainFlow;
	/**
	 * The step number the Enter handler appends next. It is recomputed from the text on each
	 * Enter.
	 */
	int counter  = 1;

	JTextField UCID, UCName, UCPre, UCPost;
	JTextArea UCMainFlow, UCSubFlow, UCAltFlow, UCErrorFlow;
	JComboBox UCActor;
	JScrollPane mainPane;
        JComboBox extPoints = new JComboBox();
        JDesktopPane desktop; 

	JTabbedPane narratives;
	JPanel detailPanel, mainPanel, subPanel, altPanel, extPanel, 
			mainButtonPanel, buttonPanel, dataPanel;
	DefaultListModel subModel, altModel, extModel;
	JList subList, altList, extList;

	/**
	 * act gives the actor choices in order, and desk is the desktop that later takes the flow
	 * dialogs.
	 */
	public UseCase(UCDesc mainFrame, String [] act, 
                JDesktopPane desk) {
		// The booleans make the frame resizable, closable, maximizable and iconifiable, in
		// JInternalFrame's argument order.
		super("Use Case #" + openFrameCount,
			true,
			true,
			true,
			true); // FOUR BOOLEAN ARGUMENTS

		desktop = desk;
		editFlag = false; //This is a new Use Case
		this.mainFrame = mainFrame;
		JPanel contentPane = new JPanel(new SpringLayout());

		//*******************BUTTONS****************************
		buttonPanel = new JPanel(new SpringLayout());
		JButton Save = new JButton("Save Use Case");
		Save.setActionCommand("save");
		Save.addActionListener(this);
		JButton Cancel = new JButton("Cancel");
		Cancel.setActionCommand("cancel");
		Cancel.addActionListener(this);

		//******************DATAPANEL*****************************
		dataPanel = new JPanel(new FlowLayout());
		narratives = new JTabbedPane();
		detailPanel = new JPanel(new SpringLayout());		
		JLabel UCIDLabel = new JLabel("Use Case ID");
		UCID = new JTextField();
		// The ID comes from openFrameCount and the user cannot change it.
		UCID.setEditable(false);
		UCID.setText("UC-" + openFrameCount);
		JLabel UCNameLabel = new JLabel("Use Case Name");
		UCName = new JTextField();
		JLabel UCActorLabel = new JLabel("Actors");
		UCActor = new JComboBox();
		for (int i = 0; i < act.length; i++)
			UCActor.addItem(act[i]);
		JLabel UCPreLabel = new JLabel("Pre-Conditions");
		UCPre = new JTextField();
		JLabel UCPostLabel = new JLabel("Post-Conditions");
		UCPost = new JTextField();

		mainPanel = new JPanel(new SpringLayout());
		JLabel UCMainLabel = new JLabel("Main Flow");
		// Starting with "1." lets the first step be numbered without a keypress.
		UCMainFlow = new JTextArea("1.");
		mainPane = new JScrollPane(UCMainFlow);
		// keyReleased fires after Enter has put in the newline, so the text already ends with the
		// finished step.
		UCMainFlow.addKeyListener(new KeyAdapter(){
			public void keyReleased(KeyEvent ke){
				if(ke.getKeyCode() == KeyEvent.VK_ENTER){
					int key_line_count;
					counter++;
					mainFlow = UCMainFlow.getText();

					//Parse
					try{
						String s[] = mainFlow.split("\n");
						// Runs once Enter has inserted the newline. Takes the number before the
						// first dot of the last step, so after "3. Pay" the next step is 4. split
						// drops trailing empty strings, so that step is the last element.
						String t = s[s.length - 1].trim();
						String r[] = t.split("\\.");
						key_line_count = Integer.parseInt(r[0].trim());
						counter = key_line_count + 1;
					}catch (Exception ex){
						System.out.println("Inside exception");
						System.out.println(UCMainFlow.getLineCount());
						if (UCMainFlow.getLineCount() == 1){
							key_line_count = 0;
							counter = key_line_count + 1;
						}
						else{key_line_count = 1; counter = 1;}
					}

					// append always writes at the end of the text, even if Enter was pressed in
					// the middle of it.
					UCMainFlow.append(counter + ". ");
				}
			}
		});

		JLabel insertLabel = new JLabel("Insert");
		mainButtonPanel = new JPanel(new SpringLayout());
		JButton AddSub = new JButton("Sub Flow");
		AddSub.setActionCommand("addSub");
		AddSub.addActionListener(this);
		JButton AddAlt = new JButton("Alternative Flow");
		AddAlt.setActionCommand("addAlt");
		AddAlt.addActionListener(this);
		JButton AddExt = new JButton("Extend");
		AddExt.setActionCommand("addExt");
		AddExt.addActionListener(this);
                JButton AddInc = new JButton("Include");
		AddInc.setActionCommand("addInc");
		AddInc.addActionListener(this);

		subPanel = new JPanel(new SpringLayout());
		JLabel UCSubLabel = new JLabel("Sub Flows");
		subModel = new DefaultListModel();
		subList = new JList(subModel);
		JScrollPane subPane = new JScrollPane(subList);
		JButton AddSF = new JButton("Add Sub Flow");
		AddSF.setActionCommand("addSF");
		AddSF.addActionListener(this);
		JButton RemoveSF = new JButton("Remove Sub Flow");
		RemoveSF.setActionCommand("removeSF");
		RemoveSF.addActionListener(this);

		altPanel = new JPanel(new SpringLayout());
		JLabel UCAltLabel = new JLabel("Alternate Flows");
		altModel = new DefaultListModel();
		altList = new JList(altModel);
		JScrollPane altPane = new JScrollPane(altList);
		JButton AddAF = new JButton("Add Alternative Flow");
		AddAF.setActionCommand("addAF");
		AddAF.addActionListener(this);
		JButton RemoveAF = new JButton("Remove Alternative Flow");
		RemoveAF.setActionCommand("removeAF");
		RemoveAF.addActionListener(this);

		extPanel = new JPanel(new SpringLayout());
		JLabel UCExtLabel = new JLabel("Extension Points");
		extModel = new DefaultListModel();
		extList = new JList(extModel);
		JScrollPane extPane = new JScrollPane(extList);
		JButton Add = new JButton("Add Extension Point");
		Add.setActionCommand("add");
		Add.addActionListener(this);
		JButton Remove = new JButton("Remove Extension Point");
		Remove.setActionCommand("remove");
		Remove.addActionListener(this);
		
		// Keeps the five tabs on one scrolling row instead of wrapping them.
		narratives.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);

		//*******LAYOUT*************
		//Buttons
		buttonPanel.add(Save);
		buttonPanel.add(Cancel);
		// The row and column counts passed must match the components just added: one row holding
		// two buttons.
		SpringUtilities.makeCompactGrid(buttonPanel, 1, 2, 6, 6, 6, 6);

		//Details
		detailPanel.add(UCIDLabel);
		detailPanel.add(UCID);
		detailPanel.add(UCNameLabel);
		detailPanel.add(UCName);
		detailPanel.add(UCActorLabel);
		detailPanel.add(UCActor);
		detailPanel.add(UCPreLabel);
		detailPanel.add(UCPre);
		detailPanel.add(UCPostLabel);
		detailPanel.add(UCPost);
		SpringUtilities.makeCompactGrid(detailPanel, 5, 2, 6, 6, 6, 6);

		//MainFlow
		mainPanel.add(UCMainLabel);
		mainPanel.add(mainPane);
		mainPanel.add(insertLabel);
		mainButtonPanel.add(AddSub);
		mainButtonPanel.add(AddAlt);
		mainButtonPanel.add(AddInc);
		mainButtonPanel.add(AddExt);
		SpringUtilities.makeCompactGrid(mainButtonPanel, 1, 4, 6, 6, 6, 6);
		mainPanel.add(mainButtonPanel);
		// Four rows: the label, the scroll pane, the "Insert" label and the button row.
		SpringUtilities.makeCompactGrid(mainPanel, 4, 1, 6, 6, 6, 6);

		//SubFlow
		subPanel.add(UCSubLabel);
		subPanel.add(subPane);
		subPanel.add(AddSF);
		subPanel.add(RemoveSF);
		SpringUtilities.makeCompactGrid(subPanel, 4, 1, 6, 6, 6, 6);

		//AltFlow
		altPanel.add(UCAltLabel);
		altPanel.add(altPane);
		altPanel.add(AddAF);
		altPanel.add(RemoveAF);
		SpringUtilities.makeCompactGrid(altPanel, 4, 1, 6, 6, 6, 6);

		//ExtensionPoints
		extPanel.add(UCExtLabel);
		extPanel.add(extPane);
		extPanel.add(Add);
		extPanel.add(Remove);
		SpringUtilities.makeCompactGrid(extPanel, 4, 1, 6, 6, 6, 6);

		
		
		//All
		narratives.addTab("Details", null, detailPanel, "Accepts Use Case Details");
		narratives.addTab("Main Flow", null, mainPanel, "Accepts Main Flow");
		narratives.addTab("Sub Flow", null, subPanel, "Accepts Sub Flow");
		narratives.addTab("Alt Flow", null, altPanel, "Accepts Alt Flow");
		narratives.addTab("Extensions", null, extPanel, "Extension Points");
		contentPane.add(buttonPanel);
		contentPane.add(narratives);
		SpringUtilities.makeCompactGrid(contentPane, 2, 1, 6, 6, 6, 6);
		setContentPane(contentPane);
		pack();
		//Set the window's location.
		setLocation(xOffset * openFrameCount, yOffset * openFrameCount);
	}


	/**
	 * Branches on the command strings set in the constructor. A command not listed does nothing.
	 */
	public void actionPerformed(ActionEvent e){
		if ("save".equals(e.getActionCommand())) {
			// The ID is always filled, so in practice only an empty name blocks the save.
			if (!UCID.getText().isEmpty() && !UCName.getText().isEmpty()){
				uc_id = UCID.getText();
				name = UCName.getText();
				actor = UCActor.getSelectedItem().toString();
				pre = UCPre.getText();
				post = UCPost.getText();
				mainFlow = UCMainFlow.getText();
				System.out.println(mainFlow);
				//Analyze
				try{
					// Any exception from the analysis is discarded, so the save goes on.
					analyzer.Analyze(mainFlow);
				}
				catch (Exception exp){
				}

				//Pass Use Case to main GUI.
				if (!editFlag){
					// Frames opened together share a number, so the ID is taken again here.
					uc_id = "UC-" + openFrameCount;
					UCID.setText(uc_id);
					mainFrame.addUCtoList(UCName.getText());
					mainFrame.useCaseFrames.add(this);
					//Also sending the relationships
					String result = "[";
					result = result.concat(actor);
					result = result.concat("]-(");
					result = result.concat(name);
					result = result.concat(")");
					mainFrame.updateUses(result);
					// The count grows only after a new use case is registered, so the next frame
					// opened gets the next number.
					openFrameCount ++;
				}
				// Edited use cases close here too, with no call to the main frame.
				dispose();
			}
			else{
				JOptionPane.showMessageDialog(this, "ID or Name cannot be Empty",
				                                    "Error",
				                                    JOptionPane.ERROR_MESSAGE);
			}
		}
		else if ("cancel".equals(e.getActionCommand())) {
			dispose();
		}
	
		else if ("add".equals(e.getActionCommand())) {
			// A null result means the dialog was cancelled. An empty name is still added.
			String s = JOptionPane.showInputDialog(this, "Enter a name for the extension point", "New Extension Point",
				JOptionPane.DEFAULT_OPTION);
			if (s != null)
				extModel.addElement(s);
		}
		else if ("remove".equals(e.getActionCommand())) {
			// With nothing selected, the list is left unchanged.
			if (extList.isSelectionEmpty()){
				System.out.println("Chumba");
			}
			else{
				int sel = extList.getSelectedIndex();
				extModel.remove(sel);
			}
		}
	
		else if ("addSub".equals(e.getActionCommand())) {
			// The choices are a snapshot of the sub flow list. A cancelled dialog returns null and
			// inserts nothing.
			String choices[] = getList(subList);
			String input = (String) JOptionPane.showInputDialog(null, "Select a Sub Flow .....",
			    "Insert Sub Flow", JOptionPane.QUESTION_MESSAGE, null,choices, null);
			if (input != null)
				UCMainFlow.append("\t" + input);
		}
		else if ("addAlt".equals(e.getActionCommand())) {
			String choices[] = getList(altList);
			String input = (String) JOptionPane.showInputDialog(null, "Select a Alt Flow .....",
			    "Insert Alternative Flow", JOptionPane.QUESTION_MESSAGE, null,choices, null);
			if (input != null)
				UCMainFlow.append("\t" + input);
		}

		else if ("addExt".equals(e.getActionCommand())) {
			String choices[] = getList(extList);
			String input = (String) JOptionPane.showInputDialog(null, "Select an extension point.....",
			    "Insert Extension Point", JOptionPane.QUESTION_MESSAGE, null,choices, null);
			// The second dialog opens even if the first was cancelled. Only cancelling the second
			// one stops the insertion.
			choices = mainFrame.getUCList();
			String input2 = (String) JOptionPane.showInputDialog(null, "Select the extension use case .....",
			    "Extension Use Case", JOptionPane.QUESTION_MESSAGE, null,choices, null);
			if (input2 == null)
				return;
			// For example, extending with "Refund" at point "Payment" appends "<<E>> Refund
			// [Payment]" and reports "Pay Extends Refund" for a use case named Pay.
			UCMainFlow.append("<<E>> " + input2 + " [" + input + "]");
                        //Update RelationShip list
                        String result = "";
                        result = result.concat(UCName.getText());
                        result = result.concat(" Extends ");
                        result = result.concat(input2);
                        extenList.add(input2);
                        extPointList.add(input);
			mainFrame.addReltoList(result);
		}

		else if ("addInc".equals(e.getActionCommand())) {
			// The choices come from the main frame's current use case list. Choosing "Login" in
			// use case "Pay" appends "<<I>> Login" and reports "Pay Includes Login".
			String choices[] = mainFrame.getUCList();
			String input1 = (String) JOptionPane.showInputDialog(null, "Select the inclusion use case .....",
			    "Inclusion Use Case", JOptionPane.QUESTION_MESSAGE, null,choices, null);
			if (input1 == null)
				return;
			UCMainFlow.append("<<I>> " + input1);
                        //Update RelationShip list
                        String result = "";
			result = result.concat(UCName.getText());
			result = result.concat(" Includes ");
			result = result.concat(input1);
			mainFrame.addReltoList(result);
                        incList.add(input1);
		}

		else if ("addSF".equals(e.getActionCommand())) {
			// The dialog is stored in sfList as soon as it opens and is added to the desktop. A
			// vetoed selection is ignored.
			flow = new FlowDialog(this, "sub");
			sfList.add(flow);
			flow.setVisible(true);
			flow.setSize(100, 100);
			desktop.add(flow);
			try{
				flow.setSelected(true);
			}catch(PropertyVetoException exp){}
		}
		
		else if ("removeSF".equals(e.getActionCommand())) {
			// An index of -1 means no selection. Otherwise the name and the dialog at that index
			// are both removed.
			int sel = subList.getSelectedIndex();
			if (sel >= 0){
				subModel.remove(sel);
				sfList.remove(sel);
			}
		}
		
		else if ("addAF".equals(e.getActionCommand())) {
			// Works like the sub flow branch, with an "alt" dialog kept in afList.
			flow = new FlowDialog(this, "alt");
			afList.add(flow);
			flow.setVisible(true);
			flow.setSize(100, 100);
			desktop.add(flow);
			try{
				flow.setSelected(true);
			}catch(PropertyVetoException exp){}
		}
		
		else if ("removeAF".equals(e.getActionCommand())) {
			// Removes the name and the dialog at the same index, so altModel and afList keep the
			// same order.
			int sel = altList.getSelectedIndex();
			if (sel >= 0){
				altModel.remove(sel);
				afList.remove(sel);
			}
		}

	}

	/**
	 * Copies the list model into an array in display order. The cast assumes every element is a
	 * String, as each one added here is.
	 */
	private String[] getList(JList list){
		int size = list.getModel().getSize();
		String [] item = new String[size];
		for(int i = 0; i < size; i++){
			item[i] = (String)list.getModel().getElementAt(i);	
		}

		return item;
	}

	/**
	 * A type other than "sub" or "alt" adds nothing. Names go on the end of the list, in the order
	 * they arrive.
	 */
	public void addFlowtoList(String name, String type){
		if(type.equals("sub"))
			subModel.addElement(name);
		if(type.equals("alt"))
			altModel.addElement(name);
	}

}
