/*
 * Modal dialog for editing a user dictionary lexicon, with a sorted word list on the left, the
 * selected word and its other word in text fields, and six radio buttons for the action stored
 * with the word. Selecting a word reads its action code and other word from the lexicon into the
 * controls. Add word and Delete word write to the lexicon and then rebuild the list through
 * lexiconChanged, which reselects a row near the previous one. The controls are placed at absolute
 * bounds, and addNotify grows the window once by its insets.
 */
package cylara.ui;

import com.wintertree.ssce.EditableLexicon;
import com.wintertree.ssce.FileTextLexicon;
import com.wintertree.util.MessageBox;
import com.wintertree.util.Sort;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class JUserDictionaryDlg extends JDialog
{

    public JUserDictionaryDlg(Frame parent, FileTextLexicon lex)
    {
        super(parent, true);
	setTitle ("Edit user dictionary");
	// With the null layout, every setBounds below is an absolute pixel position inside the content
	// pane or JPanel1.
	getContentPane().setLayout(null);
	setSize(486,312);
	setVisible(false);
	JLabel1.setText("Words:");
	getContentPane().add(JLabel1);
	JLabel1.setBounds(8,8,232,16);
	JLabel2.setText("Other word:");
	getContentPane().add(JLabel2);
	JLabel2.setBounds(248,8,217,19);
	getContentPane().add(otherWordTextFld);
	otherWordTextFld.setBounds(248,24,224,24);
	JPanel1.setLayout(null);
	getContentPane().add(JPanel1);
	JPanel1.setBounds(8,120,464,137);
	JLabel3.setText("Action");
	JPanel1.add(JLabel3);
	JLabel3.setBounds(8,8,36,15);
	ignoreRb.setText("Ignore (skip)");
	ignoreRb.setActionCommand("Ignore (skip)");
	JPanel1.add(ignoreRb);
	ignoreRb.setFont(new Font("Dialog", Font.PLAIN, 12));
	ignoreRb.setBounds(8,24,440,24);
	autoChangeCheckWordRb.setText("Auto change, using case of checked word");
	autoChangeCheckWordRb.setActionCommand("Auto change, using case of checked word");
	JPanel1.add(autoChangeCheckWordRb);
	autoChangeCheckWordRb.setFont(new Font("Dialog", Font.PLAIN, 12));
	autoChangeCheckWordRb.setBounds(8,41,440,24);
	autoChangeOtherWordRb.setText("Auto change, using case of other word");
	autoChangeOtherWordRb.setActionCommand("Auto change, using case of other word");
	JPanel1.add(autoChangeOtherWordRb);
	autoChangeOtherWordRb.setFont(new Font("Dialog", Font.PLAIN, 12));
	autoChangeOtherWordRb.setBounds(8,58,440,24);
	condChangeCheckWordRb.setText("Conditionally change, using case of checked word");
	condChangeCheckWordRb.setActionCommand("Conditionally change, using case of checked word");
	JPanel1.add(condChangeCheckWordRb);
	condChangeCheckWordRb.setFont(new Font("Dialog", Font.PLAIN, 12));
	condChangeCheckWordRb.setBounds(8,75,440,24);
	condChangeOtherWordRb.setText("Conditionally change, using case of other word");
	condChangeOtherWordRb.setActionCommand("Conditionally change, using case of other word");
	JPanel1.add(condChangeOtherWordRb);
	condChangeOtherWordRb.setFont(new Font("Dialog", Font.PLAIN, 12));
	condChangeOtherWordRb.setBounds(8,92,440,24);
	excludeRb.setText("Exclude (treat as misspelled)");
	excludeRb.setActionCommand("Exclude (treat as misspelled)");
	JPanel1.add(excludeRb);
	excludeRb.setFont(new Font("Dialog", Font.PLAIN, 12));
	excludeRb.setBounds(8,109,440,24);
	addWordBtn.setText("Add word");
	addWordBtn.setActionCommand("Add word");
	getContentPane().add(addWordBtn);
	addWordBtn.setFont(new Font("Dialog", Font.PLAIN, 12));
	addWordBtn.setBounds(248,56,104,32);
	deleteWordBtn.setText("Delete word");
	deleteWordBtn.setActionCommand("Delete word");
	getContentPane().add(deleteWordBtn);
	deleteWordBtn.setFont(new Font("Dialog", Font.PLAIN, 12));
	deleteWordBtn.setBounds(368,56,104,32);
	doneBtn.setText("Done");
	doneBtn.setActionCommand("Done");
	getContentPane().add(doneBtn);
	doneBtn.setFont(new Font("Dialog", Font.PLAIN, 12));
	doneBtn.setBounds(197,272,91,29);
	getContentPane().add(wordTextFld);
	wordTextFld.setBounds(8,24,228,24);
	JScrollPane1.setOpaque(true);
	getContentPane().add(JScrollPane1);
	JScrollPane1.setBounds(8,48,228,64);
	JScrollPane1.getViewport().add(wordList);
	wordList.setBounds(0,0,225,61);
	SymAction lSymAction = new SymAction();
	addWordBtn.addActionListener(lSymAction);
	deleteWordBtn.addActionListener(lSymAction);
	doneBtn.addActionListener(lSymAction);
	SymListSelection lSymListSelection = new SymListSelection();
	wordList.addListSelectionListener(lSymListSelection);

        // The model and the lexicon must both be assigned before lexiconChanged, which reads them
        // to fill the list and select the first row.
        wordListModel = new DefaultListModel();
        wordList.setModel(wordListModel);

        lexicon = lex;
        lexiconChanged();

        // Grouping makes the six action buttons mutually exclusive, so at most one action is
        // selected when Add word reads them.
        ButtonGroup bg = new ButtonGroup();
        bg.add(ignoreRb);
        bg.add(autoChangeCheckWordRb);
        bg.add(autoChangeOtherWordRb);
        bg.add(condChangeCheckWordRb);
        bg.add(condChangeOtherWordRb);
        bg.add(excludeRb);
    }



        /**
         * Each time the dialog is shown, it is moved to 50,50 on screen before it becomes visible.
         */
        public void setVisible(boolean b) {
            if(b) {
                setLocation(50, 50);
            }
            super.setVisible(b);
        }



	/**
	 * The size set in the constructor is the intended content size. Once the native peer exists
	 * the insets are known, and the window is enlarged by them so the border and title bar do not
	 * cover the absolutely placed controls.
	 */
	public void addNotify()
	{
		// Record the size of the window prior to calling parents addNotify.
		Dimension size = getSize();

		super.addNotify();

		// The flag limits the enlargement to the first addNotify; otherwise a later call, for
		// example when the peer is recreated, would add the insets again.
		if (frameSizeAdjusted)
			return;
		frameSizeAdjusted = true;

		// Adjust size of frame according to the insets
		Insets insets = getInsets();
		setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
	}

	// Used by addNotify
	boolean frameSizeAdjusted = false;
	
	JLabel JLabel1 = new JLabel();
	JLabel JLabel2 = new JLabel();
	JTextField otherWordTextFld = new JTextField();
	JPanel JPanel1 = new JPanel();
	JLabel JLabel3 = new JLabel();
	JRadioButton ignoreRb = new JRadioButton();
	JRadioButton autoChangeCheckWordRb = new JRadioButton();
	JRadioButton autoChangeOtherWordRb = new JRadioButton();
	JRadioButton condChangeCheckWordRb = new JRadioButton();
	JRadioButton condChangeOtherWordRb = new JRadioButton();
	JRadioButton excludeRb = new JRadioButton();
	JButton addWordBtn = new JButton();
	JButton deleteWordBtn = new JButton();
	JButton doneBtn = new JButton();
	JTextField wordTextFld = new JTextField();
	JScrollPane JScrollPane1 = new JScrollPane();
	JList wordList = new JList();
        DefaultListModel wordListModel;
        protected EditableLexicon lexicon;

        /**
         * When true, exceptions from the lexicon are also printed to standard output.
         */
        public boolean debug = false;

	/**
	 * Routes button clicks by event source to the matching handler.
	 */
	class SymAction implements java.awt.event.ActionListener
	{
		public void actionPerformed(java.awt.event.ActionEvent event)
		{
			Object object = event.getSource();
			if (object == addWordBtn)
				addWordBtn_actionPerformed(event);
			else if (object == deleteWordBtn)
				deleteWordBtn_actionPerformed(event);
			else if (object == doneBtn)
				doneBtn_actionPerformed(event);
		}
	}

	void addWordBtn_actionPerformed(java.awt.event.ActionEvent event)
	{
		// lexicon action codes: upper case keeps the checked word's case, lower case the other word's
		int action;
		// The code is i for ignore if no change or exclude button is selected, and that includes
		// the case where no button is selected at all.
		if (autoChangeCheckWordRb.isSelected())
			action = 'A';
		else if (autoChangeOtherWordRb.isSelected())
			action = 'a';
		else if (condChangeCheckWordRb.isSelected())
			action = 'C';
		else if (condChangeOtherWordRb.isSelected())
			action = 'c';
		else if (excludeRb.isSelected())
			action = 'e';
		else
			action = 'i';
		try {
		    // The other word is passed for every action; on an exception the error is shown in a
		    // message box and the method returns without rebuilding the list.
		    lexicon.addWord(wordTextFld.getText(), action, otherWordTextFld.getText());		    
		} catch (Exception e) {
                    if (debug)
                        System.out.println(e);
                    MessageBox.createMessageBox("Edit dictionary", "Error adding word: " + e);
                    return;
		}
		lexiconChanged();
	}

	void deleteWordBtn_actionPerformed(java.awt.event.ActionEvent event)
	{
		try {
		    lexicon.deleteWord(wordTextFld.getText());
		} catch (Exception e) {
                    if (debug)
                        System.out.println(e);
                    MessageBox.createMessageBox("Edit dictionary", "Error deleting word: " + e);
                    return;
		} finally {
		    // This finally block runs even after the return in catch, so the list is rebuilt
		    // whether or not the delete succeeded.
		    lexiconChanged();
		}
	}

	void doneBtn_actionPerformed(java.awt.event.ActionEvent event)
	{
		setVisible(false);
		dispose();
	}

	class SymListSelection implements javax.swing.event.ListSelectionListener
	{
		public void valueChanged(javax.swing.event.ListSelectionEvent event)
		{
			Object object = event.getSource();
			if (object == wordList)
				wordList_valueChanged(event);
		}
	}

	void wordList_valueChanged(javax.swing.event.ListSelectionEvent event)
	{
		wordListSelectionChanged();
	}

	/**
	 * Rebuilds the list from the lexicon and restores a selection by clamping the old index into
	 * range. With row 5 selected and 5 words left after a delete, row 4 is chosen; with no
	 * previous selection row 0 is chosen; an empty list gets no selection.
	 */
	protected void lexiconChanged() {
            int curSel = wordList.getSelectedIndex();
            wordListModel.clear();
            // The array is sized from lexicon.size(), so the enumeration must yield exactly that
            // many words.
            String[] words = new String[lexicon.size()];
            int i = 0;
            Enumeration e = lexicon.words();
            while(e.hasMoreElements())
                words[i++] = (String) e.nextElement();
            Sort.ascending(words);
            for(i = 0 ; i < words.length ; i++)
                wordListModel.addElement(words[i]);
            if(curSel < 0)
                curSel = 0;
            if(curSel >= wordListModel.size())
                curSel = wordListModel.size() - 1;
            // The direct call loads the selected word's action and other word into the controls.
            if(curSel >= 0) {
                wordList.setSelectedIndex(curSel);
                wordListSelectionChanged();
            }
	}

	/**
	 * Shows the selected word and its lexicon entry: findWord returns the stored action code and
	 * fills the buffer with the other word.
	 */
	protected void wordListSelectionChanged() {
            StringBuffer otherWord;
            int action;
            String word = (String)wordList.getSelectedValue();
            if(word != null) {
                wordTextFld.setText(word);

                otherWord = new StringBuffer();
                action = lexicon.findWord(word, true, otherWord);
                // Each code written by Add word maps back to its button; i and any unrecognized
                // code select Ignore.
                switch(action) {
                case 'A':
                    autoChangeCheckWordRb.setSelected(true);
                    break;
                case 'C':
                    condChangeCheckWordRb.setSelected(true);
                    break;
                case 'a':
                    autoChangeOtherWordRb.setSelected(true);
                    break;
                case 'c':
                    condChangeOtherWordRb.setSelected(true);
                    break;
                case 'e':
                    excludeRb.setSelected(true);
                    break;
                default: // ignore
                    ignoreRb.setSelected(true);
                    break;
                }
                otherWordTextFld.setText(otherWord.toString());
            } else {
                wordTextFld.setText("");
                otherWordTextFld.setText("");
            }
	}

}
