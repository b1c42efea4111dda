package eu.zentadex.code;

import com.google.zxing.BarcodeFormat;
import eu.zentadex.code.barcode.CodeUtils;
import eu.zentadex.code.barcode.EncodeHintType;
import eu.zentadex.code.barcode.Writer;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.EnumMap;
import java.util.Map;

public abstract class CodeGenerator<T extends CodeGenerator<?>> {
	/**
	 * SimpleDateFormat is not safe for concurrent use, so each thread gets its own instance from
	 * the holder.
	 */
	private static final ThreadLocal<SimpleDateFormat> dateFormat = new DateFormatHolder();

	/**
	 * Passed unchanged to the writer on every encode. Subclasses add their own defaults here after
	 * this constructor runs.
	 */
	protected Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);

	private int width;
	private int height;

	protected CodeGenerator() {
		this(0, 0);
	}

	protected abstract Writer getWriter();

	protected abstract BarcodeFormat getBarcodeFormat();

	protected CodeGenerator(int width, int height) {
		this.width = width;
		this.height = height;
		// Sets the hint before any getter can run. getImageFormat would throw a
		// NullPointerException if the entry were missing.
		setImageFormat(ImageFormat.PNG);
	}

	/**
	 * The result is the normalized issuer, the normalized issuer code, a 12-digit timestamp and a
	 * checksum, in that order.
	 */
	public static String data(String issuer, String issuerCode, Date issuDateTime) {
		StringBuilder sb = new StringBuilder();

		sb.append(CodeUtils.normalize(CodeUtils.normalize(issuer), 39));
		sb.append(CodeUtils.normalize(issuerCode, 8));
		// Formatted in the JVM default time zone.
		sb.append(dateFormat.get().format(issuDateTime));
		// The checksum covers everything appended so far, so it must be appended last.
		sb.append(CodeUtils.checksum(sb));

		return sb.toString();
	}

	/**
	 * Kodira vrednost v matriko bitov.
	 * 
	 * @param contents {@link String} za kodiranje.
	 * @return Matrika bitov ali izvzetek {@link WriterException}.
	 * @throws WriterException
	 */
	public BitMatrix encode(String contents) throws WriterException {
		// A width or height of 0 (the default) is passed through to the writer as is.
		return getWriter().encode(contents, getBarcodeFormat(), getWidth(), getHeight(), hints);
	}

	/**
	 * Vrne višino izhodne kode v pikah.
	 * 
	 * @return višina izhodne kade v pikah
	 */
	public int getHeight() {
		return height;
	}

	/**
	 * Vrne format izhodnega slika.
	 * 
	 * @return format izhodnega slika
	 */
	public ImageFormat getImageFormat() {
		// The hint stores the format's string form, which is turned back into the enum here.
		return ImageFormat.valueOf(hints.get(EncodeHintType.IMAGE_FORMAT).toString());
	}

	/**
	 * Vrne sirino izhodne kode v pikah.
	 * 
	 * @return sirina izhodne koda v pikah
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * Nastavi višino izhodne kode v pikah.
	 * 
	 * @param height višina izhodne kode v pikah
	 */
	public T setHeight(int height) {
		this.height = height;
		// Unchecked cast. It returns the subclass type so setters can be chained.
		return (T) this;
	}

	/**
	 * Nastavi format izhodnega slika.
	 * 
	 * @param imageFormat format izhodnega slika
	 */
	public T setImageFormat(ImageFormat imageFormat) {
		hints.put(EncodeHintType.IMAGE_FORMAT, imageFormat.toString());
		return (T) this;
	}

	/**
	 * Nastavi širino izhodne kode v pikah.
	 * 
	 * @param width širina izhodne kode v pikah
	 */
	public T setWidth(int width) {
		this.width = width;
		return (T) this;
	}

	/**
	 * Pretvori a matriko bitov v BufferedImage.
	 * 
	 * @param matrix vhodna matrika
	 * @return vrne pretvorjeno sliko
	 */
	public BufferedImage toBufferedImage(BitMatrix matrix) {
		return MatrixToImageWriter.toBufferedImage(matrix);
	}

	/**
	 * Zakodira vrednost in jo vrne v BufferedImage.
	 * 
	 * @param contents {@link String} za kodiranje.
	 * @return Matrika bitov kot BufferedImage.
	 * @throws WriterException Izvzetek v primeru napake zapisa
	 */
	public BufferedImage toBufferedImage(String contents) throws WriterException {
		return toBufferedImage(encode(contents));
	}

	public void write(BitMatrix matrix, File output) throws IOException {
		MatrixToImageWriter.writeToFile(matrix, getImageFormat().toString(), output);
	}

	public void write(BitMatrix matrix, OutputStream stream) throws IOException {
		MatrixToImageWriter.writeToStream(matrix, getImageFormat().toString(), stream);
	}

	public void write(String contents, File output) throws IOException, WriterException {
		write(encode(contents), output);
	}

	public void write(String contents, OutputStream stream) throws IOException, WriterException {
		write(encode(contents), stream);
	}
}
