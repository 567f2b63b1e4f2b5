/*
 * Checks a month/day/year string and keeps the parsed parts in three static fields that every
 * caller shares. extractDateAndTime splits the text on slashes and converts each part, storing it
 * straight away. It then checks the month range, the day range for that month and a four-digit
 * year. A failure shows an error box through CTProcess unless the caller asks for silence. The
 * getters then return what the last call stored, or -1 for a part never parsed.
 */
package cylara.common;

import cylara.ui.CTProcess;

import java.util.StringTokenizer;

import javax.swing.JFrame;

//	CTDate
//
//	CTDate static helpers for parsing and checking a date string.
//////
public class CTDate											
				{
				//// Internal Class Variables. 
				/// _month is the month or -1.
				// _date is the date or -1.
				// _year is the year or -1.
				//////
				public static Integer				_month	= null;
				/**
				 * The fields are static, so each call overwrites them for every reader. Each one
				 * is set as soon as its token parses, before any range check, so a rejected date
				 * such as 13/40/2002 still leaves 13, 40 and 2002 here.
				 */
				public static Integer				_date		= null;
				public static Integer				_year		= null;


				//// Public Class Methods:
				/// Public getMonth:
				//////
				public static int getMonth() 							{if (_month != null) return _month.intValue(); else return -1;}
			
				/// Public getDate:
				//////
				public static int getDate() 							{if (_date != null) return _date.intValue(); else return -1;}

				/// Public getYear:
				//////
				public static int getYear() 							{if (_year != null) return _year.intValue(); else return -1;}
				

				/// extractDateAndTime
				//	Extract the date from the string.
				// Date is mm/dd/yyyy
				//	Returns true if successful.
				//////
				public static boolean extractDateAndTime(JFrame frame, String dateStr, String tString, boolean hush)
										{
										StringTokenizer st;
										
										// Parse the date.
										st = new StringTokenizer(dateStr + "/" ,"/");
										
										// Check the number of tokens.
										if (st.countTokens() != 3) 
											{
											// When hush is true, every failure returns false with
											// no dialog; otherwise the box title is "Invalid "
											// plus tString. StringTokenizer skips empty tokens, so
											// "12//2002" gives only 2 tokens and fails here, and
											// the slash appended to dateStr adds no token.
											if (hush) return false;
											CTProcess._messageBox.ErrorMessageBox(frame, "Enter a valid date. (Example 12/31/2002)","Invalid " + tString);
											return false;
											}
										
										try
											{
											// A non-numeric token throws at the first bad part, so
											// parts parsed before it stay updated and later ones
											// keep their old values. A signed value such as -3
											// parses here and is then rejected by the range
											// checks.
											_month	= new Integer(st.nextToken());
											_date		= new Integer(st.nextToken());
											_year  	= new Integer(st.nextToken());
											}
										catch (NumberFormatException e)
											{
											if (hush) return false;
											CTProcess._messageBox.ErrorMessageBox(frame, "Enter a valid date. (Example 12/31/2002)","Invalid " + tString);
											return false;
											}

										// Each month from 1 to 12 sets a day limit of 31, 30 or
										// 29. February allows 29 whatever the year, so 2/29/2003
										// passes and 2/30/2004 fails.
										if ((_month.intValue() >= 1) && (_month.intValue() <= 12))
											{
											switch(_month.intValue())
												{
												case 2:
													if ((_date.intValue() > 29) || (_date.intValue() < 1)) 
														{
														if (hush) return false;
														CTProcess._messageBox.ErrorMessageBox(frame, "Enter a valid date.","Invalid " + tString);
														return false;
														}
													break;
												case 1:
												case 3:
												case 5:
												case 7:
												case 8:
												case 10:
												case 12:
													if ((_date.intValue() > 31) || (_date.intValue() < 1)) 
														{
														if (hush) return false;
														CTProcess._messageBox.ErrorMessageBox(frame, "Enter a valid date.","Invalid " + tString);
														return false;
														}
													break;
												case 4:
												case 6:
												case 9:
												case 11:
													if ((_date.intValue() > 30) || (_date.intValue() < 1)) 
														{
														if (hush) return false;
														CTProcess._messageBox.ErrorMessageBox(frame, "Enter a valid date.","Invalid " + tString);
														return false;
														}
													break;
												default:
													if (hush) return false;
													CTProcess._messageBox.ErrorMessageBox(frame, "Enter a valid month. (Example 1-12)","Invalid " + tString);
													return false;
												}
												// The year is checked only after the day passes. Any
												// value of 1000 or more is accepted, including five
												// digits such as 20020.
												if (_year.intValue() < 1000)
													{
													if (hush) return false;
													CTProcess._messageBox.ErrorMessageBox(frame, "Enter a 4 digit valid year. (Example 2002)","Invalid " + tString);
													return false;
													}
											}
										else
											{
											if (hush) return false;
											CTProcess._messageBox.ErrorMessageBox(frame, "Enter a valid month. (Example 1-12)","Invalid " + tString);
											return false;
											}

										// All parts of date are correct.
										return true;
										}
				}
