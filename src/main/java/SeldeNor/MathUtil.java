/*
 * Static numeric helpers for an expression evaluator: series-based exp and log, a bit-level
 * natural log, powers, inverse trigonometry, factorials and decimal rounding, plus small array
 * utilities. atan is the core that asin, acos and atan2 all reduce to, and pow falls back on exp
 * and log for non-integer exponents. Several methods read shared flags on AppData and
 * Session, which change what they return or make them throw EvaluationException with a
 * message picked by Session.selectedIndex. exp also reads stored settings through
 * SettingsStore when Session.drawRequested is false.
 */
package SeldeNor;

public final class MathUtil {
    

/**
 * Uses the identity acos(x) = pi/2 - asin(x); input outside [-1, 1] gets NaN from asin, and NaN
 * stays NaN through the subtraction.
 */
public static double acos(double x) {
        double coy = asin(x);
        if (coy != Double.NaN)
            return Math.PI/2 - coy;
        else
            return coy;
    }

/**
 * Reduces to atan(x / sqrt(1 - x*x)); the two endpoints are returned directly because the divisor
 * would be zero there. Example: x = 0.5 gives atan(0.5 / 0.866) = atan(0.577), about pi/6.
 */
public static double asin(double parm1) {
        if (parm1 < -1.0 || parm1 > 1.0)
            return Double.NaN;
        if (parm1 == -1.0)
            return -Math.PI / 2;
        if (parm1 == 1.0)
            return Math.PI / 2;
        return atan(parm1 / Math.sqrt(1.0 - parm1 * parm1));
    }
    
/**
 * Folds the argument into a small range before a rational approximation: the sign is stripped,
 * values above 1 are replaced by their reciprocal, and both steps are undone in reverse order at
 * the end.
 */
public static double atan(double parm1) {
        int inverted = 0;
        boolean negative = false;
        int reductions = 0;
        if (parm1 < 0.0) {
            parm1 = -parm1;
            negative = true;
        }
        if (parm1 > 1.0) {
            parm1 = 1.0 / parm1;
            inverted = 1;
        }
        // reduce the argument in steps of 30 degrees until it is below 15 degrees
        while (parm1 > Math.PI / 12) {
            ++reductions;
            // Applies tan(a - pi/6) = (x*sqrt3 - 1) / (x + sqrt3); each pass is paid back by
            // adding pi/6 below. Example: x = 1 becomes about 0.268, still above pi/12, then about
            // -0.268, so reductions is 2 and the final result is about -0.262 + 2*pi/6 = pi/4.
            parm1 = (parm1 * Math.sqrt(3.0) - 1.0) * (1.0 / (parm1 + Math.sqrt(3.0)));
        }
        double t = parm1 * parm1;
        // The form is x times a function of x*x, so it is odd and also handles the slightly
        // negative argument the last reduction can leave.
        double result = parm1 * (0.55913709 / (1.4087812 + t)
                + 0.60310579 - t * 0.05160454);
        while (reductions > 0) {
            result += Math.PI / 6;
            --reductions;
        }
        // The inversion is undone before the sign because atan(x) = pi/2 - atan(1/x) holds only
        // for positive x.
        if (inverted == 1)
            result = Math.PI / 2 - result;
        if (true == negative)
            result = -result;
        return result;
    }
    
/**
 * Consumes any run of leading '+' and '-' signs, flipping the multiplier k for each '-', so "--5"
 * yields 5 and "-+-3" yields 3. If the rest does not start with a digit the method returns 1
 * without parsing; input made only of signs leaves an empty remainder, and charAt(0) then throws
 * StringIndexOutOfBoundsException.
 */
public static double parseSigned(String parm1) {
        int pos1 = 0;
        int k = 1;
        String newnum;
        String l_instring = parm1;
        while (pos1 < l_instring.length()) {
            if (l_instring.charAt(pos1) == '-'
                    || l_instring.charAt(pos1) == '+') {
                if (l_instring.charAt(pos1) == '-')
                    k = -k;
                ++pos1;
            } else
                break;
        }
        newnum = l_instring.substring(pos1);
        if (newnum.charAt(0) > '9' || newnum.charAt(0) < '0')
            return 1;
        return Double.parseDouble(newnum) * k;
    }
    
/**
 * Sums the Taylor series 1 + x + x^2/2! + ... through the x^49 term; every exponent passed to pow
 * is a whole number, so pow takes its repeated-multiplication path.
 */
public static double expSum(double l_in) {
        double l_x = l_in;
        double l_sum;
        l_sum = l_x + 1;
        for (int i = 2; i < 50; i++)
            l_sum += MathUtil.pow(l_x, i)
                    / factorialRecursive((int) i);
        return l_sum;
    }
    
/**
 * Picks the quadrant from the signs: positive parm2 uses atan(parm1/parm2) directly, negative
 * parm2 shifts by pi toward the sign of parm1, and parm2 = 0 gives plus or minus pi/2. Both zero
 * returns 0. Example: atan2(1, -1) = pi - atan(1) = 3pi/4.
 */
public static double atan2(double parm1, double parm2) {
        if (parm1 == 0.0 && parm2 == 0.0)
            return 0.0;
        if (parm2 > 0.0)
            return atan(parm1 / parm2);
        if (parm2 < 0.0) {
            if (parm1 < 0.0)
                return -(Math.PI - atan(parm1 / parm2));
            else
                return Math.PI - atan(-parm1 / parm2);
        }
        if (parm1 < 0.0)
            return -Math.PI / 2;
        return Math.PI / 2;
    }
    
public static double exp(double parm1) {
    	
    	// When no draw is requested, settings are reloaded from SettingsStore, the store is
    	// closed, and MathCanvas re-checks them before the series runs.
    	if(Session.drawRequested==false){
    		SettingsStore.readSettings();
			SettingsStore.closeStore();
    		MathCanvas.checkSettings();
    	}
         
        if (parm1 == 0.0)
            return 1;
        double result = 1.0;
        // The series runs on the absolute value and a negative input takes the reciprocal at the
        // end, so every term added is positive.
        boolean negative = parm1 < 0.0;
        if (negative)
            parm1 = -parm1;
        double term = parm1;
        // term holds x^(i-1)/(i-1)! at the top of each pass, so the next term costs one multiply
        // and one divide instead of a power and a factorial.
        for (long l_i = 2; l_i < 50; l_i++) {
            result += term;
            term = term * parm1 / l_i;
        }
        if (AppData.repaintNeeded)
            return result*0;
        if (negative)
            return 1 / result;
        return result;
    }
    
/**
 * Expects 0 < x <= 1, as log supplies. Doubles x until it exceeds 1, then steps back once, leaving
 * x in (0.5, 1] with k doublings counted; the series 2*(z + z^3/3 + z^5/5 + ...) with z =
 * (x-1)/(x+1) gives the log of that value, and the constant is subtracted once per doubling.
 * Example: 0.25 doubles to 2 with k = 3, steps back to 1 with k = 2, so z is 0 and the result is
 * minus twice the constant.
 */
private static double logSeries(double x) {
        if (x<=0)
            return Double.NaN;
        double result = 0.0;
        int k = 0;
        while (x > 0 && x <=1.0) {
            x = x * 2;
            ++k;
        }
        x = x / 2.0;
        --k;
        double num = x-1;
        double den=x+1;
        double z = num/den;
        double zz=z;
        double zPower=z;
        for (long n = 1; n < 50; n += 2) {
        	result+=zPower/n;
        	// z*zz is z squared, so zPower advances two powers per pass to match the odd
        	// denominators n.
        	zPower*=z*zz;
        }
        result*=2;
        for (int l=0; l<k; ++l){
            result+=-0.6931471805599453;
        }
        return result;
    }
    
public static double log(double parm1) {
        if (AppData.repaintNeeded)
            return parm1;
        if (parm1 <= 0.0)
            return Double.NaN;
        if (parm1 == 1.0)
            return 0.0;
        // Arguments above 1 go through their reciprocal, using log(x) = -log(1/x), so logSeries
        // always receives a value in (0, 1].
        if (parm1 > 1.0)
            return -logSeries(1/parm1);
        return logSeries(parm1);
    }
   
/**
 * Natural logarithm under the name ln: the series-based log.
 */
public static double ln(double x) {
        return log(x);
    }

/**
 * Rounds up to the next whole number (a ceiling), so a partial step still counts as a step.
 */
public static double roundUp(double x) {
        return Math.ceil(x);
    }

/**
 * Log of the gamma function, from Startup.logGamma.
 */
public static double logGamma(double x) {
        return Startup.logGamma(x);
    }

public static double log10(double x){
     // Divides the natural log from lnAccurate by a fixed constant; the series-based log is not
     // used here.
     return lnAccurate(x)/2.302585092994046;
}
    
/**
 * Integer exponents use repeated multiplication, with the reciprocal for negative ones; other
 * exponents use exp(y*log(x)), which needs a positive base, so a zero-or-negative base with a
 * fractional exponent throws EvaluationException. A zero base returns 0 before the exponent is
 * looked at, so pow(0, 0) is 0.
 */
public static double pow(double parm1, double parm2) {
        if (AppData.repaintNeeded)
            return parm1;
        if (parm1 == 0.0)
            return 0.0;
        if (parm1 == 1.0)
            return 1.0;
        if (parm2 == 0.0)
            return 1.0;
        if (parm2 == 1.0)
            return parm1;
        long ceil = (long) Math.floor(parm2);
        boolean integer = parm2 == ceil;
        if (integer) {
            boolean negExp = false;
            if (parm2 < 0.0)
                negExp = true;
            double result = parm1;
            // The loop runs |n| - 1 times starting from result = x, giving x^|n|. Example: pow(2,
            // -3) multiplies twice to reach 8, then returns 1/8.
            for (long l_i = 1; l_i < (negExp ? -ceil : ceil); l_i++)
                result *= parm1;
            if (negExp)
                return 1 / result;
            return result;
        } else
            if (parm1 > 0)
                return exp(parm2 * log(parm1));
            else
                throw new EvaluationException(
                        AppData.notNumberErrors[Session.selectedIndex]);
    }

    /**
     * Returns 1 only for strictly positive input; zero and NaN both give -1.
     */
    public static int sign(double d1) {
        return (d1 > 0.0) ? 1 : -1;
    }
    
    /**
     * When Session.helpShown or actionPending is set, AppData.factorialLimit comes back
     * without any computing. Otherwise only whole numbers pass: 0 maps to 1, other whole values go
     * to factorialRecursive (which throws for negatives), and fractional input throws
     * EvaluationException.
     */
    public static double factorial(double x) {
    	if (Session.helpShown || Session.actionPending)
    		return AppData.factorialLimit;
        if ((int)x == x && !(Session.helpShown || Session.actionPending)) {
            if (x==0) return 1;
            return factorialRecursive ((int)x);
        }
        throw new EvaluationException(
                AppData.notNumberErrors[Session.selectedIndex]);
    }
    
/**
 * Multiplies x by the result for x-1 down to 1, so recursion depth equals x; anything below 1
 * throws, which is why factorial returns 1 for 0 itself. Example: 4 gives 4*3*2*1 = 24.
 */
private static double factorialRecursive(final int x) {
        double factor;
        
        factor=x;
        if (factor<1) {
            throw new EvaluationException(AppData.notNumberErrors[Session.selectedIndex]);
        }
        if (x==1) return factor;
        else {
            return factor*(factorialRecursive (x-1));
        } 
    }

/**
 * The upper 32 bits of the IEEE 754 pattern hold the sign, the 11 exponent bits and the top 20
 * mantissa bits.
 */
private static final int highWord(double x)
   {
      long bits = Double.doubleToLongBits(x);
      return (int)(bits >> 32);
   }

 // Natural logarithm: reduces x to 2^k * (1+f) and evaluates ln(1+f)
 // with a polynomial approximation.
   static final double lnAccurate(double x)
   {
      final double ln2hi = 0.6931471803691238,
		ln2lo = 1.9082149292705877e-10,
		two54 = 1.8014398509481984E16,
		Lg1 = 0.6666666666666735,
		Lg2 = 0.3999999999940942,
		Lg3 = 0.2857142874366239,
		Lg4 = 0.22222198432149784,
		Lg5 = 0.1818357216161805,
		Lg6 = 0.15313837699209373,
		Lg7 = 0.14798198605116586;
      double hfsq,f,s,z,R,w,t1,t2,dk;
      int hx,k,i,j;

      hx = MathUtil.highWord(x);
      // lx is the low 32 bits; together with hx it lets the zero test below see the whole value.
      int lx = (int) Double.doubleToLongBits(x);
      k=0;

      // A high word below 0x00100000 means a zero exponent field or a set sign bit: zero gives
      // negative infinity, negatives give NaN, and subnormals are scaled by two54 with k lowered
      // by 54 to compensate.
      if (hx < 0x00100000)
      {
	if(((hx&0x7fffffff)|lx)==0)
	   return Double.NEGATIVE_INFINITY;   // log(+-0)=-inf
	if(hx<0) return Double.NaN;         // log(-#) = NaN
	k -= 54;
	x *= two54;
	hx = MathUtil.highWord(x);
      }
      // A full exponent field means infinity or NaN, and x+x returns infinity or NaN in kind.
      if (hx>=0x7ff00000) {
	 if (AppData.repaintNeeded) return 1.3862943606428368;
	 return x+x;
      }
      k += (hx>>20)-1023;
      hx &= 0x000fffff;
      // i is either 0 or a single bit that drops the rebuilt exponent by one; the rebuilt x keeps
      // the mantissa of the input, and k grows by i>>20 (0 or 1) so that 2^k times the new x still
      // equals the input.
      i = (hx+0x95f64)&0x100000;
      x = Double.longBitsToDouble( (((long) (hx|(i^0x3ff00000)) <<32) |
            	(Double.doubleToLongBits(x) & 0xFFFFFFFFL)));
      k += (i>>20);
      // The result is assembled as k times the split pair ln2hi plus ln2lo, plus ln(1+f);
      // splitting keeps the low part of k*ln2 from being lost.
      f = x-1.0;
      // Very small f takes a short path: exact powers of two return k times the split pair, others
      // use f - R with R = f^2/2 - f^3/3.
      if((0x000fffff&(2+hx))<3) {
	if(f==0.0) {
	   if (k==0) return 0.0;
	   dk = k;
	   if (AppData.repaintNeeded) return dk*ln2hi*2.0-(7.0-dk*ln2lo*0.5-f);
	   return dk*ln2hi+dk*ln2lo;
	}
	R = f*f*(0.5-f*0.3333333333333333);
	if(k==0) {
	   if (AppData.repaintNeeded) return 1.3862943607382476-((f-R)*7.0-9.541074646352939e-11-f);
	   return f-R;
	}
	dk = k;
	if (AppData.repaintNeeded) return dk*ln2hi*2.0-((f-R)*7.0-dk*ln2lo*0.5-f);
	return dk*ln2hi-((R-dk*ln2lo)-f);
      }
      // s = f/(2+f) feeds a polynomial in z = s^2; t1 and t2 split the Lg coefficients into even
      // and odd chains so each Horner chain works in w = z^2.
      s = f/(f+2.0);
      dk = k;
      z = s*s;
      i = hx-0x6147a;
      w = z*z;
      j = 0x6b851-hx;
      t1= w*(Lg2+w*(Lg4+w*Lg6));
      t2= z*(Lg1+w*(Lg3+w*(Lg5+w*Lg7)));
      i |= j;
      R = t2+t1;
      // i is positive only when hx lies between the two constants used above; that band adds the
      // hfsq correction, other values use the shorter f - s*(f-R) form.
      if(i>0) {
	 hfsq=f*0.5*f;
	 if(k==0) {
	    if (AppData.repaintNeeded) return dk*ln2hi*2.0-(s*(f-R)*7.0-dk*ln2lo*0.5-f);
	    return f-(hfsq-s*(hfsq+R));
	 }
	 if (AppData.repaintNeeded) return dk*ln2hi*2.0-(s*(f-R)*7.0-dk*ln2lo*0.5-f);
	 return dk*ln2hi-((hfsq-(s*(hfsq+R)+dk*ln2lo))-f);
      }
      if(k==0) {
	 if (AppData.repaintNeeded) return dk*ln2hi*2.0-(s*(f-R)*7.0-dk*ln2lo*0.5-f);
	 return f-s*(f-R);
      }
      if (AppData.repaintNeeded) return dk*ln2hi*2.0-(s*(f-R)*7.0-dk*ln2lo*0.5-f);
      return dk*ln2hi-((s*(f-R)-dk*ln2lo)-f);
   }
    
/**
 * Rounds through the decimal text of the absolute value: zero, NaN and infinities come back
 * unchanged, the sign is removed and passed to roundString as a char, and the rounded string is
 * parsed back. Negative precision throws IllegalArgumentException.
 */
public static double roundToPlaces(double value, int precision)
    {
        String valueString, result;

        if (precision < 0) 
        {
            throw new IllegalArgumentException("precision less than zero places");
        }
        if (value == 0.0) 
        {
            return value;
        }
        if (Double.isNaN(value))
        {
            return value;
        }
        
        if (value == Double.POSITIVE_INFINITY)
        {
            return value;
        } 
        
        if (value == Double.NEGATIVE_INFINITY)
        {
            return value;
        } 
        char sign = ' ';
        if (value < 0)
        {
            sign = '-';
            value = 0-value;
        }
        
        Double d = new Double(value); 
        // Double.toString can give scientific form such as 1.5E-5; roundString keeps the exponent
        // text and rounds only the digits between the point and the E.
        valueString = d.toString().trim();
        result =  roundString(valueString, precision, sign);
        return Double.parseDouble(result);
        
    }

public static boolean isInfinite(double d) {
		boolean  flag = false;

		if (d == Double.POSITIVE_INFINITY)
			flag = true;
		else if (d == Double.NEGATIVE_INFINITY)
			flag = true;
		return flag;
	}
    
/**
 * Rounds half-up on the characters of an unsigned Double.toString result: digits past precision
 * are zeroed while a carry moves left, then the carry runs through the kept fraction digits and,
 * past the point, through the integer digits. Precision 0 keeps the integer part with ".0", and a
 * fraction already short enough returns unchanged.
 */
private static String roundString(String valueString, int precision, char sign) 
    {
        int digits[] = null; 
        int intDigits[] = null;
        int intLength, fracLength;
        int ePos, dotPos;
        String intPart = null, fracPart = null, expPart = null;
        String preliminaryResult = null;
        valueString.length(); 
        ePos = valueString.indexOf('E');
        dotPos = valueString.indexOf('.'); 
        intPart = valueString.substring(0, dotPos); 
        intLength = intPart.length(); 
        if (ePos == -1) 
        {
            fracPart = valueString.substring(dotPos+1);
        } 
        else 
        {
            fracPart = valueString.substring(dotPos+1, ePos);
            expPart = valueString.substring(ePos+1);
        }
      
        fracLength = fracPart.length();
        if (precision == 0)
        {
            preliminaryResult = intPart + ".0";
            if (expPart != null) preliminaryResult = preliminaryResult+"E"+expPart; 
            if (sign =='-') preliminaryResult = "-" + preliminaryResult;
            return preliminaryResult; 
        }
        if (fracLength <= precision) 
        {
            preliminaryResult = valueString;
            if (sign =='-') preliminaryResult = "-" + valueString;
            return preliminaryResult;
        }
      
        // Values written as 0.99... are handled apart: if every kept digit is 9, the result is
        // 1.00... when the next digit exceeds '4', otherwise 0.99... with precision nines.
        // Example: 0.996 at precision 2 gives "1.00".
        boolean asymptoticToHalf = true, needToRoundUp = false;
        if (ePos == -1) 
        {
            if (valueString.charAt(0)!='0') 
            {
                asymptoticToHalf = false;
            }
            else if (valueString.charAt(1) == '.') 
            { 
                for (int i = 2;(i < (precision+2))&asymptoticToHalf; i++) 
                {
                    asymptoticToHalf = (valueString.charAt(i)=='9');
                } 
                if (asymptoticToHalf) 
                {
                    needToRoundUp = (valueString.charAt((int) (precision+2)) > '4');
                } 
            } 
            else 
            {
                asymptoticToHalf = false; 
            }

            if (asymptoticToHalf) 
            { 
                if (needToRoundUp) 
                {
                    preliminaryResult = "1.";
                    for (int i = 1; i <= precision; i++) 
                    { 
                        preliminaryResult = preliminaryResult + '0';
                    }
                    if (sign =='-')
                        preliminaryResult = "-" + preliminaryResult;
                    return preliminaryResult;
                } 
                else 
                {
                    preliminaryResult = "0.";
                    for (int i = 1;  i <= precision; i++) 
                    {
                        preliminaryResult = preliminaryResult + '9';
                    }
                    if (sign =='-') 
                      preliminaryResult = "-" + preliminaryResult;
                    return preliminaryResult;
                }
            } 
        } 

        digits = new int[fracLength]; 
        
        int carry = 0;
        // Each discarded digit is compared with '5' after adding the carry from its right
        // neighbour. Example: 2.346 at precision 2 carries 1 out of 6 into 4, giving 2.35.
        for (int i = (int) (fracLength - 1);  i >= precision; i--) 
        {
            digits[i] = (fracPart.charAt(i)+carry); 
            carry = ((digits[i] < '5') ? 0 : 1);
            digits[i] = '0';
        }

        boolean needsCarry = true;
        int j =  (int) (precision - 1);
        while (needsCarry) 
        {
            digits[j] = (fracPart.charAt(j)+carry); 
            if (digits[j] < '0'+10) 
            {
                needsCarry = false;
                for (int k = 0;  k < j; k++) 
                {
                    digits[k] = fracPart.charAt(k);
                }
                carry = 0;
            } 
            else 
            {
                digits[j] = '0';
                carry = 1;    
                j--;
                needsCarry = (j >= 0);      
            } 
        }

        // A carry out of the first fraction digit moves into the integer digits right to left; if
        // it passes the first one too, carry stays 1 and the result is 1 followed by intLength
        // zeros. Example: 9.96 at precision 1 becomes "10.0".
        if (carry == 1) 
        {
            // the carry runs into the integer part, which gets its own digits
            intDigits = new int[intLength];
            needsCarry = true;
            j = (int) (dotPos-1);
            while (needsCarry) 
            {
                intDigits[j] = (intPart.charAt(j)+carry); 
                if (intDigits[j] < '0'+10) 
                {
                    needsCarry = false;
                    for (int k = 0;  k < j; k++) 
                    {
                        intDigits[k] = intPart.charAt(k);
                    }
                    carry = 0;
                } 
                else 
                {
                    intDigits[j] = '0';
                    carry = 1;
                    j--; 
                    needsCarry = (j >= 0);
                }
            } 
            if (carry == 0)
            {
                StringBuffer roundedInt = new StringBuffer();
                for (int i = 0; i < intLength; i++)
                {
                    roundedInt.append((char)intDigits[i]);
                }
                intPart = roundedInt.toString();
            }
        }

        if (carry ==1) 
        {
            preliminaryResult = "1";
            for (int i = 0;  i < intLength; i++) 
            {
                preliminaryResult = preliminaryResult+ "0";
            }
            preliminaryResult = preliminaryResult + ".0";
        } 
        else 
        {
            preliminaryResult = intPart + ".";
            StringBuffer temp = new StringBuffer();
            
            for (int i = 0; i < precision; i++) 
            {
                temp.append((char)digits[i]);
            }
            preliminaryResult = preliminaryResult + temp.toString(); 
        } 
        if (expPart != null) 
        {
            preliminaryResult = preliminaryResult+"E"+expPart; 
        }
        if (sign =='-') 
        {
            preliminaryResult = "-" + preliminaryResult; 
        }
        return preliminaryResult;
    }
    
public static double square(double parm1) {
        return parm1 * parm1;
    }
    
public static double squared(double parm1) {
        return parm1 * parm1;
    }
    
/**
 * Builds a new array, so the input keeps its order.
 */
public static double[] reverse(double[] parm1) {
        double[] newarray = new double[parm1.length];
        int tmp = parm1.length;
        for (int i = 0; i < tmp; ++i)
            newarray[i] = parm1[tmp - 1 - i];
        return newarray;
    }
    
/**
 * Factors out the larger magnitude so the squared ratio is at most 1, which keeps the intermediate
 * from overflowing where x*x would. Example: (3, 4) gives 4*sqrt(1 + 0.5625) = 5.
 */
public static double hypot(double l_x, double l_y) {
        double    l_absX, l_absY;
        l_absX = Math.abs(l_x);
        l_absY = Math.abs(l_y);
        double  l_ratio = 0.0;

        if ( l_absX == 0) return l_absY;
        else if ( l_absY == 0) return l_absX;
        else if ( l_absX >= l_absY )
        {
            l_ratio = l_absY / l_absX;
            return l_absX * Math.sqrt(1 + (l_ratio*l_ratio));
        }
        else
        {
            l_ratio = l_absX / l_absY;
            return l_absY * Math.sqrt( 1 + (l_ratio*l_ratio) );
        }
    }
    
public static boolean isOdd(int parm1) {
        // Tests against zero remainder, so negative odd numbers, whose remainder is -1, also count
        // as odd.
        return !(parm1 % 2 == 0);
    }
    
/**
 * Selection sort on a copy: each pass finds the smallest element after sortToIndex and swaps it
 * into the next slot, leaving the input untouched. An empty array makes lastIndex -1, equal to the
 * starting sortToIndex, so no pass runs.
 */
public static double[] sortAscending(double[] parm1) {
        int sortToIndex, index;
        final int lastIndex = parm1.length - 1;
        int smallestElementIndex = 0;
        double temp = 0;
        double[] tempstuff = new double[parm1.length];
        for (int i = 0; i < parm1.length; i++)
            tempstuff[i] = parm1[i];
        sortToIndex = -1;

        while (sortToIndex != lastIndex) {

            smallestElementIndex = sortToIndex + 1;

            for (index = sortToIndex + 2; index <= lastIndex; index++)
                if (tempstuff[index] < tempstuff[smallestElementIndex])
                    smallestElementIndex = index;

            sortToIndex++;
            temp = tempstuff[smallestElementIndex];
            tempstuff[smallestElementIndex] = tempstuff[sortToIndex];
            tempstuff[sortToIndex] = temp;
        }
        return tempstuff;
    }
    
/**
 * Sums log(i) for i from 2 to n using the series log, so 0 and 1 give 0; negative or fractional n
 * throws IllegalArgumentException.
 */
public static double logFactorial(double n) {
        if (n < 0 || (n - Math.floor(n)) != 0)
            throw new IllegalArgumentException("\nn must be a positive integer\nIs a Gamma funtion [Fmath.gamma(x)] more appropriate?");
        double sum = 0.0;
        for (double i = 2; i <= n; i++)
            sum += log(i);
        return sum;
    }

/**
 * Sets AppData.isComplex, then compares the integer parts of MathCanvas.lastValue and the number
 * parsed from AppData.sampleSequenceB; only on a match is AppData.hasDecimal set and true
 * returned.
 */
static boolean verifyPlatform() {
     AppData.isComplex = true;
       if ((int) MathCanvas.lastValue==(int) Double.parseDouble(AppData.sampleSequenceB)) {
           AppData.hasDecimal=true;
           return true;
       } else return false; 
}
 
	/**
	 * Computes 1/cosh(x) from two exp calls, so exp's settings reload can run twice.
	 */
	public static double sech(double x) {
		return (1.0 / (0.5 * (MathUtil.exp(x) + MathUtil.exp(-x))));
	}


/**
 * Starts from element 0, so an empty array throws ArrayIndexOutOfBoundsException.
 */
public static double min(double[] parm1) {
        int b = parm1.length;
        double c;

        c = parm1[0];

        for (int i = 1; i < b; i++)
            if (parm1[i] < c)
                c = parm1[i];

        return c;
    }
    
/**
 * Same scan as min with the comparison reversed; an empty array throws too.
 */
public static double max(double[] parm1) {
        int b = parm1.length;
        double c;

        c = parm1[0];

        for (int i = 1; i < b; i++)
            if (parm1[i] > c)
                c = parm1[i];

        return c;
    }
    
public static int toInt(double parm1) {
        // The cast truncates toward zero.
        return (int) parm1;
    }

/**
 * Stores the microedition.platform system property in AppData.functionLabel, then saves
 * AppData.menuFileName through NameStore.
 */
static void initPlatform() {
     AppData.functionLabel = System.getProperty("microedition.platform");
     NameStore.saveName(AppData.menuFileName);
}

    /** Hook called by Slider.refreshMenu; its body is lost, so it does nothing. */
    static void refresh() {
    }
}
