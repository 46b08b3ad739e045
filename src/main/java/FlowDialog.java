/*
 * Collects a flow name and its steps in an internal frame titled from the type string. When the
 * one button fires save, the name and the unchanged type go to uc.addFlowtoList and the frame
 * disposes itself.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

/**
 * Internal frame for one sub flow ("sub") or alternative flow ("alt") of a use case. Save hands
 * the flow's name back to the use case's list and closes the frame.
 */
public class FlowDialog extends JInternalFrame implements ActionListener
{
        UseCase uc;
        String type;
        JTextField flowName = new JTextField(20);
        JTextArea steps = new JTextArea(6, 20);

        public FlowDialog(UseCase uc, String type)
        {
            // Any type other than "sub" gets the alternative-flow title.
            super(type.equals("sub") ? "Sub Flow" : "Alternative Flow", true, true);
            this.uc = uc;
            this.type = type;

            JButton save = new JButton("Save");
            save.setActionCommand("save");
            save.addActionListener(this);

            JPanel contentPane = new JPanel(new SpringLayout());
            contentPane.add(new JLabel("Name"));
            contentPane.add(flowName);
            contentPane.add(new JLabel("Steps"));
            contentPane.add(new JScrollPane(steps));
            contentPane.add(save);
            // Five rows by one column matches the five children added above, one per row;
            // makeCompactGrid picks children by index from these counts.
            SpringUtilities.makeCompactGrid(contentPane, 5, 1, 6, 6, 6, 6);
            setContentPane(contentPane);
            pack();
        }

        public void actionPerformed(ActionEvent e)
        {
            // Only the save command set on the button above acts; any other command is ignored.
            if ("save".equals(e.getActionCommand()))
            {
                uc.addFlowtoList(flowName.getText(), type);
                dispose();
            }
        }
}
