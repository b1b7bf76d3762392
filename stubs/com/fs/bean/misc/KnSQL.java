package com.fs.bean.misc;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's framework class (com.fs.bean.misc), which is not served anywhere.
 * SQL text with named markers (?name), run as a PreparedStatement with the values bound.
 */
public class KnSQL {
    private StringBuffer text = new StringBuffer();
    private Map values = new HashMap();

    public KnSQL() {
    }

    /**
     * @param owner Object that runs the statement.
     */
    public KnSQL(Object owner) {
    }

    public void append(String sql) {text.append(sql);}

    /**
     * Clear the statement text and its values.
     */
    public void clear() {
        text.setLength(0);
        values.clear();
    }//clear

    /**
     * Set the value of every ?name marker; a later call replaces the value.
     */
    public void setParameter(String name, Object value) {values.put(name, value);}

    /**
     * @return open result set; closing it closes the statement.
     */
    public ResultSet executeQuery(Connection connection) throws Exception {
        PreparedStatement statement = prepare(connection);
        statement.closeOnCompletion();
        return statement.executeQuery();
    }//executeQuery

    public int executeUpdate(Connection connection) throws Exception {
        try (PreparedStatement statement = prepare(connection)) {
            return statement.executeUpdate();
        }//try
    }//executeUpdate

    private PreparedStatement prepare(Connection connection) throws Exception {
        StringBuffer sql = new StringBuffer();
        List names = new ArrayList();
        String source = text.toString();
        for (int i = 0; i < source.length(); i++) {
            char c = source.charAt(i);
            int end = i + 1;
            while (c == '?' && end < source.length() && Character.isJavaIdentifierPart(source.charAt(end))) end++;
            if (end > i + 1) {
                names.add(source.substring(i + 1, end));
                sql.append('?');
                i = end - 1;
            } else sql.append(c);
        }//for
        PreparedStatement statement = connection.prepareStatement(sql.toString());
        for (int i = 0; i < names.size(); i++) {
            Object value = values.get(names.get(i));
            if (value instanceof java.util.Date && !(value instanceof java.sql.Date)) value = new java.sql.Date(((java.util.Date)value).getTime());
            statement.setObject(i + 1, value);
        }//for
        return statement;
    }//prepare
}//KnSQL
