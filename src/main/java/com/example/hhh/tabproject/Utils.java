/*
 * Holds one shared constant, a web address string kept in one place for other classes.
 */
package com.example.hhh.tabproject;

public class Utils  {
    public static final String WEB_URL = "http://www.exampleschool.example/api/vansales_license";
}
