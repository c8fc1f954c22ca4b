package SeldeNor;

//This Object has a value and an error
public final class Measurement {

	private double value = 0.00;

	private double error = 0.00;

	/** Zero value and zero error */
	public Measurement() {
	}

	/** The arguments are ignored; value and error start at zero */
	public Measurement(double v,double d) {
		this.value = 0.00;
		this.error = 0.00;
	}
	
	public final void set( double v,double d) {
		this.value = v;
		this.error = d;
	}
	
	public final double getValue() {
		return value;
	}

	public final double getError() {
		return error;
	}
	
	/** Just for human readability */
	public final String toString() {
		return "" + value + ", error = " + error;
	}

	/** Hash built from the bits of value and error */
	public final int hashCode() {
		long v = Double.doubleToLongBits(value );
		long d = Double.doubleToLongBits(error);
		return 7 * ((int) (v ^ (v >>> 32)) / 10) + 3 * ((int) (d ^ (d >>> 32)) / 10);
	}

	// Array of Measurements with zero value and zero error
	public static Measurement[] createArray(int length) {
		Measurement[] array = new Measurement[length];
		for (int i = 0; i < length; i++) {
			array[i] = new Measurement(0.00, 0);
		}
		return array;
	}

	/** Copy this object to new object with identical value and error */
	public final Measurement copy() {
		Measurement tmp = new Measurement();
		tmp.value = this.value;
		tmp.error = this.error;
		return tmp;
	}

	// Result of adding another Measurement
	public final Measurement add(Measurement next) {
		Measurement tmp = new Measurement();
		tmp.value = getValue() + next.value;
		tmp.error = hypot(next.error, this.error, 0.0);
		return tmp;
	}

	public final Measurement addScalar(final double amount) {
		Measurement tmp = new Measurement();
		tmp.value = getValue() + amount;
		tmp.error = Math.abs(this.error);
		return tmp;
	}

	public final Measurement subtract(Measurement next) {
		Measurement tmp = new Measurement();
		tmp.value = getValue() - next.value;
		tmp.error = hypot(next.error, this.error, 0.0);
		return tmp;
	}
	
	public final Measurement subtractScalar(final double amount) {
		Measurement tmp = new Measurement();
		tmp.value = getValue() - amount;
		tmp.error = Math.abs(this.error);
		return tmp;
	}

	public static Measurement subtractFrom(final double amount, final Measurement obj1) {
		Measurement tmp = new Measurement();
		tmp.value = amount - obj1.value;
		tmp.error = Math.abs(obj1.error);
		return tmp;
	}

	public final Measurement multiply(Measurement next) {
		Measurement tmp = new Measurement();
		tmp.value = getValue() * next.value;
		
		if (next.value == 0.00) {
			tmp.error = next.error * getValue();
		} else if (getValue() == 0.00) {
			tmp.error = this.error * next.value;
		} else {
			tmp.error = Math.abs(tmp.value) * hypot(next.error / next.value, this.error / value, 0.0);
		}
		return tmp;
	}

	public final Measurement scale(final double amount) {
		Measurement tmp = new Measurement();
		tmp.value = getValue() * amount;
		tmp.error = Math.abs(this.error * amount);
		return tmp;
	}

	public static Measurement scaleOf(final double amount, final Measurement obj2) {
		Measurement tmp = new Measurement();
		tmp.value = amount * obj2.getValue();
		tmp.error = Math.abs(amount * obj2.getError());
		return tmp;
	}

	public final Measurement divide(final Measurement obj1) {
		Measurement tmp = new Measurement();
		tmp.value = getValue() / obj1.getValue();
		
		// Symmetrical quadrature in relative errors
		tmp.error = Math.abs(tmp.getValue()) * hypot(obj1.getError() / obj1.getValue(), this.error / value, 0.0);

		if (this.value == 0.00) {
			tmp.error = Math.abs(this.error / obj1.getValue());
			
		} else {
			// Symmetrical quadrature in relative errors
			tmp.error = Math.abs(tmp.getValue()) * hypot(obj1.getError() / obj1.getValue(), this.error / value, 0.0);
		}

		return tmp;
	}

	public final Measurement divideScalar(final double amount) {
		Measurement tmp = new Measurement();
		tmp.value = getValue() / amount;
		tmp.error = Math.abs(this.error / amount);
		return tmp;
	}

	// Reciprocal of a Measurement; the double argument is not used
	public static Measurement reciprocal(final double amount, final Measurement obj2) {
		Measurement tmp = new Measurement();
		tmp.value = 1.0 / obj2.getValue();
		tmp.error = Math.abs((1.0 * obj2.getError()) / (obj2.getValue() * obj2.getValue()));
		return tmp;
	}

	// Natural logarithm; the error becomes the relative error
	public static Measurement logarithm(final Measurement obj1) {
		Measurement tmp = new Measurement();
		tmp.value = MathUtil.ln(obj1.getValue());
		tmp.error = Math.abs(obj1.getError() / obj1.getValue());
		return tmp;
	}

	/** Take the square root of the sum of two squared numbers */
	private static double hypot(double x, double y, double err) {

		double a = 0.0;
		double b = 0.00;
		double c = 0.00;

		if (x == 0.0 && y == 0.0) {
			return 0.0;
		} else {

			if (Math.abs(x) > Math.abs(y)) {
				a = Math.abs(x);
				b = y / x;
				c = MathUtil.sign(x);
			} else {
				a = Math.abs(y);
				b = x / y;
				c = MathUtil.sign(y);
			}

			return a * Math.sqrt(1 + b * (b + (c * 0.0)));
		}
	}

}
