package com.fs.dev.report;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/*
 * Class to Proces a clearing file
 */

public class FileClearing extends Thread {
/**
 * A null directory makes execute a no-op.
 */
private String directory = null;
private String filter    = null;
/**
 * Defaults to the creation time, so a clearing built without a date removes only files last
 * changed before the object existed.
 */
private Date   date      = new Date();

/**
 * FileClearing default contructor
 */
public FileClearing() {
    super("FileClearing");    
}

/**
 * FileClearing contructor
 * @param directory
 * @param filter
 */
public FileClearing(String directory,String filter) {
    super("FileClearing");    
    this.directory = directory;
    this.filter    = filter;
}

/**
 * FileClearing contructor
 * @param directory
 * @param filter
 * @param date
 */
public FileClearing(String directory,String filter,Date date) {
    super("FileClearing");    
    this.directory = directory;
    this.filter    = filter;
    this.date      = date;
}

/**
 * Method execute to process a clearing file
 * @param transientVar User transient variable
 */
public void execute(Map transientVar)
    throws Exception {
    if (getDirectory() == null)
        return;
    File f = new File(getDirectory());
    if (f.isDirectory()) {
        File fs[] = f.listFiles();
        for (int i = 0;i < fs.length;i++) {        
            // Only plain files are deleted; subdirectories are neither removed nor entered.
            if (fs[i].isFile()) {
                if (getFilter() != null) {
                    // The filter is matched as a suffix of the full path, so a filter of ".pdf"
                    // matches "/out/a.pdf" but not "/out/a.pdf.bak".
                    if ( fs[i].getAbsolutePath().endsWith(getFilter()) ) {
                        // A null date removes every matching file whatever its age.
                        if (getDate() != null) {
                            // The comparison is strict, so a file modified at exactly the cutoff
                            // millisecond is kept.
                            if (fs[i].lastModified() < getDate().getTime()) {
                                fs[i].delete();
                            }
                        } else
                            fs[i].delete();
                    }
                } // end filter        
                else 
                    fs[i].delete();
            }
        }        
    }
}
 /**
 * Return a report version
 * @return String
 */
public String fetchVersion() {
      return FileClearing.class+"=$Revision$\n";
}
public Date getDate() {
    return date;
}

/**
 * Method to getDirectory
 * @return String
 */
public String getDirectory() {
    return directory;
}

/**
 * Method to getFilter
 * @return String
 */
public String getFilter() {
    return filter;
}

public void run(){
    try {    
        execute(new HashMap());
    } catch(Exception ex) {
    }
    this.stop();
}

/**
 * Method to set date
 */
public void setDate(Date date) {
    this.date = date;
}

/**
 * Method to set directory
 */
public void setDirectory(String directory) {
    this.directory = directory;
}

/**
 * Method to set filter
 */
public void setFilter(String filter) {
    this.filter = filter;
}

}
