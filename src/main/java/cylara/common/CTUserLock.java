/*
 * Keeps an integer id at the start of a per-login file. checkKeethaId compares that id with a
 * given one, and deleteKeethaId overwrites it with 0. Both return at once for an empty login name.
 */
package cylara.common;

public class CTUserLock {

    public static boolean checkKeethaId (int passedId, String loginName) {
        int returnValue = 0;

        if (loginName.length () <= 0) {
            return false;
        }

        CTUser user = new CTUser (null, null);

        user.setLoginName (loginName);

        CTFile loginFile = new CTFile(5, 0, 101, "dyb", "r", loginName, 0, null, returnValue, null, null);

        loginFile.seek (0);
        // The id is the int at offset 0, and the file is closed before the comparison.
        int loginFileId = loginFile.readInt ();
        loginFile.close (null);

        if (loginFileId == passedId) {
            return true;
        }

        return false;
        }


    public static void deleteKeethaId (String loginName) {
        int returnValue = 0;

        if (loginName.length () <= 0) {
            return;
        }

        CTUser user = new CTUser (null, null);
        user.setLoginName (loginName);

        CTFile loginFile = new CTFile(5, 1, 101, "dyb", "rw", loginName, 0, null, returnValue, null, null);
        loginFile.seek (0);
        loginFile.writeInt (0);
        loginFile.close (null);
    }
}
