package com.fs.bean.util;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

/**
 * Stand-in for the maker's framework class (com.fs.bean.util), which is not served anywhere.
 * Formats numbers and dates with java.text patterns.
 */
public class BeanFormat {
    /**
     * @param value int or BigDecimal value.
     * @param pattern DecimalFormat pattern, e.g. "00", "#0".
     */
    public String formatDecimal(Number value, String pattern) {
        return new DecimalFormat(pattern).format(value);
    }//formatDecimal

    /**
     * @param date Date to format.
     * @param pattern SimpleDateFormat pattern, e.g. "yyyyMMdd".
     */
    public String formatDate(java.util.Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }//formatDate
}//BeanFormat
