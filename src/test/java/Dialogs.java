import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Test helper: runs an action command on the event thread, as a menu or a button does, and
 * answers the modal dialog that it opens.
 */
public class Dialogs
{
        /** Starts the command on the event thread and returns at once. */
        static void start(ActionListener target, String command)
        {
            SwingUtilities.invokeLater(() -> target.actionPerformed(
                    new ActionEvent(target, ActionEvent.ACTION_PERFORMED, command)));
        }

        /** Runs a command that opens no dialog and waits for it. */
        static void run(ActionListener target, String command) throws Exception
        {
            start(target, command);
            onEdt(() -> null);
        }

        static <T> T onEdt(Callable<T> task) throws Exception
        {
            AtomicReference<T> result = new AtomicReference<>();
            AtomicReference<Exception> failure = new AtomicReference<>();
            SwingUtilities.invokeAndWait(() -> {
                try { result.set(task.call()); } catch (Exception e) { failure.set(e); }
            });
            if (failure.get() != null)
                throw failure.get();
            return result.get();
        }

        /**
         * Waits for the showing modal dialog and answers it. A file chooser is given the file and
         * approved, or cancelled when answer is null, and is returned. An option pane gets answer
         * in its text field or combo box, then its button labelled button is pressed, and its
         * message is returned.
         */
        static Object answer(Object answer, String button) throws Exception
        {
            for (int tries = 0; tries < 200; tries++, Thread.sleep(50))
            {
                Object result = onEdt(() -> {
                    for (Window w : Window.getWindows())
                    {
                        if (!(w instanceof Dialog) || !w.isShowing())
                            continue;
                        JFileChooser chooser = find(w, JFileChooser.class);
                        if (chooser != null && answer == null)
                            chooser.cancelSelection();
                        else if (chooser != null)
                        {
                            chooser.setSelectedFile((File) answer);
                            chooser.approveSelection();
                        }
                        if (chooser != null)
                            return chooser;
                        JTextField field = find(w, JTextField.class);
                        JComboBox combo = find(w, JComboBox.class);
                        if (answer != null && field != null)
                            field.setText((String) answer);
                        if (answer != null && combo != null)
                            combo.setSelectedItem(answer);
                        for (AbstractButton b : all(w, AbstractButton.class))
                            if (button.equals(b.getText()))
                            {
                                b.doClick();
                                return String.valueOf(find(w, JOptionPane.class).getMessage());
                            }
                        throw new AssertionError("no button " + button);
                    }
                    return null;
                });
                if (result != null)
                {
                    onEdt(() -> null);
                    return result;
                }
            }
            throw new AssertionError("no dialog showed");
        }

        static <T> T find(Container c, Class<T> type)
        {
            List<T> found = all(c, type);
            return found.isEmpty() ? null : found.get(0);
        }

        static <T> List<T> all(Container c, Class<T> type)
        {
            List<T> found = new ArrayList<>();
            for (Component child : c.getComponents())
            {
                if (type.isInstance(child))
                    found.add(type.cast(child));
                if (child instanceof Container)
                    found.addAll(all((Container) child, type));
            }
            return found;
        }
}
