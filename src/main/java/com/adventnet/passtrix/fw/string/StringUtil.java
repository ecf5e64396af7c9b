package com.adventnet.passtrix.fw.string;

import java.util.Arrays;
import java.util.stream.Collectors;

/**
 * This class user for common operations in string
 */
public class StringUtil {

    public static final String EMPTY_STRING = "";

    /**
     * This class is exclusively for operations of String.
     * It is not meant to be instantiated.
     */
    private StringUtil(){
    }

    /**
     * This methods check the String empty and null.
     * @param value String which as to be checked.
     * @return returns the boolean value of passed string.
     */
    public static boolean isValid( String value ){
        // A whitespace-only string and the literal text "null" also count as invalid. For example,
        // "  null " returns false.
        if( value == null  ){
            return false;
        }
        value = value.trim();
        return !( value.isEmpty() || "null".equals( value ) );
    }

    /**
     * This method concat the two string without delimiter.
     * @param strings Values which are to be concat.
     * @return concated string
     */
    public static String concat( String... strings ){
        // With no arguments the result is the empty string.
        return concat(StringUtil.EMPTY_STRING,strings);
    }

    /**
     * This method concat the two string or nore with the delimiter
     * @param delimiter concat the string item separated by delimiter.
     * @param strings values want to concat
     * @return concated string
     */
    public static String concat( CharSequence delimiter, String... strings ){
        // Null elements are joined as the text "null". A null array throws NullPointerException.
        return Arrays.asList( strings ).stream().collect( Collectors.joining( delimiter ) );
    }

}
