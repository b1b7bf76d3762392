package com.fs.bean.util;

/**
 * Stand-in for the maker's framework class (com.fs.bean.util), which is not served anywhere.
 * The signed-in user that the web application keeps in session attribute "fsAccessor".
 */
public class AccessorBean {
    private String fsUser = null, fsBranch = null, fsPassword = null;

    public String getFsBranch() {return fsBranch;}

    public String getFsPassword() {return fsPassword;}

    public String getFsUser() {return fsUser;}

    public void setFsBranch(String branch) {fsBranch = branch;}

    public void setFsPassword(String password) {fsPassword = password;}

    public void setFsUser(String user) {fsUser = user;}
}//AccessorBean
