/*
 * Holds one login name with its read, modify and create permissions, each kept as an int flag. The
 * boolean setters store only 1 or 0, while the is* checks treat any value above zero as granted,
 * so a 2 passed to the four-argument constructor reads as granted and zero or a negative value as
 * denied; the int getters return the raw stored value.
 */
package cylara.common;

public class CTAccessItem {
    String _loginName;
    int _bRead;
    int _bModify;
    int _bCreate;

    /**
     * Starts with every permission denied and the login name null until setLoginName is called.
     */
    public CTAccessItem() {
        _bRead = 0;
        _bModify = 0;
        _bCreate = 0;
    }
    public CTAccessItem(String loginName, int bRead, int bModify, int bCreate) {
        _loginName = loginName;
        _bRead = bRead;
        _bModify = bModify;
        _bCreate = bCreate;
    }
    public String getLoginName() {
        return _loginName;
    }
    public void setLoginName(String loginName) {
        _loginName = loginName;
    }
    public int getReadPermission() {
        return _bRead;
    }
    public void setReadPermission(boolean read) {
        if (read)
            _bRead = 1;
        else
            _bRead = 0;
    }
    public boolean isRead() {
        if (_bRead > 0)
            return true;
        else return false;
    }
    public boolean isModify() {
        if (_bModify > 0)
            return true;
        else return false;
    }
    public boolean isCreate() {
        if (_bCreate > 0)
            return true;
        else return false;
    }
    public int getModifyPermission() {
        return _bModify;
    }
    public void setModifyPermission(boolean modify) {
        if (modify)
            _bModify = 1;
        else
            _bModify = 0;
    }
    public int getCreatePermission() {
        return _bCreate;
    }
    public void setCreatePermission(boolean create) {
        if (create)
            _bCreate = 1;
        else
            _bCreate = 0;
    }
}
