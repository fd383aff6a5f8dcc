/*
 * Checks that MacIconEncoder writes the largest PNG, GIF or JPEG image into an .icns file. It also
 * checks that no file is written when a BMP is among the inputs.
 */
package com.sun.deploy.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MacIconEncoderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void largestImageBecomesTheIcon() throws Exception {
        File[] files = {image("a.png", 16), image("b.gif", 48), image("c.jpg", 32)};
        File icns = new File(tmp.getRoot(), "out.icns");
        // The size array runs parallel to the files, and 3 is the number of entries.
        new MacIconEncoder().convert(files, new int[] {16, 48, 32}, 3, icns.getPath());

        byte[] bytes = Files.readAllBytes(icns.toPath());
        assertEquals("icns", new String(bytes, 0, 4, "US-ASCII"));
        // ByteBuffer reads big-endian by default, so bytes 4 to 7 must hold the whole file length.
        assertEquals(bytes.length, ByteBuffer.wrap(bytes).getInt(4));
        // The icon data starts at 16: 8 header bytes, then 4 type bytes and 4 length bytes for the
        // single entry. The 48-px GIF must appear there byte for byte.
        assertArrayEquals(Files.readAllBytes(files[1].toPath()),
                Arrays.copyOfRange(bytes, 16, bytes.length));
    }

    @Test
    public void otherFormatsAreSkipped() throws Exception {
        File icns = new File(tmp.getRoot(), "out.icns");
        new MacIconEncoder().convert(new File[] {image("a.png", 16), image("d.bmp", 64)},
                new int[] {16, 64}, 2, icns.getPath());
        // The largest image here is the 64-px BMP, and the encoder writes no file at all.
        assertFalse(icns.exists());
    }

    private File image(String name, int size) throws Exception {
        File file = new File(tmp.getRoot(), name);
        // The format name is taken from the text after the first dot. TYPE_INT_RGB has no alpha,
        // which the JPEG writer needs.
        ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB),
                name.substring(name.indexOf('.') + 1), file);
        return file;
    }
}
