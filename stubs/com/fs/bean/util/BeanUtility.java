package com.fs.bean.util;

import java.text.DateFormatSymbols;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Locale;

/**
 * Stand-in for the maker's framework class (com.fs.bean.util), which is not served anywhere.
 * String and date helpers; dates in yyyyMMdd strings.
 */
public class BeanUtility {
    /**
     * @return the pieces of text split by regex, or null for null text.
     */
    public static String[] split(String text, String regex) {
        if (text == null) return null;
        return text.split(regex);
    }//split

    public static Calendar getCalendar(java.util.Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }//getCalendar

    /**
     * @return date moved by days (negative moves back).
     */
    public static java.util.Date plusDate(java.util.Date date, int days) {
        Calendar calendar = getCalendar(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }//plusDate

    public static int getDateFromYMD(String ymd) {return Integer.parseInt(ymd.substring(6, 8));}

    public static int getMonthFromYMD(String ymd) {return Integer.parseInt(ymd.substring(4, 6));}

    public static int getYearFromYMD(String ymd) {return Integer.parseInt(ymd.substring(0, 4));}

    /**
     * @param ymd date as yyyyMMdd.
     * @return the same date as dd/MM/yyyy.
     */
    public static String getDMY(String ymd) {
        return ymd.substring(6, 8) + "/" + ymd.substring(4, 6) + "/" + ymd.substring(0, 4);
    }//getDMY

    /**
     * @param text date as dd/MM/yyyy or yyyy-MM-dd.
     */
    public static java.sql.Date parseSQLDate(String text) {
        if (text.indexOf('/') >= 0) return java.sql.Date.valueOf(LocalDate.parse(text.trim(), DateTimeFormatter.ofPattern("dd/MM/yyyy")));
        return java.sql.Date.valueOf(text.trim());
    }//parseSQLDate

    /**
     * @param style 0 English month name, 1 Thai month name.
     */
    public static String getMonthWording(java.util.Date date, int style) {
        Locale locale = style == 1 ? new Locale("th", "TH") : Locale.ENGLISH;
        return new DateFormatSymbols(locale).getMonths()[getCalendar(date).get(Calendar.MONTH)];
    }//getMonthWording

    /**
     * @param set comma separated elements, e.g. "1,A,B".
     */
    public static boolean isInset(String element, String set) {
        if (set == null) return false;
        for (String item : set.split(",")) {
            if (item.trim().equals(element.trim())) return true;
        }//for
        return false;
    }//isInset

    /**
     * @param text comma separated values, e.g. "A,B".
     * @return the values quoted for an SQL IN list, e.g. 'A','B'.
     */
    public static String getFilterQoute(String text) {
        StringBuffer buffer = new StringBuffer();
        for (String item : text.split(",")) {
            if (buffer.length() > 0) buffer.append(",");
            buffer.append("'").append(item.trim().replace("'", "''")).append("'");
        }//for
        return buffer.toString();
    }//getFilterQoute

    public static java.util.Date getLastDateOfMonth(java.util.Date date) {
        Calendar calendar = getCalendar(date);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return calendar.getTime();
    }//getLastDateOfMonth
}//BeanUtility
