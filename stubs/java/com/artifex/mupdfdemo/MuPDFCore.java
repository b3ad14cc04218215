// Stand-in for com.artifex.mupdfdemo.MuPDFCore, the viewer's native MuPDF renderer (libmupdf_java.so),
// which no registry serves. It hands the work on to Apache PDFBox (org.apache.pdfbox:pdfbox, pure
// Java): opening a page file, its password check, the page size and drawing a page area into a
// Bitmap. The viewer keeps one page per PDF file and asks for page -2; a negative page number
// names the file's first page.
package com.artifex.mupdfdemo;

import android.graphics.Bitmap;
import android.graphics.PointF;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class MuPDFCore {
    private static final Map<String, MuPDFCore> openCores = new HashMap<String, MuPDFCore>();

    /** Names this open document for destroy. */
    public String secureKey;
    private final File file;
    private PDDocument document;

    /** Drawing runs to the end in one call, so a cookie has nothing to abort. */
    public class Cookie {
    }

    private MuPDFCore(File file) {
        this.file = file;
    }

    /**
     * Opens the file; throws if it is missing or not a PDF. A file whose user password is not empty
     * stays closed until authenticatePassword.
     */
    public static MuPDFCore init(String path) throws Exception {
        File file = new File(path);
        if (!file.isFile()) {
            throw new IOException("cannot open " + path);
        }
        MuPDFCore core = new MuPDFCore(file);
        try {
            core.document = PDDocument.load(file);
        } catch (InvalidPasswordException e) {
            core.document = null;
        }
        core.secureKey = UUID.randomUUID().toString();
        synchronized (openCores) {
            openCores.put(core.secureKey, core);
        }
        return core;
    }

    /** Closes the document opened under this key; an unknown key is ignored. */
    public static void destroy(String secureKey) {
        MuPDFCore core;
        synchronized (openCores) {
            core = openCores.remove(secureKey);
        }
        if (core != null && core.document != null) {
            try {
                core.document.close();
            } catch (IOException e) {
            }
            core.document = null;
        }
    }

    public boolean needsPassword() {
        return document == null;
    }

    public boolean authenticatePassword(String password) {
        if (document != null) {
            return true;
        }
        try {
            document = PDDocument.load(file, password == null ? "" : password);
            return true;
        } catch (InvalidPasswordException e) {
            return false;
        } catch (IOException e) {
            return false;
        }
    }

    private int pageIndex(int page) {
        return page < 0 ? 0 : page;
    }

    /** The page's size in points (1/72 inch), or 0 by 0 when the document is not open. */
    public PointF getPageSize(int page) {
        if (document == null || pageIndex(page) >= document.getNumberOfPages()) {
            return new PointF(0, 0);
        }
        PDRectangle box = document.getPage(pageIndex(page)).getCropBox();
        return new PointF(box.getWidth(), box.getHeight());
    }

    /**
     * Draws the area (patchX, patchY, patchW, patchH) of the page scaled to pageW by pageH pixels
     * into the top left of bm, on white.
     */
    public void drawPage(Bitmap bm, int page, int pageW, int pageH, int patchX, int patchY, int patchW, int patchH, Cookie cookie) {
        PointF size = getPageSize(page);
        if (size.x <= 0 || size.y <= 0 || patchW <= 0 || patchH <= 0) {
            return;
        }
        int w = Math.min(patchW, bm.getWidth());
        int h = Math.min(patchH, bm.getHeight());
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        try {
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, w, h);
            g.translate(-patchX, -patchY);
            g.scale(pageW / size.x, pageH / size.y);
            new PDFRenderer(document).renderPageToGraphics(pageIndex(page), g, 1f);
        } catch (IOException e) {
            return;
        } finally {
            g.dispose();
        }
        int[] pixels = new int[w * h];
        image.getRGB(0, 0, w, h, pixels, 0, w);
        bm.setPixels(pixels, 0, w, 0, 0, w, h);
    }
}
