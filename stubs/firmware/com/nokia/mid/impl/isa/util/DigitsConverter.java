/*
 * Stand-in for the handset firmware: the digit translation behind
 * com.nokia.mid.impl.isa.util.DigitsConverter. The handset's menu language writes Arabic-Indic
 * digits; other characters stay as they are.
 */
package firmware.com.nokia.mid.impl.isa.util;

public class DigitsConverter {
    /** The menu language's digits for '0'..'9'. */
    private static final char[] MENU_LANGUAGE_DIGITS = {
        '\u0660', '\u0661', '\u0662', '\u0663', '\u0664', '\u0665', '\u0666', '\u0667', '\u0668', '\u0669'
    };

    public static char[] text_translate_digits(char[] text) {
        char[] out = new char[text.length];
        for (int i = 0; i < text.length; i++) {
            char c = text[i];
            out[i] = c >= '0' && c <= '9' ? MENU_LANGUAGE_DIGITS[c - '0'] : c;
        }
        return out;
    }
}
