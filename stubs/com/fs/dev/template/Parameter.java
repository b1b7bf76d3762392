package com.fs.dev.template;

/**
 * Stand-in for the maker's framework class (com.fs.dev.template), which is not served anywhere.
 * JReport only names it as the type of ReportingTemplate.obtain(Parameter).
 */
public class Parameter {
}//Parameter
