package com.zenletix.zentadex.si.code;

import com.zenletix.zentadex.si.code.exceptions.WriterException;
import com.zenletix.zentadex.si.intern.code.BarcodeFormat;
import com.zenletix.zentadex.si.intern.code.BarcodeWriter;
import com.zenletix.zentadex.si.intern.code.CheckDigits;
import com.zenletix.zentadex.si.intern.code.EncodeHintType;
import com.zenletix.zentadex.si.intern.code.client.image.MatrixImageWriter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.EnumMap;
import java.util.Map;

/**
 * Base for barcode generators. T is the concrete subclass, so the setters return that type and
 * calls can be chained.
 */
public abstract class CodeGenerator<T extends CodeGenerator<?>> {

    /**
     * Formatira čas izdaje v obliki yyMMddHHmmss (ločen primerek za vsako nit).
     */
    private static final ThreadLocal<SimpleDateFormat> TL_SDF = new ThreadLocal<SimpleDateFormat>() {

        @Override
        protected SimpleDateFormat initialValue() {
            // SimpleDateFormat holds mutable state, which is why each thread gets its own instance
            // instead of one shared static formatter.
            return new SimpleDateFormat("yyMMddHHmmss");
        }
    };

    protected Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
    private int width, height;

    protected CodeGenerator() {
        this(0, 0);
    }

    /**
     * @param width širina kode
     * @param height višina kode
     */
    protected CodeGenerator(int width, int height) {
        this.width = width;
        this.height = height;

        // Every generator starts with the IMAGE_FORMAT hint set, which getImageFormat relies on.
        setImageFormat(ImageFormat.PNG);
    }

    /* Sestavi podatke za tiskano kodo v tem vrstnem redu:
     * številka računa (iz šestnajstiškega zapisa), davčna številka, čas izdaje
     * in na koncu kontrolna koda celotnega niza.
     */
    public static String data(String invoiceNumber, String dataTaxNumber, Date dateFormated) {
        StringBuilder sb = new StringBuilder();
        // invoiceNumber must be valid hexadecimal, or BigInteger throws NumberFormatException.
        // Example: "ff" becomes "255" before the check digits are computed.
        sb.append(CheckDigits.computeCheckDigits(new BigInteger(invoiceNumber, 16).toString(), 39));
        sb.append(CheckDigits.computeCheckDigits(dataTaxNumber, 8));
        // This adds 12 digits with a two-digit year and a 24-hour clock.
        sb.append(TL_SDF.get().format(dateFormated));
        // The check code covers everything appended so far, so it must stay the last step.
        sb.append(CheckDigits.computeCheckDigits(sb)); // Kontrolna koda tiskane kode


        return sb.toString();
    }

    /* Iz matrike, ki se vrne s tem encoderjem, drugi writer kreira sliko */
    public BitMatrix encode(String contents) throws WriterException {
        // The same hints map goes to the writer on every call, so subclass defaults and later
        // setter changes are included.
        return getWriter().encode(contents, getBarcodeFormat(), getWidth(), getHeight(), hints);
    }

    /* Vrne format črtne kode */
    protected abstract BarcodeFormat getBarcodeFormat();

    /**
     * @return višina kode
     */
    public int getHeight() {
        return height;
    }

    /**
     * @return koda za format izhodne slike
     */
    public ImageFormat getImageFormat() {
        // This reads back the enum name stored by setImageFormat. It throws NullPointerException
        // if the hint has been removed.
        return ImageFormat.valueOf(hints.get(EncodeHintType.IMAGE_FORMAT).toString());
    }

    /**
     * @return širina kode
     */
    public int getWidth() {
        return width;
    }

    protected abstract BarcodeWriter getWriter();

    /**
     * Višina kode (od vrha do dna)
     *
     * @param height nova vrednost
     * @return this
     */
    @SuppressWarnings("unchecked")
    public T setHeight(int height) {
        this.height = height;
        return (T) this;
    }

    /**
     * Format izhodne slike
     *
     * @return this
     */
    @SuppressWarnings("unchecked")
    public T setImageFormat(ImageFormat imageFormat) {
        // The hint is stored as the enum name so getImageFormat can rebuild it with valueOf. A
        // null imageFormat throws NullPointerException.
        hints.put(EncodeHintType.IMAGE_FORMAT, imageFormat.toString());
        return (T) this;
    }

    /**
     * Širina kode (od enega roba do drugega)
     *
     * @param width nova vrednost
     * @return this
     */
    @SuppressWarnings("unchecked")
    public T setWidth(int width) {
        this.width = width;
        return (T) this;
    }

    /* Encode in create image */
    public BufferedImage toBufferedImage(BitMatrix bitMatrix) {
        return MatrixImageWriter.toBufferedImage(bitMatrix);
    }

    public BufferedImage toBufferedImage(String contents) throws WriterException {
        return toBufferedImage(encode(contents));
    }

    /* Encode in write image */
    public void write(BitMatrix bitMatrix, File targetImage) throws IOException {
        // The enum name, such as "PNG", is passed as the image format name.
        MatrixImageWriter.writeImage(bitMatrix, getImageFormat().toString(), targetImage);
    }

    public void write(BitMatrix bitMatrix, OutputStream targetStream) throws IOException {
        MatrixImageWriter.writeImage(bitMatrix, getImageFormat().toString(), targetStream);
    }

    public void write(String contents, File targetImage) throws IOException, WriterException {
        write(encode(contents), targetImage);
    }

    public void write(String contents, OutputStream targetStream) throws IOException, WriterException {
        write(encode(contents), targetStream);
    }
}
