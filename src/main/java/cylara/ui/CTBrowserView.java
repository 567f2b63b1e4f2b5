/*
 * Provides a view whose content, a mini browser opened at the home page held by the process's
 * _outmail object, is built only on the first showView call, so repeat calls add nothing;
 * newObject opens a new message window.
 */
package cylara.ui;

import cylara.common.CTActiveMenuBar;
import cylara.common.CTView;

public class CTBrowserView extends CTView 
{
boolean initialized=false;
   
   public CTBrowserView(CTProcess parent, CTActiveMenuBar menuBar )
   {
         super(menuBar,"browser","CeylonSoft Mini Browser","","images/new.gif");
   }
     
public void newObject()
{
   CTSendMessageFrame mf=new CTSendMessageFrame(CTProcess._process, "New Message",null,null);

}

   public void showView()
   {
      if(!initialized)
      {
         initialized=true;
         setLayout(new java.awt.BorderLayout());
         add(new cylara.common.CTMiniBrowser().setURL(CTProcess._process._outmail._homePage), java.awt.BorderLayout.CENTER);
         revalidate();
      }
   }
}
