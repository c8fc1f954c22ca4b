/*
 * Loads a proportional bitmap font from a resource and draws strings with it through one shared
 * instance. load must run first: it reads a glyph count, then a char and a width byte per glyph,
 * then a length-prefixed image holding all glyphs side by side, and cuts that strip into one image
 * per glyph. drawText gets an image of the whole string from renderText, which caches the last
 * text, then makes white pixels transparent before drawing.
 */
package SeldeNor;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont {
    /**
     * Parallel arrays indexed by glyph id: the char, its width in pixels and, below, its cut-out
     * image.
     */
    private char[] glyphChars;
    private byte[] glyphWidths;

    /**
     * Static, so every instance shares it and the last load sets it.
     */
    private static int glyphHeight;
    private Image[] glyphImages;

    private static BitmapFont instance = null;

    private BitmapFont() {
    }

    public static void load(String string) {
        DataInputStream in = null;
        try {
            instance = new BitmapFont();

            in = new DataInputStream(instance.getClass().getResourceAsStream(string));

            int glyphCount = in.readInt();

            instance.glyphChars = new char[glyphCount];
            instance.glyphImages = new Image[glyphCount];
            instance.glyphWidths = new byte[glyphCount];

            for (int i = 0; i < glyphCount; i++) {
                instance.glyphChars[i] = in.readChar();
                instance.glyphWidths[i] = in.readByte();
            }

            byte[] imageData = new byte[in.readInt()];
            in.readFully(imageData, 0, imageData.length);

            Image image = Image.createImage(imageData, 0, imageData.length);

            if (image != null) {
                glyphHeight = image.getHeight();

                int x = 0;
                for (int i = 0; i < glyphCount; i++) {
                    // Each glyph image is as wide as its width byte, and the strip is drawn
                    // shifted left by the running offset x so only that glyph lands on it; for
                    // example, widths 5 and 7 draw the strip at x 0 and then at -5.
                    instance.glyphImages[i] = Image.createImage(instance.glyphWidths[i], glyphHeight);
                    Graphics g = instance.glyphImages[i].getGraphics();
                    g.setClip(0, 0, instance.glyphWidths[i], glyphHeight);
                    g.drawImage(image, -x, 0, Graphics.LEFT | Graphics.TOP);
                    x += instance.glyphWidths[i];
                }
            }
        } catch (Throwable t) {
            // sneakyThrow's unchecked cast lets a checked IOException leave load without a throws
            // clause, keeping its original type.
            throw sneakyThrow(t);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public static BitmapFont getInstance() {
        return instance;
    }

    private static boolean renderFailed = false;

    /*
     * Lazy text rendering and caching (for when text is changed only infrequently)
     */
    private String lastText = "";
    private Image lastImage;
    public static int totalWidth;

    /**
     * Maps each character to the first glyph with the same char, or to -1 when none matches, while
     * summing the widths; unmatched characters are left out rather than drawn as gaps. A string
     * equal to the last one returns the cached image unchanged.
     */
    private Image renderText(String string) {
        renderFailed = false;
        if (string.equals(lastText) && lastImage != null) {
            return lastImage;
        }

        totalWidth = 0;

        int[] ids = new int[string.length()];
        for (int i = 0; i < ids.length; i++) {
            char c = string.charAt(i);
            int id = 0;
            boolean found = false;
            while (!found && id < glyphChars.length) {
                if (glyphChars[id] == c) {
                    found = true;
                } else {
                    id++;
                }
            }
            if (!found) {
                id = -1;
            }
            ids[i] = id;
            if (id != -1) {
                totalWidth += glyphWidths[id];
            }
        }
        Image image = null;
        try {
            // A string with no known glyphs gives width 0, which createImage rejects; renderFailed
            // then makes drawText return without drawing.
            image = Image.createImage(totalWidth, glyphHeight);
        } catch (IllegalArgumentException e) {
            renderFailed = true;
            return null;
        }

        int imageWidth = image.getWidth();
        int imageHeight = glyphHeight;
        Graphics g = image.getGraphics();

        int x = 0;
        for (int i = 0; i < ids.length; i++) {
            int id = ids[i];
            if (id != -1) {
                g.setClip(x, 0, glyphWidths[id], glyphHeight);
                g.drawImage(glyphImages[id], x, 0, Graphics.LEFT | Graphics.TOP);
                g.setClip(0, 0, imageWidth, imageHeight);
                x += glyphWidths[id];
            }
        }

        lastText = string;
        try {
            lastImage = Image.createImage(image);
        } catch (IllegalArgumentException e) {
            renderFailed = true;
            return null;
        }
        return lastImage;
    }

    public final void drawText(Graphics g, String text, int x, int y) {
        Image image = renderText(text);
        if (renderFailed) {
            return;
        }
        // Freshly created mutable images start white, so white marks every pixel no glyph covered;
        // those pixels get alpha 0 and all others alpha 255.
        int transparentColor = 0xffffff;
        int width = image.getWidth();
        int height = image.getHeight();
        int[] imageARGBData = new int[width * height];
        image.getRGB(imageARGBData, 0, width, 0, 0, width, height);
        for (int i = 0; i < imageARGBData.length; i++) {
            int alpha = 255;
            if (transparentColor == (imageARGBData[i] & 0xFFFFFF)) {
                alpha = 0;
            }
            imageARGBData[i] = ((imageARGBData[i] & 0x00FFFFFF) + ((alpha << 24) & 0xFF000000));
        }
        // The transparent copy replaces the cached image, so a repeated text starts from this
        // copy.
        lastImage = Image.createRGBImage(imageARGBData, width, height, true);
        Image alphaImage = lastImage;
        if (renderFailed) {
            return;
        }
        g.drawImage(alphaImage, x, y, Graphics.LEFT | Graphics.TOP);
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
