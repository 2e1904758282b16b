/*
 * Renders an SVG into a mutable Image of the viewport's size and prints a 4x4 grid of sampled
 * pixels. With no argument, it writes a 60x40 document whose viewBox 0 0 120 80 halves every
 * coordinate. The red square therefore covers 5 to 25 on both axes, and the blue circle is centred
 * at (45, 25) with radius 10.
 */
package example;

import java.io.File;
import java.io.FileOutputStream;

import javax.microedition.lcdui.Image;
import javax.microedition.m2g.ScalableGraphics;
import javax.microedition.m2g.ScalableImage;

/**
 * Loads an SVG file (the one named, or a small one written for the run) through a file: URL,
 * renders it into an Image and prints a few pixels.
 */
public class SVGExample {
    public static void main(String[] args) throws Exception {
        File file;
        if (args.length > 0) {
            file = new File(args[0]);
        }
        else {
            file = File.createTempFile("example", ".svg");
            file.deleteOnExit();
            FileOutputStream out = new FileOutputStream(file);
            out.write(("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"60\" height=\"40\" viewBox=\"0 0 120 80\">"
                + "<rect x=\"10\" y=\"10\" width=\"40\" height=\"40\" fill=\"red\"/>"
                + "<circle cx=\"90\" cy=\"50\" r=\"20\" fill=\"#0000ff\"/></svg>").getBytes());
            out.close();
        }

        ScalableImage svg = ScalableImage.createImage("file://" + file.getAbsolutePath(), null);
        int w = svg.getViewportWidth(), h = svg.getViewportHeight();
        System.out.println("Loaded " + file + ": viewport " + w + " x " + h);

        Image image = Image.createImage(w, h);
        // bindTarget and releaseTarget bracket render, which draws the document at (0, 0) into the
        // image's Graphics.
        ScalableGraphics g = ScalableGraphics.createInstance();
        g.bindTarget(image.getGraphics());
        g.render(0, 0, svg);
        g.releaseTarget();

        int[] pixels = new int[w * h];
        image.getRGB(pixels, 0, w, 0, 0, w, h);
        // Samples start an eighth in and step a quarter of each side. For 60x40 that is x 7, 22,
        // 37, 52 and y 5, 15, 25, 35, so (22, 15) falls in the red square and (52, 25) in the blue
        // circle.
        for (int y = h / 8; y < h; y += h / 4) {
            StringBuffer row = new StringBuffer();
            for (int x = w / 8; x < w; x += w / 4) {
                row.append("  (" + x + "," + y + ") " + Integer.toHexString(pixels[y * w + x]));
            }
            System.out.println(row);
        }
    }
}
