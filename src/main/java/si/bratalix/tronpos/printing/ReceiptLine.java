/*
 * Holds one laid-out receipt line: its text, base size, bold and double-height flags and
 * alignment, as built by formatReceiptLines and read while drawing.
 */
package si.bratalix.tronpos.printing;

public class ReceiptLine {
    private String Text;
    private int TextSize;
    /**
     * Size used by the constructors that take none.
     */
    private final int DEFAULT_SIZE = 25;

    private boolean isBold = false;
    private boolean isDoubleHeight = false;

    private ReceiptLineAlign align;

    /**
     * The two constructors without alignment leave align null, which the drawing code treats like
     * right alignment.
     */
    ReceiptLine(String text) {
        Text = text;
        TextSize = DEFAULT_SIZE;
    }

    ReceiptLine(String text, int textSize) {
        Text = text;
        TextSize = textSize;
    }

    ReceiptLine(String text, int textSize, boolean isBold, boolean isDoubleHeight, ReceiptLineAlign align) {
        Text = text;
        TextSize = textSize;
        this.isBold = isBold;
        this.isDoubleHeight = isDoubleHeight;
        this.align = align;
    }

    ReceiptLine(String text, boolean isBold, boolean isDoubleHeight, ReceiptLineAlign align) {
        Text = text;
        TextSize = DEFAULT_SIZE;
        this.isBold = isBold;
        this.isDoubleHeight = isDoubleHeight;
        this.align = align;
    }

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }

    /**
     * Gives the vertical space the line takes, doubled for double height, e.g. 24 becomes 48; it
     * sets both the bitmap height and the drawn text size.
     */
    public int getTextSize() {
        return TextSize * (isDoubleHeight ? 2 : 1);
    }

    public void setTextSize(int textSize) {
        TextSize = textSize;
    }

    public boolean isBold() {
        return isBold;
    }

    public void setBold(boolean bold) {
        isBold = bold;
    }

    public boolean isDoubleHeight() {
        return isDoubleHeight;
    }

    public void setDoubleHeight(boolean doubleHeight) {
        isDoubleHeight = doubleHeight;
    }

    public ReceiptLineAlign getAlign() {
        return align;
    }

    public void setAlign(ReceiptLineAlign align) {
        this.align = align;
    }
}
