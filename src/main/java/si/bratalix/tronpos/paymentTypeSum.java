package si.bratalix.tronpos;

/**
 * The sum that one payment type takes in a cash register close.
 */
public class paymentTypeSum {
    private final String name;
    private final double sum;

    public paymentTypeSum(String name, double sum) {
        this.name = name;
        this.sum = sum;
    }

    public String getName() {
        return name;
    }

    public double getSum() {
        return sum;
    }
}
