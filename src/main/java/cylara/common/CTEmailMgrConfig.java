/*
 * Holds the mail server settings and stores them in emailserver.cfg as a binary file of
 * fixed-width records. read and saveFile first open that file through CTFile with a connection and
 * login name. They then hand it to readFile or saveFile(CTFile), which seek to the start and go
 * through the fields in one fixed order. Both methods must use the same order and byte widths. The
 * getters and setters only read and replace the fields in between. convertDateString is a separate
 * static helper that turns a header date string into a Date.
 */
package cylara.common;

import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

//	CTEmailMgrConfig
//
//	CTEmailMgrConfig object for storing to configuration.
//////
public class CTEmailMgrConfig extends CTObject
					{
					//// Protected Instance Variables.
					//////
					protected String				_domainName;
					protected String				_defaultMailbox;
					/**
					 * _connectionType is meant to hold RAS_CONNECTION or LAN_CONNECTION; any other
					 * number makes both isLanConnection and isRasConnection return false.
					 */
					protected int					_connectionType;
					protected String				_rasConnection;
					protected String				_mailProtocol;
					protected String				_inMailServer;
					protected int					_inMailPortNumber;
					protected String				_inMailUserId;
					protected String				_inMailPassword;							
					protected String				_outMailServer;
					protected int					_connectEveryMinutes;
					/**
					 * _enabled and _enableAuthentication are stored as 1 for on and 0 for off, and
					 * the boolean getters treat any other number as off.
					 */
					protected int					_enabled;
					protected String				_antiVirusProgram;
					protected String				_antiVirusDB;
					protected int					_enableAuthentication;
					protected String				_outMailUserId;
					protected String				_outMailPassword;							


					//////	Public Class literals
					//////
					public static final int MAX_DOMAINNAME_LENGTH			= 100;
					/**
					 * Each MAX_ length is the fixed byte width of that string's slot in the file.
					 * Changing one shifts every later field, and files saved with the old width
					 * then read wrong.
					 */
					public static final int MAX_DEFAULTMAILBOX_LENGTH		= 30;
					public static final int MAX_RASCONNECTION_LENGTH		= 100;
					public static final int MAX_PROTOCOL_LENGTH			= 30;
					public static final int MAX_INMAIL_SERVER_LENGTH		= 100;
					public static final int MAX_INMAIL_USER_ID_LENGTH 		= 50;
					public static final int MAX_INMAIL_PASSWORD_LENGTH   	= 50;
					public static final int MAX_OUTMAIL_SERVER_LENGTH	= 100;
					public static final int MAX_FILENAME_LENGTH		= 256;

					/**
					 * These codes live in _connectionType and are written to the file as an int.
					 */
					public static final int RAS_CONNECTION			= 100;
					public static final int LAN_CONNECTION			= 101;



				// Constructor with all fields
				//
				public	CTEmailMgrConfig( String				domainName,
														  		   String				defaultMailbox,
														  		   int					connectionType,
														  		   String				rasConnection,
														  		   String				mailprotocol,
														  		   String				inMailServer,
														  		   int					inMailPortNumber,
														  		   String				inMailUserId,
														  		   String				inMailPassword,														  		   
														  		   String				outMailServer,
														  		   int					connectEveryMinutes,
														  		   int					enabled,
														  		   String				antiVirusProgram,
														  		   String				antiVirusDB,
														  		   int					enableAuthentication,
														  		   String				outMailUserId,
														  		   String				outMailPassword,															  		   														  		   														  		   
									     							     CTConnection			connection,
									     							     String				loginName)
									{
									// All three constructors pass the same 13, plus the connection
									// and login name, to the superclass.
									super(13,connection, loginName);
									_domainName 		= domainName;
									_defaultMailbox 		= defaultMailbox;
									_connectionType 		= connectionType;
									_rasConnection 		= rasConnection;
									_mailProtocol 		= mailprotocol;
									_inMailServer 		= inMailServer;
									_inMailPortNumber	= inMailPortNumber;
									_inMailUserId		= inMailUserId;
									_inMailPassword      = inMailPassword;									
									_outMailServer 		= outMailServer;
									_connectEveryMinutes	= connectEveryMinutes;
									_enabled				= enabled;
									_antiVirusProgram		= antiVirusProgram;
									_antiVirusDB			= antiVirusDB;
									_enableAuthentication= enableAuthentication;
									_outMailUserId		= outMailUserId;
									_outMailPassword		= outMailPassword;
									}

				// Constructor that sets up a default
				//
				public	CTEmailMgrConfig( CTConnection			connection,
									     			     String				loginName)
									{
									super(13,connection, loginName);
									// The defaults describe a disabled RAS setup using pop3 on
									// port 110, connecting every 60 minutes. Every string starts
									// empty except the mailbox, so no string field starts out
									// null.
									_domainName 			= new String("");
									_defaultMailbox 			= new String("Admin");
									_connectionType 			= RAS_CONNECTION;
									_rasConnection 			= new String("");
									_mailProtocol 			= new String("pop3");
									_inMailServer 			= new String("");
									_inMailPortNumber 		= 110;
									_inMailUserId     		= new String("");
									_inMailPassword			= new String("");
									_outMailServer 			= new String("");
									_connectEveryMinutes		= 60;
									_enabled				= 0;
									_antiVirusProgram 			= new String("");
									_antiVirusDB 			= new String("");
									_enableAuthentication  	= 0;
									_outMailUserId 			= new String("");
									_outMailPassword 			= new String("");
									}

				// Copy constructor
				//
				public	CTEmailMgrConfig( CTEmailMgrConfig		RHS,
									     			     CTConnection			connection,
									     			     String				loginName)
									{
									super(13,connection,loginName);
									// Copies field by field, and the strings are shared with RHS.
									// Sharing is harmless because String is immutable, and the new
									// object gets its own connection and login name.
									_domainName 			= RHS._domainName;
									_defaultMailbox 			= RHS._defaultMailbox;
									_connectionType 			= RHS._connectionType;
									_rasConnection 			= RHS._rasConnection;
									_mailProtocol 			= RHS._mailProtocol;
									_inMailServer 			= RHS._inMailServer;
									_inMailPortNumber 		= RHS._inMailPortNumber;
									_inMailUserId     		= RHS._inMailUserId;
									_inMailPassword			= RHS._inMailPassword;
									_outMailServer 			= RHS._outMailServer;
									_connectEveryMinutes		= RHS._connectEveryMinutes;
									_enabled				= RHS._enabled;
									_antiVirusProgram 			= RHS._antiVirusProgram;
									_antiVirusDB 			= RHS._antiVirusDB;
									_enableAuthentication  	= RHS._enableAuthentication;
									_outMailUserId 			= RHS._outMailUserId;
									_outMailPassword 			= RHS._outMailPassword;
									}

				// Read
				//////
				public void read(CTConnection connection, String loginName)
									{
									CTFile   	 		ConfigFile;
									int				returnValue = 1;

									try
										{
										// returnValue is passed in as 1. These CTFile arguments
										// differ from those in saveFile only in the second value
										// and in 1010 versus 1011. Any exception while opening is
										// printed to standard error, and the fields keep their
										// current values.
										ConfigFile = new CTFile(1,0,1000,"emailserver.cfg","rw",loginName,1010,connection,returnValue,null,null);
										if (ConfigFile == null || returnValue <= 0) return;

										// Read the actual file.
										readFile(ConfigFile);
										}
									catch (Exception e)
										{
										System.err.println("Error opening user file");
										System.err.println(e);
										}
									}

				// Read the file that is passed in.
				//////									
				public void readFile(CTFile ConfigFile)
									{
									byte[] 			byteArray;
									int				returnValue=1;

									try
										{
										// Read in the file data.
										// Go to the start of the file.
										ConfigFile.seek( 0 );

										// Read version.
										System.out.print("Reading version\n");

										// The order and widths here must match saveFile(CTFile).
										// Eight strings come first, of 100, 30, 100, 30, 100, 50,
										// 50 and 100 bytes (560 in all). Then come four ints, two
										// 256-byte names, one int and two 50-byte strings.
										byteArray = new byte[MAX_DOMAINNAME_LENGTH];
										ConfigFile.read(byteArray);
										_domainName=new String(byteArray);
										// trim removes leading and trailing characters at or below
										// space, NUL included, so a 100-byte slot holding a short
										// name padded with zeros reads back as just that name.
										_domainName=_domainName.trim();

										byteArray = new byte[MAX_DEFAULTMAILBOX_LENGTH];
										ConfigFile.read(byteArray);
										_defaultMailbox=new String(byteArray);
										_defaultMailbox=_defaultMailbox.trim();

										byteArray = new byte[MAX_RASCONNECTION_LENGTH];
										ConfigFile.read(byteArray);
										_rasConnection=new String(byteArray);
										_rasConnection=_rasConnection.trim();

										byteArray = new byte[MAX_PROTOCOL_LENGTH];
										ConfigFile.read(byteArray);
										_mailProtocol=new String(byteArray);
										_mailProtocol=_mailProtocol.trim();

										byteArray = new byte[MAX_INMAIL_SERVER_LENGTH];
										ConfigFile.read(byteArray);
										_inMailServer=new String(byteArray);
										_inMailServer=_inMailServer.trim();

										byteArray = new byte[MAX_INMAIL_USER_ID_LENGTH];
										ConfigFile.read(byteArray);
										_inMailUserId=new String(byteArray);
										_inMailUserId=_inMailUserId.trim();
										
										byteArray = new byte[MAX_INMAIL_PASSWORD_LENGTH];
										ConfigFile.read(byteArray);
										_inMailPassword=new String(byteArray);
										_inMailPassword=_inMailPassword.trim();
										
										byteArray = new byte[MAX_OUTMAIL_SERVER_LENGTH];
										ConfigFile.read(byteArray);
										_outMailServer=new String(byteArray);
										_outMailServer=_outMailServer.trim();

										// The ints follow all eight strings, so the order on disk
										// is not the constructor's parameter order.
										_connectionType=ConfigFile.readInt();
										_inMailPortNumber=ConfigFile.readInt();
										_connectEveryMinutes=ConfigFile.readInt();
										// An interval below 5, such as 0 from a zero-filled slot,
										// is raised to 5 on load. setConnectEveryMinutes applies
										// no such floor.
										if (_connectEveryMinutes < 5)
											_connectEveryMinutes = 5;
										_enabled=ConfigFile.readInt();

										byteArray = new byte[MAX_FILENAME_LENGTH];
										ConfigFile.read(byteArray);
										_antiVirusProgram=new String(byteArray);
										_antiVirusProgram=_antiVirusProgram.trim();

										byteArray = new byte[MAX_FILENAME_LENGTH];
										ConfigFile.read(byteArray);
										_antiVirusDB=new String(byteArray);
										_antiVirusDB=_antiVirusDB.trim();

										_enableAuthentication=ConfigFile.readInt();

										byteArray = new byte[MAX_INMAIL_USER_ID_LENGTH];
										ConfigFile.read(byteArray);
										_outMailUserId=new String(byteArray);
										_outMailUserId=_outMailUserId.trim();

										byteArray = new byte[MAX_INMAIL_PASSWORD_LENGTH];
										ConfigFile.read(byteArray);
										_outMailPassword=new String(byteArray);
										_outMailPassword=_outMailPassword.trim();
										
										
										// Close the file
										ConfigFile.close(null);
										}
									catch (Exception e)
										{
										// If a read fails part way, the fields read before it
										// already hold file values and the later ones are
										// unchanged.
										System.err.println("Error opening user file");
										System.err.println(e);
										}
									}

				// Get the Domain Name
				////
				public String getDomainName()
					{
					return( _domainName );
					}

				// Set the Domain Name
				////
				public void setDomainName( String domainName )
					{
					_domainName=domainName;
					}

				// Get the Default Mailbox
				////
				public String getDefaultMailbox()
					{
					return( _defaultMailbox );
					}

				// Set the Default Mailbox
				////
				public void setDefaultMailbox( String defaultMailbox )
					{
					_defaultMailbox=defaultMailbox;
					}

				// Is the Connection type LAN?
				////
				public boolean isLanConnection()
					{
					// Compares with the stored code only; a value matching neither constant gives
					// false here and in isRasConnection.
					if( _connectionType==LAN_CONNECTION ) return true;
					return false;
					}

				// Is the Connection type RAS/DUN?
				////
				public boolean isRasConnection()
					{
					if( _connectionType==RAS_CONNECTION ) return true;
					return false;
					}

				// Get the Connection type
				////
				public int getConnectionMedia()
					{
					// Returns the raw stored code, which may be neither RAS_CONNECTION nor
					// LAN_CONNECTION.
					return _connectionType;
					}

				// Set the Connection type
				////
				public void setConnectionType( int connectionType )
					{
					_connectionType = connectionType;
					}

				// Get the RAS connection name
				////
				public String getRASConnection()
					{
					return _rasConnection;
					}

				// Set the RAS connection name
				////
				public void setRASConnection( String rasConnection )
					{
					_rasConnection=rasConnection;
					}

				// Get the protocol
				////
				public String getProtocol()
					{
					return _mailProtocol;
					}

				// Set the protocol
				////
				public void setProtocol( String protocol )
					{
					_mailProtocol=protocol;
					}

				// Get the incoming mail server
				////
				public String  getInMailServer()
					{
					return _inMailServer;
					}

				// Set the incoming mail server
				////
				public void setInMailServer( String inMailServer )
					{
					_inMailServer=inMailServer;
					}

				// Get the port number.
				////
				public int getInMailPortNumber()
					{
					return _inMailPortNumber;
					}

				// Set the port number.
				////
				public void setInMailPortNumber( int portNumber )
					{
					_inMailPortNumber=portNumber;
					}

				// Get the user id
				////
				public String getUserId()
					{
					return _inMailUserId;
					}

				// Set the user id
				////
				public void setUserId(String userId)
					{
					_inMailUserId=userId;
					}

				// Get the password
				////
				public String getInMailPassword()
					{
					return _inMailPassword;
					}

				// Set the incoming password
				////
				public void setInMailPassword( String password)
					{
					_inMailPassword=password;
					}
					
					
				// Get the outgoing mail server
				////
				public String getOutMailServer()
					{
					return _outMailServer;
					}

				// Set the outgoing mail server
				////
				public void setOutMailServer( String outmailServer)
					{
					_outMailServer=outmailServer;
					
					}

				// Get the auto connect in minutes
				////
				public int getConnectEveryMinutes()
					{
					return _connectEveryMinutes;
					}

				// Set the auto connect in minutes
				////
				public void setConnectEveryMinutes( int minutes)
					{
					_connectEveryMinutes=minutes;
					
					}

				// Get Enabled.
				////
				public boolean getEnabled()
					{
					// Only exactly 1 counts as enabled, so a file value of 2 reads as false.
					// setEnabled only ever writes 1 or 0.
					if( _enabled==1 )	return true;
					return false;
					}

				// Get Authentication.
				////
				public boolean getEnableAuthentication()
					{
					// As with getEnabled, only a stored 1 means on.
					if( _enableAuthentication==1 )	return true;
					return false;
					}

				// Set Enabled.
				////
				public void setEnabled(boolean value)
					{
					if( value )	_enabled=1;
					else			_enabled=0;
					}



				// Get the Anti-Virus program name
				////
				public String getAntiVirusProgram()
					{
					return _antiVirusProgram;
					}

				// Set the Anti-Virus program name
				////
				public void setAntiVirusProgram(String program)
					{
					_antiVirusProgram=program;
					}

				// Get the Anti-Virus data base name
				////
				public String getAntiVirusDB() 
					{
					return _antiVirusDB;
					}

				// Set the Anti-Virus data base name
				////
				public void setAntiVirusDB(String programDB)
					{
					_antiVirusDB=programDB;
					}

				// Set the authentication
				////
				public void setEnableAuthentication(boolean value)
					{
					if( value )	_enableAuthentication=1;
					else			_enableAuthentication=0;
					}

				// Get the outgoing Mail userId
				////
				public String getOutMailUserId()
					{
					return _outMailUserId;
					}

				// Set the outgoing Mail userId
				////
				public void setOutMailUserId(String userId)
					{
					_outMailUserId=userId;
					}

				// Get the outgoing Mail password
				////
				public String getOutMailPassword()
					{
					return _outMailPassword;
					}

				// Set the outgoing Mail password
				////
				public void setOutMailPassword(String password)
					{
					_outMailPassword=password;
					}



				// Get a printable version of this object
				//////
				@Override
				public String toString()
										{
										// The label is fixed and does not depend on any field.
										return( new String("Email Server"));
										}

				// convertDateString - convert the date string in the header into a Date object.
				//////
				public static Date convertDateString(String dateStr)
										{
										// Expects space-separated tokens in the order weekday,
										// month abbreviation, day, hh:mm:ss, one skipped token,
										// year. For "Tue Dec 31 23:59:07 EST 2002" it sets year
										// 2002, month 11, day 31 and time 23:59:07.
										Calendar rightNow;
										int month;
										int date, hour, minutes, seconds, year;
										String months[]={"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};
										StringTokenizer st, st2;
										String temp;

										// The calendar starts at the current time, and set leaves
										// the milliseconds alone, so the returned Date keeps the
										// current millisecond count.
										rightNow = Calendar.getInstance();

										// Parse out the day of week.
										st = new StringTokenizer(dateStr);
										System.out.println(dateStr);
										// The weekday token is discarded without any check.
										st.nextToken();
										
										// Get the month.
										month = 0;
										temp = (String)st.nextToken();
										// Matching is exact and case-sensitive. Index i is the
										// zero-based month that Calendar expects, and a name with
										// no match, such as "dec", leaves month 0, which is
										// January.
										for (int i=0;i<12;i++)
											{
											if (temp.compareTo(months[i]) == 0)
												{
												month = i;
												break;
												}
											}
										
										// Get the date.
										date = Integer.parseInt((String)st.nextToken());
										
										// Parse out the time.
										st2 = new StringTokenizer((String)st.nextToken(),":");
										// A missing token throws NoSuchElementException and a
										// non-numeric one throws NumberFormatException; neither is
										// caught in this method.
										hour = Integer.parseInt((String)st2.nextToken());
										minutes = Integer.parseInt((String)st2.nextToken());
										seconds = Integer.parseInt((String)st2.nextToken());

										// Skip the next token, then get the year.
										temp = (String)st.nextToken();
										// The token skipped just before this one sits between the
										// time and the year.
										year = Integer.parseInt((String)st.nextToken());
										
										System.out.println("" + year + " " + month + " " + date + " " + hour + " " + minutes + " " + seconds);
										// Calendar is lenient by default, so out-of-range parts
										// roll over: day 32 of December 2002 becomes January 1,
										// 2003.
										rightNow.set(year,month,date,hour,minutes,seconds);
										return rightNow.getTime();
										}

				// Save file
				//////
				public void saveFile(CTConnection connection, String loginName)
									{
									CTFile	 		configFile;
									int				returnValue = 1;

									// returnValue goes in as 1. Failures in opening or writing are
									// printed to standard error rather than thrown to the caller.
									try
										{
										// Open the file.
										configFile = new CTFile(1,1,1000,"emailserver.cfg","rw",loginName,1011,connection,returnValue,null,null);
										if (configFile == null || returnValue <= 0) return;

										// Save the file.
										saveFile(configFile);
										}
									catch (Exception e)
										{
										System.err.println("Error saving user file");
										System.err.println(e);
										}
									}


				// Save the file that is passed in.
				////									
				public void saveFile(CTFile configFile)
									{
									byte[] 			byteArray;
									int				returnValue=1;

									try
										{
										// Write out the file data.
										// Go to the start of the file.
										configFile.seek( 0 );

										// Writing restarts at byte 0 and uses the same order and
										// widths as readFile, so the two methods must change
										// together.
										byteArray = new byte[MAX_DOMAINNAME_LENGTH];
										// Each string is packed into a buffer of exactly its slot
										// width. The setters do not check lengths against these
										// widths.
										CTUtil.convertToBytes(_domainName,byteArray,MAX_DOMAINNAME_LENGTH);
										configFile.write(byteArray,MAX_DOMAINNAME_LENGTH);
										
										byteArray = new byte[MAX_DEFAULTMAILBOX_LENGTH];
										CTUtil.convertToBytes(_defaultMailbox,byteArray,MAX_DEFAULTMAILBOX_LENGTH);
										configFile.write(byteArray,MAX_DEFAULTMAILBOX_LENGTH);

										byteArray = new byte[MAX_RASCONNECTION_LENGTH];
										CTUtil.convertToBytes(_rasConnection,byteArray,MAX_RASCONNECTION_LENGTH);
										configFile.write(byteArray,MAX_RASCONNECTION_LENGTH);

										byteArray = new byte[MAX_PROTOCOL_LENGTH];
										CTUtil.convertToBytes(_mailProtocol,byteArray,MAX_PROTOCOL_LENGTH);
										configFile.write(byteArray,MAX_PROTOCOL_LENGTH);

										byteArray = new byte[MAX_INMAIL_SERVER_LENGTH];
										CTUtil.convertToBytes(_inMailServer,byteArray,MAX_INMAIL_SERVER_LENGTH);
										configFile.write(byteArray,MAX_INMAIL_SERVER_LENGTH);

										byteArray = new byte[MAX_INMAIL_USER_ID_LENGTH];
										CTUtil.convertToBytes(_inMailUserId,byteArray,MAX_INMAIL_USER_ID_LENGTH);
										configFile.write(byteArray,MAX_INMAIL_USER_ID_LENGTH);
										
										// The incoming password slot is sized with the user id
										// constant. That constant equals the password width of 50,
										// so the slot still lines up with the 50-byte read in
										// readFile.
										byteArray = new byte[MAX_INMAIL_USER_ID_LENGTH];
										CTUtil.convertToBytes(_inMailPassword,byteArray,MAX_INMAIL_USER_ID_LENGTH);
										configFile.write(byteArray,MAX_INMAIL_USER_ID_LENGTH);

										byteArray = new byte[MAX_OUTMAIL_SERVER_LENGTH];
										CTUtil.convertToBytes(_outMailServer,byteArray,MAX_OUTMAIL_SERVER_LENGTH);
										configFile.write(byteArray,MAX_OUTMAIL_SERVER_LENGTH);
										
										// Four ints in this order: connection type, port, interval
										// and enabled flag. They match the reads in readFile that
										// follow the 560 string bytes.
										configFile.writeInt(_connectionType);
										configFile.writeInt(_inMailPortNumber);		
										configFile.writeInt(_connectEveryMinutes);
										configFile.writeInt(_enabled);

										byteArray = new byte[MAX_FILENAME_LENGTH];
										CTUtil.convertToBytes(_antiVirusProgram,byteArray,MAX_FILENAME_LENGTH);
										configFile.write(byteArray,MAX_FILENAME_LENGTH);

										byteArray = new byte[MAX_FILENAME_LENGTH];
										CTUtil.convertToBytes(_antiVirusDB,byteArray,MAX_FILENAME_LENGTH);
										configFile.write(byteArray,MAX_FILENAME_LENGTH);

										configFile.writeInt(_enableAuthentication);

										// The outgoing user id uses the incoming user id width of
										// 50 bytes, the same width readFile reads it with.
										byteArray = new byte[MAX_INMAIL_USER_ID_LENGTH];
										CTUtil.convertToBytes(_outMailUserId,byteArray,MAX_INMAIL_USER_ID_LENGTH);
										configFile.write(byteArray,MAX_INMAIL_USER_ID_LENGTH);

										byteArray = new byte[MAX_INMAIL_PASSWORD_LENGTH];
										CTUtil.convertToBytes(_outMailPassword,byteArray,MAX_INMAIL_PASSWORD_LENGTH);
										configFile.write(byteArray,MAX_INMAIL_PASSWORD_LENGTH);
										
										// Close the file
										configFile.close(null);
										}
									catch (Exception e)
										{
										// Fields written before a failure stay in the file, and
										// the object itself is unchanged.
										System.err.println("Error saving user file");
										System.err.println(e);
										}
									}
					}
