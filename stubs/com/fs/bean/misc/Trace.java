package com.fs.bean.misc;

/**
 * Stand-in for the maker's framework class (com.fs.bean.misc), which is not served anywhere.
 * Writes trace messages to the console.
 */
public class Trace {
    public static void debug(Object owner, String message) {debug(owner.getClass().getName() + " : " + message);}

    public static void debug(String message) {System.out.println("[DEBUG] " + message);}

    public static void error(Throwable ex) {ex.printStackTrace();}

    public static void info(Object owner, String message) {info(owner.getClass().getName() + " : " + message);}

    public static void info(String message) {System.out.println("[INFO] " + message);}
}//Trace
