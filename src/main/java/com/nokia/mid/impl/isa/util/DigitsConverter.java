package com.nokia.mid.impl.isa.util;

public final class DigitsConverter {

    private native static char[] text_translate_digits(char[] text);
    
    // Translates the given digits into the current menu language; returns null
    // for null or empty input.
    public static char[] getDigitsInMenuLanguage(char[] inputDigits)
    {
        char[] retArray = null;
        if (inputDigits != null && inputDigits.length != 0)
        {
            retArray = text_translate_digits(inputDigits);
        }
        return retArray;
    }
}
