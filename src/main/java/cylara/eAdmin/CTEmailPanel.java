/*
 * Shows one Keetha system's email manager settings as a form of text fields, check boxes, radio
 * buttons and a protocol combo, and writes them back on Save. Callers pass a system to display or
 * show, which stores it in _system and calls displayEmailConfig. That method loads the system's
 * CTEmailMgrConfig on first use and rebuilds the form only when the system differs from
 * _shownSystem. The panel listens to its own LAN/RAS radio buttons to toggle the RAS name field.
 * It also listens to its Save button, whose handler copies every field into the same config object
 * and saves it through the system's connection under the current login name.
 */
package cylara.eAdmin;

import cylara.common.CTEmailMgrConfig;
import cylara.ui.CTAttributiveCellTableModel;
import cylara.ui.CTProcess;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class CTEmailPanel
    extends JPanel
    implements ItemListener,ActionListener{

  /**
   * Protocols offered in the combo, in display order; the first entry becomes the combo's initial
   * selection.
   */
  protected String[] prov = {"pop3","imap"};


  CTColorCellTable _table;
  CTAttributiveCellTableModel _ml;
  JScrollPane                 _scroll;
  CTEmailPanel _emailPanel;
  JButton      _saveButton;

  // General
  JTextField _domainName;
  JTextField _defaultMailbox;

  // Connection
  JTextField  _connectionMedia;
  JTextField  _rasConnection;
  JRadioButton lanButton,rasButton;

  // Mail Server
  JTextField _inMailServer;
  JTextField _inMailUserId;
  JPasswordField _inMailPassword;
  JTextField _outMailServer;
  JTextField _connectEveryMinutes;
  JCheckBox _enabledCheckBox;

  JTextField _antiVirusProgram;
  JTextField _antiVirusDB;

  JCheckBox _enableAuthenticationCheckBox;
  JTextField _outMailUserId;
  JPasswordField _outMailPassword;

  public JComboBox      providerCombo;

  // === Session ===

  CTKeethaSystemConfig _system=null;
  CTKeethaSystemConfig _shownSystem=null; // the system whose settings the fields hold

  /**
   * No system is set at construction, so displayEmailConfig returns at once and the panel stays
   * empty until display or show supplies one.
   */
  public CTEmailPanel(){
    displayEmailConfig();
  } // ctor


  /**
   * Builds the form for _system. The config is created and read only when the system has none yet,
   * so later calls reuse that object with any values already written into it. The form is rebuilt
   * only when _system is a different object from _shownSystem, so calling this again for the same
   * system keeps the current field contents, including unsaved edits.
   */
  public void displayEmailConfig(){

    if (_system==null) return;

    if (_system._emailConfig==null){
      _system._emailConfig=new CTEmailMgrConfig(_system._connection,CTProcess._user.getLoginName());

      _system._emailConfig.read(_system._connection,CTProcess._user.getLoginName());
    }

    // This is an identity comparison, and removeAll drops the previous system's widgets before the
    // new ones are added.
    if (_shownSystem!=_system){
      _shownSystem=_system;
      removeAll();
      setLayout(new java.awt.BorderLayout());

      JPanel configPanel=new JPanel();
      configPanel.setLayout(new javax.swing.BoxLayout(configPanel,BoxLayout.Y_AXIS));
      configPanel.setBorder(new TitledBorder(new EtchedBorder(),"Email Configuration"));

      JPanel labelPanel=new JPanel();
      labelPanel.setLayout(new javax.swing.BoxLayout(labelPanel,BoxLayout.Y_AXIS));

      // General =================
      JPanel generalPanel=new JPanel();
      // Three label/component rows; the empty label keeps the check box in the right-hand column.
      generalPanel.setLayout(new GridLayout(3,2));
      generalPanel.setBorder(new TitledBorder("General"));
      _enabledCheckBox=new JCheckBox("Email Mgr Enabled",_system._emailConfig.getEnabled());
      generalPanel.add(new JLabel("",JLabel.RIGHT));
      generalPanel.add(_enabledCheckBox);
      //
      JLabel domainNameLabel=new JLabel("Domain Name: ",JLabel.RIGHT);
      generalPanel.add(domainNameLabel);
      _domainName=new JTextField(_system._emailConfig.getDomainName(),30);
      generalPanel.add(_domainName);
      //
      JLabel defaultMboxLabel=new JLabel("Default Mailbox: ",JLabel.RIGHT);
      generalPanel.add(defaultMboxLabel);
      _defaultMailbox=new JTextField(_system._emailConfig.getDefaultMailbox(),30);
      generalPanel.add(_defaultMailbox);

      JPanel generalPanel1=new JPanel();

      configPanel.add(generalPanel);

      // Connection =================
      JPanel connectionPanel=new JPanel();
      // Four rows: the interval, the LAN button, the RAS button and the RAS connection name, each
      // paired with a label or a blank spacer.
      connectionPanel.setLayout(new GridLayout(4,2));
      connectionPanel.setBorder(new TitledBorder("Connection"));
      ButtonGroup connectionGroup=new ButtonGroup();
      lanButton=new JRadioButton("Use LAN connection");
      rasButton=new JRadioButton("Use RAS connection");


      connectionGroup.add(lanButton);
      connectionGroup.add(rasButton);
      // The listeners are attached before the initial selection, so the setSelected call below
      // fires itemStateChanged while _rasConnection is still null or still the previous form's
      // field. For that reason the new field's enabled state is set again once the field has been
      // added.
      lanButton.addItemListener(this);
      rasButton.addItemListener(this);

      // Exactly one button ends up selected: RAS if the config says so, otherwise LAN.
      if (_system._emailConfig.isRasConnection()) rasButton.setSelected(true);
      else lanButton.setSelected(true);

      JLabel rasConnectionLabel=new JLabel("RAS Connection: ",JLabel.RIGHT);
      _rasConnection=new JTextField(_system._emailConfig.getRASConnection(),30);

      // int every x mins
      String tmp=Integer.toString(_system._emailConfig.getConnectEveryMinutes());
      JLabel connectMinLabel=new JLabel("Connect every(mins): ",JLabel.RIGHT);
      // The interval is shown as decimal text, for example 15 becomes "15", and actionPerformed
      // parses it back.
      _connectEveryMinutes=new JTextField(tmp,30);
      connectionPanel.add(connectMinLabel);
      connectionPanel.add(_connectEveryMinutes);

      connectionPanel.add(new JLabel("",JLabel.RIGHT));
      connectionPanel.add(lanButton);
      connectionPanel.add(new JLabel("",JLabel.RIGHT));
      connectionPanel.add(rasButton);

      // ras connection name
      connectionPanel.add(rasConnectionLabel);
      connectionPanel.add(_rasConnection);
      // Syncs the RAS name field with the radio buttons now that the field exists; later changes
      // go through itemStateChanged.
      _rasConnection.setEnabled(rasButton.isSelected());

      configPanel.add(connectionPanel);

      // Mail Server =========================
      JPanel mailServerPanel=new JPanel();
      mailServerPanel.setLayout(new GridLayout(5,2));
      mailServerPanel.setBorder(new TitledBorder("Mail Server Properties"));

      // Protocol Dropdown
      JLabel mailProtocolLabel=new JLabel("Mail Protocol: ",JLabel.RIGHT);
      mailServerPanel.add(mailProtocolLabel);

      Vector providers=new Vector();
      for (int ii=0;ii<prov.length;ii++) providers.addElement(prov[ii]);

      providerCombo=new JComboBox(providers);
      // The combo is not editable, so a stored protocol that is not in prov leaves the first entry
      // selected: a stored "smtp" shows as "pop3" and is saved as "pop3".
      providerCombo.setSelectedItem(_system._emailConfig.getProtocol());
      providerCombo.setEditable(false);
      providerCombo.setToolTipText("List of Mail Protocols");

      mailServerPanel.add(providerCombo);

      // SMTP Server
      JLabel smtpServerLabel=new JLabel("SMTP Server: ",JLabel.RIGHT);
      mailServerPanel.add(smtpServerLabel);
      _outMailServer=new JTextField(_system._emailConfig.getOutMailServer(),30);
      mailServerPanel.add(_outMailServer);

      // Incomming mail
      JLabel incommingMailServerLabel=new JLabel("POP3/IMAP Server: ",JLabel.RIGHT);
      mailServerPanel.add(incommingMailServerLabel);
      _inMailServer=new JTextField(_system._emailConfig.getInMailServer(),30);
      mailServerPanel.add(_inMailServer);

      // Authentication
      _enableAuthenticationCheckBox=new JCheckBox("Enable Authentication",_system._emailConfig.getEnableAuthentication());
      mailServerPanel.add(new JLabel("",JLabel.RIGHT));
      mailServerPanel.add(_enableAuthenticationCheckBox);

      // User
      JLabel userIdLabel=new JLabel("User ID: ",JLabel.RIGHT);
      mailServerPanel.add(userIdLabel);
      _inMailUserId=new JTextField(_system._emailConfig.getUserId(),30);
      mailServerPanel.add(_inMailUserId);

      // out user
      JLabel smtpUserLabel=new JLabel("User Name: ",JLabel.RIGHT);
      mailServerPanel.add(smtpUserLabel);
      _outMailUserId=new JTextField(_system._emailConfig.getOutMailUserId(),30);
      mailServerPanel.add(_outMailUserId);

      // Password
      JLabel passwordLabel=new JLabel("Password: ",JLabel.RIGHT);
      mailServerPanel.add(passwordLabel);
      // The stored passwords go into JPasswordField, which displays echo characters instead of the
      // text.
      _inMailPassword=new JPasswordField(_system._emailConfig.getInMailPassword(),30);
      mailServerPanel.add(_inMailPassword);

      // Out password
      JLabel smtpUserPasswordLabel=new JLabel("User Password: ",JLabel.RIGHT);
      mailServerPanel.add(smtpUserPasswordLabel);
      _outMailPassword=new JPasswordField(_system._emailConfig.getOutMailPassword(),30);
      mailServerPanel.add(_outMailPassword);

      configPanel.add(mailServerPanel);

      // Anti Virus =========================
      JPanel antiVirusPanel=new JPanel();
      antiVirusPanel.setLayout(new GridLayout(5,2));
      antiVirusPanel.setBorder(new TitledBorder("Anti Virus Properties"));

      // Antivirus
      JLabel programLabel=new JLabel("Anti Virus Program: ",JLabel.LEFT);
      antiVirusPanel.add(programLabel);
      _antiVirusProgram=new JTextField(_system._emailConfig.getAntiVirusProgram(),30);
      antiVirusPanel.add(_antiVirusProgram);

      // Antivirus DB
      programLabel=new JLabel("Anti Virus Data Base: ",JLabel.LEFT);
      antiVirusPanel.add(programLabel);
      _antiVirusDB=new JTextField(_system._emailConfig.getAntiVirusDB(),30);
      antiVirusPanel.add(_antiVirusDB);

      configPanel.add(antiVirusPanel);

      // The label "Save" is also the action command that actionPerformed matches, so the two must
      // change together.
      _saveButton=new JButton("Save");
      _saveButton.setToolTipText("Save this configuration");
      _saveButton.addActionListener(this);

      configPanel.add(_saveButton);

      // add to CT panel
      add("North",configPanel);
    }

  }

  // DISPLAY ==============================================================
  public void display(CTKeethaSystemConfig system){
    // A null system is ignored, so the panel keeps showing the previous one.
    if (system==null) return;
    show(system);
  }

   public void show(CTKeethaSystemConfig system){

     // The system is stored before the rebuild because displayEmailConfig reads it from the field.
     // Unlike display, this method stores a null argument, and displayEmailConfig then returns
     // early with the old form still visible.
     _system=system;
     displayEmailConfig();

   }

   // ItemListener

  public void itemStateChanged(ItemEvent e){
    // Enables the RAS connection name field only while RAS is selected; the check skips events
    // that arrive before both fields exist.
    if (_rasConnection!=null && rasButton!=null)
      _rasConnection.setEnabled(rasButton.isSelected());
  }


  // ActionListener =======================
public void actionPerformed(ActionEvent event){
  String command=event.getActionCommand();
  // Only the Save button is registered with this listener, and its command is its label. The
  // config object is updated in place, so the values also remain in memory for the next display of
  // this system.
  if (command.equals("Save")){
    _system._emailConfig.setDomainName(_domainName.getText());
    _system._emailConfig.setDefaultMailbox(_defaultMailbox.getText());

    // 100 = RAS connection, 101 = LAN connection
    if (rasButton.isSelected())
      _system._emailConfig.setConnectionType(100);
    else
      _system._emailConfig.setConnectionType(101);

    // The RAS name is stored even when LAN is selected, so switching back to RAS later restores
    // it.
    _system._emailConfig.setRASConnection(_rasConnection.getText());

    _system._emailConfig.setProtocol((String)providerCombo.getSelectedItem());

    _system._emailConfig.setInMailServer(_inMailServer.getText());
    _system._emailConfig.setUserId(_inMailUserId.getText());
    _system._emailConfig.setInMailPassword(_inMailPassword.getText());
    try {
      // new Integer accepts only plain decimal text: "15" stores 15, while "", " 15" or "abc"
      // throw NumberFormatException and leave the old interval.
      Integer tmp=new Integer(_connectEveryMinutes.getText());
      _system._emailConfig.setConnectEveryMinutes(tmp);
    } catch (NumberFormatException e) {
      // keep the previously configured interval
    }
    _system._emailConfig.setOutMailServer(_outMailServer.getText());

    _system._emailConfig.setEnabled(_enabledCheckBox.isSelected());
    _system._emailConfig.setAntiVirusProgram(_antiVirusProgram.getText());
    _system._emailConfig.setAntiVirusDB(_antiVirusDB.getText());

    _system._emailConfig.setEnableAuthentication(_enableAuthenticationCheckBox.isSelected());
    _system._emailConfig.setOutMailUserId(_outMailUserId.getText());
    _system._emailConfig.setOutMailPassword(_outMailPassword.getText());

    // Persists through the system's own connection under the current login, the same connection
    // and user the config was read with.
    _system._emailConfig.saveFile(_system._connection,CTProcess._user.getLoginName());
  }
}

}
