/*
 * Drives the running program through favorites, the Browser view and spell checking, with one
 * launch and one new user set up in start and the tests run in the sequence their Order
 * annotations give. The first test creates, edits, prints and deletes a favorite in the favorites
 * view held in view. The second test loads a local page in the Browser view and saves it as a
 * favorite. The third test runs the spell-check dialog from three editor frames and edits the user
 * dictionary. rowOf finds a favorite by the name in column 0 of the table, and spell and
 * unknownWord prepare each check.
 */
package cylara.ui;

import static cylara.CTTestRobot.*;
import static cylara.ui.CTPimTestKit.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.*;

import cylara.CTTestProgram;

import java.awt.Desktop;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JTextArea;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

// Favorites, the Browser view, and spell checking with the user dictionary: one program start with a new user
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class CTFavoritesSpellTest
{
	/**
	 * Set once in start and made the current view there; every test reads its table, and the
	 * second test switches back to it before looking for the new row.
	 */
	static CTFavoritesView view;

	@BeforeAll
	static void start()
	{
		// The edition is set up before the program is launched and the user is created; every
		// later test assumes this single program run.
		CTTestProgram.emailEdition("favorites");
		CTTestProgram.launch();
		CTTestProgram.newUser("fay", "pw", "localhost", "fay@example.com");
		view = views()._ctFavoritesView;
		// Switching views touches Swing components, so it runs on the event thread through onEdt.
		onEdt(() -> views().setCurrentView(view));
	}

	static int rowOf(String name)
	{
		// Scans on the event thread and returns the first row whose column 0 equals the name, or
		// -1 when none does; the tests use -1 to show a delete took effect, and with duplicate
		// names only the top row is found.
		return get(() -> {
			for (int r = 0; r < view._favoritesTable.getRowCount(); r++)
				if (name.equals(view._favoritesTable.getValueAt(r, 0)))
					return r;
			return -1;
		});
	}

	// a browser would be started only by the desktop or xdg-open; without both the address shows in the error box
	static boolean noBrowserLauncher()
	{
		// BROWSE support is asked only when the Desktop API is present at all, because getDesktop
		// throws otherwise.
		boolean desktop = Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE);
		// Any executable xdg-open in a PATH directory means a launcher exists, so the method
		// returns false before the desktop result is used.
		for (String dir : System.getenv("PATH").split(File.pathSeparator))
			if (new File(dir, "xdg-open").canExecute())
				return false;
		// With no xdg-open found, the result is true only when the desktop cannot browse either.
		return !desktop;
	}

	@Test @Order(1)
	public void favoritesNewEditOpenPrintDelete()
	{
		// The toolbar New button opens a favorite frame, which shown returns once it is on screen.
		press(menu().newButton);
		CTViewFavoriteFrame frame = shown(CTViewFavoriteFrame.class);
		onEdt(() -> { frame._nameField.setText("Weather"); frame._categoryField.setText("News"); frame._urlField.setText("http://weather.example/"); });
		press(frame.saveButton);
		// The favorite reaches the table after saving, so the test polls until rowOf finds it
		// instead of checking at once.
		waitOnEdt(() -> rowOf("Weather") >= 0, "the favorite in the table");

		// showObject opens the selected favorite in a new frame, so the row must be selected first
		// in the same event-thread call.
		onEdt(() -> { view._favoritesTable.setRowSelectionInterval(rowOf("Weather"), rowOf("Weather")); view._favoritesTable.showObject(); });
		CTViewFavoriteFrame edit = shown(CTViewFavoriteFrame.class);
		onEdt(() -> edit._nameField.setText("Local weather"));
		press(edit.saveButton);
		waitOnEdt(() -> rowOf("Local weather") >= 0, "the edited favorite");

		// Printing starts from index 0; the first rendered page must carry marks.
		view._printIndex = 0;
		assertTrue(hasInk(printPages(view).get(0)));

		// The error box with the address can only be checked when no browser can start; with a
		// launcher present a real browser would open, so the block is skipped.
		if (noBrowserLauncher())
		{
			// a click on the favorite and the toolbar's Browser button open its address through CSIBrowserLaunch
			onEdt(() -> view._favoritesTable.setRowSelectionInterval(rowOf("Local weather"), rowOf("Local weather")));
			// Queued with invokeLater so this thread is free to read the message box that
			// displayWebPage brings up, instead of waiting on the event call while the box is
			// open.
			javax.swing.SwingUtilities.invokeLater(() -> view._favoritesTable.displayWebPage());
			assertTrue(message("Browser").contains("http://weather.example/"));
			press(menu().browserButton);
			assertTrue(message("Browser").contains("http://weather.example/"));
		}

		onEdt(() -> view._favoritesTable.setRowSelectionInterval(rowOf("Local weather"), rowOf("Local weather")));
		// Delete acts on the selected row, so the selection is set just before.
		press(menu().deleteButton);
		assertEquals(-1, rowOf("Local weather"));
		CTPanelFolder trash = CTProcess._process.getMailbox().getTrashCan();
		// The deleted favorite must be the last object in the trash folder, which shows delete
		// moves it there rather than dropping it.
		assertEquals("Local weather", ((cylara.common.CTFavorite)trash.getNth(trash.getNumberOfObjects() - 1)).getName());
	}

	@Test @Order(2)
	public void browserViewShowsAPageAndAddsItToTheFavorites() throws Exception
	{
		// A temporary HTML file serves as the home page, so the Browser view loads a known page
		// from disk with no network.
		File page = File.createTempFile("home", ".html");
		Files.write(page.toPath(), "<html><body><h1>Hello page</h1></body></html>".getBytes());
		// The home page is set before the view switch, so the Browser view loads this page when it
		// is shown.
		CTProcess._process._outmail._homePage = page.toURI().toURL().toString();

		onEdt(() -> views().setCurrentView(views()._ctBrowserView));
		CTBrowserView browser = views()._ctBrowserView;
		// Polls until the view has an editor pane whose text holds the heading, since the page
		// loads after the switch.
		waitOnEdt(() -> all(browser, javax.swing.JEditorPane.class).size() > 0
			&& all(browser, javax.swing.JEditorPane.class).get(0).getText().contains("Hello page"), "the page");
		// The first text field of the view is the address field and must hold the file's URL.
		assertEquals(page.toURI().toURL().toString(), get(() -> all(browser, javax.swing.JTextField.class).get(0).getText()));

		// The add button is found by its tooltip, the only handle the test has on it.
		press(get(() -> {
			for (javax.swing.JButton b : all(browser, javax.swing.JButton.class))
				if ("Add to favorite".equals(b.getToolTipText()))
					return b;
			return null;
		}));
		CTViewFavoriteFrame frame = shown(CTViewFavoriteFrame.class);
		// The frame opened from the browser comes with the page's address already filled in.
		assertEquals(page.toURI().toURL().toString(), get(() -> frame._urlField.getText()));
		onEdt(() -> frame._nameField.setText("Home page"));
		press(frame.saveButton);
		onEdt(() -> views().setCurrentView(view));
		// After switching back, the new favorite must be listed in the favorites table.
		assertTrue(rowOf("Home page") >= 0);
	}

	// starts the spell check of an editor frame with a text, returns the dialog at the first unknown word
	static JSpellCheckDlg spell(javax.swing.AbstractButton button, JTextArea editor, String text)
	{
		// The text is set on the event thread before the press, so the check sees it.
		onEdt(() -> editor.setText(text));
		press(button);
		return shown(JSpellCheckDlg.class);
	}

	// a word no dictionary knows yet: the user dictionary file stays in the program's home between runs
	static String unknownWord(String stem)
	{
		// Five letters come from the nanosecond clock in base 26, lowest digit first: n % 26 picks
		// a letter from a to z and n /= 26 moves on, so n = 27 gives b, b, a, a, a and the word
		// stem plus bbaaa.
		long n = System.nanoTime();
		StringBuilder word = new StringBuilder(stem);
		for (int i = 0; i < 5; i++, n /= 26)
			word.append((char)('a' + (int)(n % 26)));
		return word.toString();
	}

	@Test @Order(3)
	public void spellCheckIgnoreAddAndUserDictionaryInTheEditorFrames()
	{
		// New words for each run, because the user dictionary from an earlier run may already hold
		// words added then.
		String zorb = unknownWord("Zorb");
		String quark = unknownWord("Quark");

		// notes frame: unknown words with suggestions; Ignore goes on to the next one
		press(menu().notesItem);
		CTViewNotesFrame notes = shown(CTViewNotesFrame.class);
		// Two misspellings: the dialog stops at the first unknown word and must offer suggestions
		// for it.
		JSpellCheckDlg dialog = spell(notes.spellCheckButton, notes._editor, "The wether is plesant today");
		assertEquals("wether", get(() -> dialog._wordField.getText()));
		assertTrue(get(() -> dialog._suggestionList.getModel().getSize()) > 0);
		click(dialog, "Ignore");
		assertEquals("plesant", get(() -> dialog._wordField.getText()));
		// Change replaces the second word with the suggestion, and the check then ends; the
		// ignored first word stays as typed, as the editor text below shows.
		click(dialog, "Change");
		assertEquals("The spelling check is complete.", message("Check Spelling"));
		assertEquals("The wether is pleasant today", get(() -> notes._editor.getText()));
		closeAll(CTViewNotesFrame.class);

		// task frame: Add puts the word in the user dictionary, a second check accepts it
		press(menu().taskItem);
		CTViewTaskFrame task = shown(CTViewTaskFrame.class);
		JSpellCheckDlg add = spell(task.spellCheckButton, task._editor, "Ask " + zorb);
		assertEquals(zorb, get(() -> add._wordField.getText()));
		click(add, "Add");
		assertEquals("The spelling check is complete.", message("Check Spelling"));
		// The same text is checked again; with the word now in the user dictionary the check ends
		// at once with the completion message.
		press(task.spellCheckButton);
		assertEquals("The spelling check is complete.", message("Check Spelling"));
		closeAll(CTViewTaskFrame.class);

		// favorite frame: Dictionary... edits the user dictionary (JUserDictionaryDlg)
		press(menu().newButton);
		CTViewFavoriteFrame favorite = shown(CTViewFavoriteFrame.class);
		// The new unknown word comes first, so the dialog stops on it before Dictionary... is
		// pressed.
		JSpellCheckDlg dict = spell(favorite.spellCheckButton, favorite._editor, quark + " time");
		click(dict, "Dictionary...");
		JUserDictionaryDlg editor = shown(JUserDictionaryDlg.class);
		// The word added from the task frame is already listed, showing the earlier Add was
		// stored.
		assertTrue(get(() -> ((javax.swing.DefaultListModel)editor.wordList.getModel()).contains(zorb)));
		onEdt(() -> editor.wordTextFld.setText(quark));
		click(editor, "Add word");
		assertTrue(get(() -> ((javax.swing.DefaultListModel)editor.wordList.getModel()).contains(quark)));
		onEdt(() -> editor.wordTextFld.setText(zorb));
		click(editor, "Delete word");
		assertFalse(get(() -> ((javax.swing.DefaultListModel)editor.wordList.getModel()).contains(zorb)));
		click(editor, "Done");
		// the added word is now right: the check goes on to its end
		assertEquals("The spelling check is complete.", message("Check Spelling"));
		// The checker itself accepts the added word and rejects the deleted one, so the dictionary
		// edits take effect beyond the list shown.
		assertTrue(CTProcess._ssce.check(quark));
		assertFalse(CTProcess._ssce.check(zorb));
		closeAll(CTViewFavoriteFrame.class);
	}
}
