package cylara.eAssistantLib;

import static cylara.CTTestRobot.*;
import static org.junit.jupiter.api.Assertions.*;

import cylara.CTTestProgram;
import cylara.common.CTUser;
import cylara.ui.CTProcess;

import java.io.File;

import org.junit.jupiter.api.Test;

public class CTStartTest
{
	@Test
	public void newUserThroughTheWizardThenLogin() throws Exception
	{
		// Each test class uses a data root of its own. The returned root ends in "/", since file
		// names are appended to it.
		String root = CTTestProgram.emailEdition("start");

		CTTestProgram.launch();
		// a home where another test class started the program before shows the trial box first
		CTTestProgram.newUser("ann", "pw1", "localhost", "ann@example.com");
		// The wizard stores the new user as user.img under the user's directory.
		assertTrue(new File(root + "user/ann/user.img").isFile());
		assertEquals("ann", CTProcess._user.getLoginName());

		// the stored user reads back with its password, as the login dialog compares it
		CTUser user = new CTUser(null, "");
		user.setLoginName("ann");
		// Reads the stored user from disk, apart from the logged-in CTUser.
		user.read(null, 0, false, null);
		assertEquals("pw1", user.getPassword());
	}
}
