package com.fs.dev.report;

import com.fs.interfaces.VersionDefinitionInterface;

/**
 * Version information of jreport.
 */
public class Version implements VersionDefinitionInterface {
    /**
     * Fetch version definition.
     * @return JReport version definition.
     */
    @Override
    public String fetchDefinition() {
        StringBuffer buffer = new StringBuffer();
        //print class & version; print date & time updated.
        buffer.append(Version.class + "\n");
        //following : FS-yyyymmdd-hhmmss : revision begain.
        buffer.append("FS-20111222-112030 : Initialize definition.\n");
        buffer.append("\t- Provide JReport.readArguments method to support reading command line parameters.\n");
        //following : FS-yyyymmdd-hhmmss : revision begain.
        buffer.append("FS-20120306-164050 : Provide log method to log message & dispatch message to monitor handler.\n");
        //following : FS-yyyymmdd-hhmmss : revision begain.
        buffer.append("FS-20120530-121525 : Provide method to obtain parameters.\n");
        //following : FS-yyyymmdd-hhmmss : revision begain.
        buffer.append("FS-20120717-164050 : Default embeded font family into pdf file.\n");
        //following : FS-yyyymmdd-hhmmss : revision begain.
        buffer.append("FS-20121120-173030 : IReport provided to support build in & external data sources.\n");
        //following : FS-yyyymmdd-hhmmss : revision begain.
        buffer.append("FS-20130110-135050 : Support isolated connection closed in order to control connection from caller.\n");
        //following : FS-yyyymmdd-hhmmss : revision begain.
        buffer.append("FS-20130122-163040 : Support xml data source export.\n");
        //following : FS-yyyymmdd-hhmmss : revision begain.
        buffer.append("FS-20130129-161616 : JReport support create/compose xml data and example in TSO001 & TSO002.\n");
        //following : FS-yyyymmdd-hhmmss : revision begain.
        buffer.append("FS-20130206-111111 : Merge & Update function & provide encoding when save xml file.\n");
        //following : FS-yyyymmdd-hhmmss : revision begain.
        buffer.append("FS-20130207-121525 : Do not create connection when process with xml transaction.\n");
        //following : FS-yyyymmdd-hhmmss : revision begain.
        buffer.append("FS-20130207-160606 : getSystemDate can customize system table name from global_config.xml with tag SYSTEM_TABLE=?.\n");
        //-----------------------------------------------------------------------------
        return buffer.toString();
    }//fetchDefinition

    /**
     * Fetch version information.
     * @return Version information to track the version.
     */
    @Override
    public String fetchVersion() {
        //print class & version; print date & time updated.
        return Version.class + "=$Revision: FS-20130207-160606 $\n";
    }//fetchVersion
}//Version
