/*
 * Holds the text a ticker shows, which is never null.
 */
package javax.microedition.lcdui;

public class Ticker {
    private String string;

    public Ticker(String str) {
        setString(str);
    }

    /**
     * The constructor calls this as well, so a null text throws there too.
     */
    public void setString(String str) {
        if (str == null) {
            throw new NullPointerException();
        }
        string = str;
    }

    public String getString() {
        return string;
    }
}
