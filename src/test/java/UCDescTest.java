/*
 * Drives a UCDesc main window end to end through the Dialogs helper. Each test sends action
 * commands as its menus and buttons would, answers the modal dialogs they raise, and then checks
 * the window's models, lists and frames, the console report and the files written. A fresh window
 * is built on the event thread before each test, and every window is disposed after it. Helpers
 * such as newProject, saved and threeUseCases chain these steps into known projects and models
 * that several tests reuse.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JMenuBar;
import javax.swing.JTextArea;
import javax.swing.filechooser.FileFilter;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;

/** Each job of the main window and of the use case frame, run as the menus and buttons run it. */
public class UCDescTest
{
        /**
         * Gives each test its own folder, deleted afterwards, for project and export files.
         */
        @Rule
        public TemporaryFolder tmp = new TemporaryFolder();

        UCDesc ui;

        @Before
        public void open() throws Exception
        {
            // Built and shown on the event thread; onEdt hands the frame back to the test.
            ui = Dialogs.onEdt(() -> {
                UCDesc frame = new UCDesc();
                frame.setSize(850, 550);
                frame.setVisible(true);
                return frame;
            });
        }

        @After
        public void close() throws Exception
        {
            // Disposes every window, dialogs and the diagram frame included, so a later test's
            // answer finds only its own dialog.
            Dialogs.onEdt(() -> {
                for (Window w : Window.getWindows())
                    w.dispose();
                return null;
            });
        }

        void newProject(String name, File folder) throws Exception
        {
            // new asks first for a name in a text dialog, then for a folder in a file chooser, so
            // the answers follow that order.
            Dialogs.start(ui, "new");
            Dialogs.answer(name, "OK");
            Dialogs.answer(folder, null);
        }

        void addActors(String... names) throws Exception
        {
            for (String name : names)
            {
                // Each actor needs its own command; answer waits for that dialog before the next
                // command starts.
                Dialogs.start(ui, "addactor");
                Dialogs.answer(name, "OK");
            }
        }

        void select(JList list, int row) throws Exception
        {
            // Selection changes on the event thread, where the window's commands read it.
            Dialogs.onEdt(() -> { list.setSelectedIndex(row); return null; });
        }

        /** Opens a frame through Edit > Add Use Case and fills in its name and actor. */
        UseCase newUseCase(String name, String actor, String pre, String post) throws Exception
        {
            // run waits for adduc to finish, so ui.cases already holds the new frame.
            Dialogs.run(ui, "adduc");
            UseCase uc = ui.cases;
            Dialogs.onEdt(() -> {
                uc.UCName.setText(name);
                uc.UCActor.setSelectedItem(actor);
                uc.UCPre.setText(pre);
                uc.UCPost.setText(post);
                return null;
            });
            return uc;
        }

        UseCase saved(String name, String actor, String pre, String post) throws Exception
        {
            UseCase uc = newUseCase(name, actor, pre, post);
            // Saving hands the use case over to the main window's lists; the frame is returned for
            // further checks.
            Dialogs.run(uc, "save");
            return uc;
        }

        void press(ActionListener target, String command, String... answers) throws Exception
        {
            // Each answer goes into the next dialog in turn, confirmed with OK; the final onEdt
            // waits for events the command has posted.
            Dialogs.start(target, command);
            for (String answer : answers)
                Dialogs.answer(answer, "OK");
            Dialogs.onEdt(() -> null);
        }

        /** Types as a keyboard does: Enter's newline goes in between key press and release. */
        void type(JTextArea area, String keys) throws Exception
        {
            Dialogs.onEdt(() -> {
                // One Enter event serves every newline; listeners see the area without the newline
                // on press and with it on release, as with a real keystroke.
                KeyEvent enter = new KeyEvent(area, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n');
                for (char c : keys.toCharArray())
                {
                    for (KeyListener l : area.getKeyListeners())
                        if (c == '\n')
                            l.keyPressed(enter);
                    // append keeps the text already in the area.
                    area.append(String.valueOf(c));
                    for (KeyListener l : area.getKeyListeners())
                        if (c == '\n')
                            l.keyReleased(enter);
                }
                return null;
            });
        }

        @Test
        public void startBuildsWindowWithListsAndMenus() throws Exception
        {
            JMenuBar bar = ui.getJMenuBar();
            // Menus in fixed order: File, Edit, Help.
            assertEquals("File Edit Help", bar.getMenu(0).getText() + " " + bar.getMenu(1).getText()
                    + " " + bar.getMenu(2).getText());
            // Later tests take list 0 as the actor list and list 1 as the use case list.
            assertEquals(3, Dialogs.all(ui.desktop, JList.class).size());
            assertTrue(ui.imp.isShowing());
            // With no project open, the project-only items start disabled.
            assertFalse(ui.jMenuItemAddActor.isEnabled() || ui.jMenuItemSaveFile.isEnabled());
            assertTrue(ui.jMenuItemNewProject.isEnabled());

            // With the banner file moved out of the working folder, a new window must not show
            // imp; finally puts the file back for other tests.
            File banner = new File("ucdesc.JPG"), away = new File("target", "ucdesc.JPG");
            assertTrue(banner.renameTo(away));
            try
            {
                assertFalse(Dialogs.onEdt(() -> new UCDesc()).imp.isShowing());
            }
            finally
            {
                assertTrue(away.renameTo(banner));
            }
        }

        @Test
        public void aboutShowsTheBannerInABrowserFrame() throws Exception
        {
            // about opens a frame rather than a dialog, so run can wait for it directly.
            Dialogs.run(ui, "about");
            JInternalFrame[] frames = ui.desktop.getAllFrames();
            assertTrue(frames[0] instanceof Browser && frames[0].isShowing());
            String page = Dialogs.find(frames[0], JEditorPane.class).getText();
            // The page must name the banner by its file URL.
            assertTrue(page, page.contains(new File("ucdesc.JPG").toURI().toURL().toString()));
        }

        @Test
        public void newProjectCreatesTheFileInTheChosenFolder() throws Exception
        {
            File folder = tmp.newFolder("work");
            newProject("My Project", folder);
            // "My Project" is expected to become My_Project.ucdesc.
            File project = new File(folder, "My_Project.ucdesc");
            assertTrue(project.exists());
            assertTrue(ui.opened && ui.jMenuItemAddActor.isEnabled() && ui.jMenuItemDraw.isEnabled());
            assertEquals("UCDesc - " + project, ui.getTitle());

            // Clearing opened sends new straight to the name prompt, without the question asked
            // while a project is open.
            ui.opened = false;
            Dialogs.start(ui, "new");
            Dialogs.answer("", "OK");
            // An empty name ends in a message dialog, which a null answer just confirms.
            assertEquals("Project Name cannot be Empty", Dialogs.answer(null, "OK"));
        }

        @Test
        public void openTakesUcdescFilesAndOnlyOneProject() throws Exception
        {
            File project = tmp.newFile("Old.ucdesc");
            Files.write(project.toPath(), "kept\n".getBytes());
            Dialogs.start(ui, "open");
            JFileChooser chooser = (JFileChooser) Dialogs.answer(project, null);
            // Index 1 skips the accept-all filter that JFileChooser lists first by default.
            FileFilter filter = chooser.getChoosableFileFilters()[1];
            assertTrue(filter instanceof MyFilter);
            assertTrue(filter.accept(project) && filter.accept(tmp.getRoot()));
            assertFalse(filter.accept(tmp.newFile("notes.txt")));
            assertTrue(ui.opened && ui.jMenuItemExport.isEnabled());
            // newFile holds the opened file's path as a String.
            assertEquals(project.toString(), ui.newFile);
            Dialogs.run(ui, "close");
            // Opening and closing leave the file's content as it was.
            assertEquals("kept\n", new String(Files.readAllBytes(project.toPath())));
            Dialogs.start(ui, "open");
            Dialogs.answer(project, null);

            // A second open while a project is open gets a warning instead of a chooser.
            Dialogs.start(ui, "open");
            assertEquals("Please Close the Open Project First", Dialogs.answer(null, "OK"));
        }

        @Test
        public void closeAndNewLeaveNoOldProjectBehind() throws Exception
        {
            newProject("First", tmp.getRoot());
            addActors("Clerk");
            saved("Old", "Clerk", "", "");
            Dialogs.run(ui, "close");
            // close must clear every model and list, including the hidden frame and uses lists.
            assertTrue(ui.actorModel.isEmpty() && ui.useCaseModel.isEmpty() && ui.useCaseFrames.isEmpty() && ui.usesList.isEmpty());
            assertFalse(ui.opened || ui.jMenuItemAddActor.isEnabled());
            assertEquals("UCDesc", ui.getTitle());

            newProject("Second", tmp.getRoot());
            addActors("Clerk");
            saved("Old", "Clerk", "", "");
            Dialogs.start(ui, "new");
            // With a project open, new first asks a question; after answering it and creating
            // Third, nothing of Second may remain.
            Dialogs.answer(null, "Yes, please");
            Dialogs.answer("Third", "OK");
            Dialogs.answer(tmp.getRoot(), null);
            assertTrue(ui.actorModel.isEmpty() && ui.useCaseFrames.isEmpty() && ui.usesList.isEmpty());
            assertTrue(ui.opened && ui.getTitle().endsWith("Third.ucdesc"));
        }

        @Test
        public void actorsAreAddedAndDeleted() throws Exception
        {
            addActors("Clerk", "Manager");
            assertArrayEquals(new Object[] {"Clerk", "Manager"}, ui.actorModel.toArray());
            Dialogs.start(ui, "addactor");
            // An empty name and Cancel each lead to their own message.
            Dialogs.answer("", "OK");
            assertEquals("Actor Name cannot be Empty", Dialogs.answer(null, "OK"));
            Dialogs.start(ui, "addactor");
            Dialogs.answer(null, "Cancel");
            assertEquals("Actor Not Added", Dialogs.answer(null, "OK"));

            Dialogs.start(ui, "delactor");
            // Deleting with no actor selected warns instead.
            assertEquals("Please Select an Actor from the Actor Panel", Dialogs.answer(null, "OK"));
            // Row 0 of the actor list, Clerk, is the one deleted.
            select(Dialogs.all(ui.desktop, JList.class).get(0), 0);
            Dialogs.run(ui, "delactor");
            assertArrayEquals(new Object[] {"Manager"}, ui.actorModel.toArray());
        }

        @Test
        public void mainFlowStartsEachStepWithTheNextNumber() throws Exception
        {
            addActors("Clerk");
            UseCase uc = newUseCase("Withdraw", "Clerk", "", "");
            // The expected text starts "1.a", so the area held "1." before typing; each Enter then
            // adds the next number and a space, ending with "4. ".
            type(uc.UCMainFlow, "a\nb\nc\n");
            assertEquals("1.a\n2. b\n3. c\n4. ", uc.UCMainFlow.getText());
        }

        @Test
        public void useCaseFrameKeepsFlowsInsertsAndSavesWithItsAnalysis() throws Exception
        {
            addActors("Customer", "Clerk");
            saved("Login", "Customer", "", "");
            UseCase uc = newUseCase("Withdraw", "Clerk", "", "");
            // Per row: add command, remove command, expected frame title.
            String[][] flows = {{"addSF", "removeSF", "Sub Flow"}, {"addAF", "removeAF", "Alternative Flow"}};
            JList[] lists = {uc.subList, uc.altList};
            for (int i = 0; i < 2; i++)
            {
                // Two flows for each kind; the first, Old, is removed below, leaving "Flow i" at
                // row 0.
                for (String name : new String[] {"Old", "Flow " + i})
                {
                    Dialogs.run(uc, flows[i][0]);
                    FlowDialog flow = uc.flow;
                    assertTrue(flow.isShowing() && flow.getTitle().equals(flows[i][2]));
                    Dialogs.onEdt(() -> { flow.flowName.setText(name); return null; });
                    Dialogs.run(flow, "save");
                    assertFalse(flow.isShowing());
                }
                select(lists[i], 0);
                Dialogs.run(uc, flows[i][1]);
                assertEquals("Flow " + i, lists[i].getModel().getElementAt(0));
            }
            // sfList and afList follow removals just like the visible lists, so each holds one
            // name.
            assertTrue(uc.subModel.size() == 1 && uc.sfList.size() == 1 && uc.afList.size() == 1);
            // Two extension points; Old is then removed, leaving Receipt.
            press(uc, "add", "Old");
            press(uc, "add", "Receipt");
            select(uc.extList, 0);
            Dialogs.run(uc, "remove");
            assertArrayEquals(new Object[] {"Receipt"}, uc.extModel.toArray());

            // Insertions go at the end of the main flow; sub and alternative flow names land after
            // a tab on the step line.
            Dialogs.onEdt(() -> { uc.UCMainFlow.setText("1. Insert card"); return null; });
            press(uc, "addSub", "Flow 0");
            type(uc.UCMainFlow, "\nEnter PIN");
            press(uc, "addAlt", "Flow 1");
            type(uc.UCMainFlow, "\n");
            press(uc, "addInc", "Login");
            type(uc.UCMainFlow, "\n");
            press(uc, "addExt", "Receipt", "Login");
            // Cancelling any insert dialog, for addExt the second one, must change neither the
            // main flow nor the relations.
            for (String command : new String[] {"addSub", "addInc", "addExt"})
            {
                Dialogs.start(uc, command);
                if (command.equals("addExt"))
                    Dialogs.answer("Receipt", "OK");
                Dialogs.answer(null, "Cancel");
            }
            // Include and extend steps carry the <<I>> and <<E>> markers, with the extension point
            // in brackets, which Analyzer parses on save.
            assertEquals("1. Insert card\tFlow 0\n2. Enter PIN\tFlow 1\n3. <<I>> Login\n4. <<E>> Login [Receipt]",
                    uc.UCMainFlow.getText());
            assertArrayEquals(new Object[] {"Withdraw Includes Login", "Withdraw Extends Login"}, ui.relationModel.toArray());

            PrintStream console = System.out;
            ByteArrayOutputStream printed = new ByteArrayOutputStream();
            // Save prints the Analyzer report to System.out, so output is captured, and the stream
            // is restored even if the save fails.
            System.setOut(new PrintStream(printed, true));
            try
            {
                Dialogs.run(uc, "save");
            }
            finally
            {
                System.setOut(console);
            }
            assertTrue(printed.toString(), printed.toString().contains("Step 3: <<I>> Login | includes Login\n"
                    + "Step 4: <<E>> Login [Receipt] | extends Login at Receipt"));
            assertFalse(uc.isShowing());
            assertArrayEquals(new Object[] {"Login", "Withdraw"}, ui.useCaseModel.toArray());
            // Each saved use case is paired with its actor as [actor]-(use case), the form
            // RenderDiagram parses.
            assertEquals(Arrays.asList("[Customer]-(Login)", "[Clerk]-(Withdraw)"), ui.usesList);
            assertEquals(uc, ui.useCaseFrames.get(1));
        }

        @Test
        public void analyzerRejectsAStepThatIsNotTheNextNumber() throws Exception
        {
            // Blank lines between steps are accepted.
            new Analyzer().Analyze("1. a\n\n2. b\n");
            // Each flow comes with the line its message must end with: a skipped number, a wrong
            // first number, and a line without a number.
            String[][] wrong = {{"1. a\n3. b", "3. b"}, {"2. a", "2. a"}, {"1. a\nb", "b"}};
            for (String[] flow : wrong)
            {
                try
                {
                    new Analyzer().Analyze(flow[0]);
                    fail(flow[0]);
                }
                catch (Exception e)
                {
                    assertTrue(e.getMessage(), e.getMessage().endsWith(": " + flow[1]));
                }
            }
        }

        @Test
        public void emptyNameKeepsTheFrameOpenAndCancelClosesIt() throws Exception
        {
            addActors("Clerk");
            UseCase uc = newUseCase("", "Clerk", "Kept", "");
            Dialogs.start(uc, "save");
            // An empty name blocks the save, and the frame keeps what was typed in it.
            assertEquals("ID or Name cannot be Empty", Dialogs.answer(null, "OK"));
            assertTrue(uc.isShowing() && uc.UCPre.getText().equals("Kept"));

            Dialogs.onEdt(() -> { uc.UCName.setText("Withdraw"); return null; });
            // Cancel closes without adding anything, even with a name filled in.
            Dialogs.run(uc, "cancel");
            assertFalse(uc.isShowing());
            assertTrue(ui.useCaseModel.isEmpty() && ui.useCaseFrames.isEmpty() && ui.usesList.isEmpty());
        }

        @Test
        public void editReopensAndDeleteRemovesTheSelectedUseCase() throws Exception
        {
            // Both commands need a selected use case.
            for (String command : new String[] {"edituc", "deluc"})
            {
                Dialogs.start(ui, command);
                assertEquals("Please Select a Use Case from the Use Case Panel", Dialogs.answer(null, "OK"));
            }
            addActors("Customer", "Clerk");
            // A cancelled use case takes no row, so Login stays at row 0.
            Dialogs.run(newUseCase("Draft", "Customer", "", ""), "cancel");
            UseCase login = saved("Login", "Customer", "Known", "");
            UseCase withdraw = saved("Withdraw", "Clerk", "", "");
            JList useCases = Dialogs.all(ui.desktop, JList.class).get(1);

            select(useCases, 0);
            Dialogs.run(ui, "edituc");
            assertTrue(login.isShowing() && login.UCPre.getText().equals("Known"));
            // Re-saving an edited use case must not duplicate it, so the delete leaves only
            // Withdraw.
            Dialogs.run(login, "save");
            select(useCases, 0);
            Dialogs.run(ui, "deluc");
            assertArrayEquals(new Object[] {"Withdraw"}, ui.useCaseModel.toArray());
            assertEquals(Arrays.asList(withdraw), ui.useCaseFrames);
            assertEquals(Arrays.asList("[Clerk]-(Withdraw)"), ui.usesList);
        }

        /** Two actors; Login, Print and Withdraw, which includes both and extends Login. */
        void threeUseCases() throws Exception
        {
            addActors("Customer", "Clerk");
            saved("Login", "Customer", "Has card", "Logged in");
            saved("Print", "Clerk", "Has paper", "Printed");
            UseCase uc = newUseCase("Withdraw", "Customer", "Has money", "Cash out");
            // Receipt becomes the extension point offered when extending Login.
            press(uc, "add", "Receipt");
            press(uc, "addInc", "Login");
            press(uc, "addInc", "Print");
            press(uc, "addExt", "Receipt", "Login");
            Dialogs.run(uc, "save");
        }

        static String attributes(Element root, String tag, String... names)
        {
            // Values of every matching element in document order, each followed by a semicolon.
            String found = "";
            for (int i = 0; i < root.getElementsByTagName(tag).getLength(); i++)
                for (String name : names)
                    found += ((Element) root.getElementsByTagName(tag).item(i)).getAttribute(name) + ";";
            return found;
        }

        /** Checks the model of threeUseCases in the written file. */
        static void checkModel(File file) throws Exception
        {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
            // Actor ids are numbered, so only their pattern is checked.
            assertTrue(attributes(root, "Actor", "id", "name").matches("actor_\\d+;Customer;actor_\\d+;Clerk;"));
            // Each use case keeps its own id, name and actor, in saving order.
            assertEquals("UC-n;Login;Customer;UC-n;Print;Clerk;UC-n;Withdraw;Customer;",
                    attributes(root, "UseCase", "id", "name", "actor-ref").replaceAll("UC-\\d+", "UC-n"));
            assertEquals("Has card;Has paper;Has money;", attributes(root, "pre", "value"));
            assertEquals("Logged in;Printed;Cash out;", attributes(root, "post", "value"));
            assertEquals("Login;Print;", attributes(root, "includes", "uc-ref"));
            assertEquals("Login;Receipt;", attributes(root, "extends", "uc-ref", "extension-point"));
            // Three interaction elements, as many as the use cases.
            assertEquals(3, root.getElementsByTagName("interaction").getLength());
        }

        @Test
        public void exportWritesEachUseCaseWithItsOwnValues() throws Exception
        {
            threeUseCases();
            Dialogs.start(ui, "export");
            // The chooser gets a name without an extension, and the file is expected as model.xmi.
            Dialogs.answer(new File(tmp.getRoot(), "model"), null);
            checkModel(new File(tmp.getRoot(), "model.xmi"));
        }

        @Test
        public void saveWritesTheModelToTheProjectFile() throws Exception
        {
            newProject("Bank", tmp.getRoot());
            threeUseCases();
            // save writes the same model into the project file.
            Dialogs.run(ui, "save");
            checkModel(new File(tmp.getRoot(), "Bank.ucdesc"));
        }

        @Test
        public void drawDiagramShowsActorsUseCasesAndRelations() throws Exception
        {
            threeUseCases();
            // A cancelled use case still leaves its include relation, so Draft becomes an oval
            // although no actor uses it.
            UseCase draft = newUseCase("Draft", "Clerk", "", "");
            press(draft, "addInc", "Print");
            Dialogs.run(draft, "cancel");
            Dialogs.run(ui, "draw");

            JFrame window = null;
            // The diagram opens as its own top-level frame, found by its title.
            for (Frame f : Frame.getFrames())
                if (f.isShowing() && "Use Case Diagram".equals(f.getTitle()))
                    window = (JFrame) f;
            assertEquals(JFrame.DISPOSE_ON_CLOSE, window.getDefaultCloseOperation());
            RenderDiagram d = Dialogs.find(window, RenderDiagram.class);
            assertEquals(Arrays.asList("Customer", "Clerk"), d.actors);
            assertEquals(Arrays.asList("Login", "Print", "Withdraw", "Draft"), d.useCases);
            // Draft has no link, as it was never saved with an actor.
            assertEquals("[Customer, Login][Clerk, Print][Customer, Withdraw]", joined(d.links));
            assertEquals("[Withdraw, Login, include][Withdraw, Print, include][Withdraw, Login, extend]"
                    + "[Draft, Print, include]", joined(d.relations));
        }

        static String joined(List pairs)
        {
            String s = "";
            // Each String[] is written as Arrays.toString does, in brackets with comma separators.
            for (Object pair : pairs)
                s += Arrays.toString((String[]) pair);
            return s;
        }
}
