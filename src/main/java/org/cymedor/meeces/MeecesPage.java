/*
 * Lets a page report, through commandProcess, whether to exit or continue.
 */
package org.cymedor.meeces;

import javax.microedition.lcdui.Command;

public interface MeecesPage
{
	
	public static final int EXIT = 0;
	public static final int CONTINUE = 1;

	public int commandProcess(Command c);

	
}
