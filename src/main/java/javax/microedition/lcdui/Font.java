package javax.microedition.lcdui;

/**
 * A font of the handset; the handset's fonts are fixed-width.
 */
public final class Font
{
    public static final int FACE_SYSTEM = 0;
    public static final int STYLE_PLAIN = 0;
    public static final int SIZE_SMALL = 8;
    public static final int SIZE_MEDIUM = 0;
    public static final int SIZE_LARGE = 16;

    private static final Font DEFAULT_FONT = new Font(FACE_SYSTEM, STYLE_PLAIN, SIZE_MEDIUM);

    private int face;
    private int style;
    private int size;

    private Font(int face, int style, int size)
    {
        this.face = face;
        this.style = style;
        this.size = size;
    }

    public static Font getDefaultFont()
    {
        return DEFAULT_FONT;
    }

    public static Font getFont(int face, int style, int size)
    {
        return new Font(face, style, size);
    }

    public int getHeight()
    {
        return size == SIZE_SMALL ? 14 : size == SIZE_LARGE ? 22 : 18;
    }

    public int charWidth(char ch)
    {
        return getHeight() / 2;
    }

    public int stringWidth(String str)
    {
        return str.length() * charWidth(' ');
    }

    public int getSize()
    {
        return size;
    }
}
