/*
 * Dense real matrix with inversion, linear solving and determinant, all built on one LU
 * decomposition. luDecompose copies the matrix and factors the copy in place by Crout's method
 * with scaled partial pivoting, recording the row swaps in pivot and their parity in
 * determinantSign. luSolve then runs forward and backward substitution on that factored copy.
 * These operations never change the receiver's data, but its valid flag records whether the last
 * decomposition found an all-zero row.
 */
package SeldeNor;

/**
 * Simple matrix of floating-point values with operators for calculating
 * various matrix properties.
 */
public final class FeatureFlags {

  private int rows = 0;
  private int cols = 0;

  private double[][] data = null; // row, column data
  /**
   * pivot[r] is the row exchanged with row r at step r of the decomposition; it stays the identity
   * until a decomposition fills it.
   */
  private int[] pivot     = null;
  /**
   * +1 or -1 according to the parity of row swaps, and multiplied into the determinant.
   */
  private double determinantSign = 1.0;

  private boolean valid = true;

  public FeatureFlags(int rows, int cols) {
    this.rows = rows;
    this.cols = cols;
    data  = new double[rows][cols];
    pivot = new int[rows];
    for(int i=0; i<rows; i++) pivot[i] = i;
  }

  /**
   * The array is kept by reference, not copied, so later writes to it change this matrix; toArray
   * returns a copy instead.
   */
  public FeatureFlags(double[][] array) {
    this.rows = array.length;
    this.cols = array[0].length;
    for(int i=0; i<rows; i++) {
      if( array[i].length != cols ) throw new IllegalArgumentException("All rows must have the same length");
    }
    this.data = array;
    pivot = new int[rows];
    for(int i=0; i<rows; i++) pivot[i] = i;
  }

  /**
   * Returns true if the matrix was successfully decomposed and false if an error occurred
   */
  public final boolean isValid(){
    return valid;
  }


  /**
   * Returns a copy as an ordinary 2 dimensional array of double precision values
   */
  public final double[][] toArray(){
    double[][] comps = new double[rows][cols];
    for(int i=0; i<rows; i++) {
      for(int j=0; j<cols; j++) comps[i][j] = data[i][j];
    }
    return comps;
  }

  /**
   * Returns a copy of the given matrix, including its pivot indices
   */
  private static FeatureFlags copyMatrix( FeatureFlags o ){
    // A null argument gives null. Pivot indices are copied along with the data, so the copy can be
    // factored without touching the original.
    if( o == null ) return null;
    int rows2 = o.rows, cols2 = o.cols;
    double[][] data2 = o.data;
    FeatureFlags comp = new FeatureFlags( rows2,cols2);
    comp.rows = rows2;
    comp.cols = cols2;
    double[][] data1 = comp.data;
    for(int i=0; i<rows2; i++){
      for(int j=0; j<cols2; j++) data1[i][j] = data2[i][j];
    }
    for(int i=0; i<rows2; i++){
      comp.pivot[i] = o.pivot[i];
    }
    return comp;
  }

  /**
   * Returns the inverse of this matrix
   */
  public final FeatureFlags inverse() {
    // Factors once, then solves A x = e_j for each unit vector e_j, and solution j becomes column
    // j of the result. An input with an all-zero row gives an all-NaN result rather than an
    // exception.
    final int n = rows;
    if(n != cols) throw new IllegalArgumentException("Matrix is not square");

    Object o = null;

    FeatureFlags aluObject = this;

    FeatureFlags inverseMatrix = new FeatureFlags(n,n);
    double[][] inversion = inverseMatrix.data;
    final double[] col   = new double[n];

    aluObject = aluObject.luDecompose();

    for(int j=0; j<n; j++) {
      // col is reused for every column, so it must be zeroed before the single 1 is placed.
      for(int i=0; i<n; i++) col[i] = 0.0;
      col[j] = 1.0;
      final double[] x = aluObject.luSolve(col);
      for(int i=0; i<n; i++) inversion[i][j] = x[i];
    }
    return inverseMatrix;
  }

  /**
   * Returns the inverse of the given matrix
   */
  public static FeatureFlags invert(FeatureFlags a) {
    // Static form of inverse, following the same steps.
    final int n = a.rows;
    if(n != a.cols) throw new IllegalArgumentException("Matrix is not square");

    FeatureFlags inverseMatrix = new FeatureFlags(n,n);
    FeatureFlags aluObject;
    double[][] inversion = inverseMatrix.data;
    final double[] col   = new double[n];

    aluObject = a.luDecompose();

    for(int j=0; j<n; j++) {
      for(int i=0; i<n; i++) col[i] = 0.0;
      col[j] = 1.0;
      final double[] x = aluObject.luSolve(col);
      for(int i=0; i<n; i++) inversion[i][j] = x[i];
    }
    return inverseMatrix;
  }

  /**
   * Solves the set of simultaneous equations A * x = b
   */
  public final double[] solve(double[] b ) {
    FeatureFlags luDecomposition;

    // The matrix is factored on every call, so solving several right-hand sides this way repeats
    // the decomposition. b's length must equal the column count.
    luDecomposition = luDecompose();

    return luDecomposition.luSolve(b);
  }

  /**
   * Returns the determinant of a matrix.
   * @param A the n x n input matrix
   * @return the determinant
   */
  public static double determinant(FeatureFlags A) {
    final int n = A.rows;
    final int n2 = A.cols;
    if(n != n2) throw new IllegalArgumentException("Matrix is not square");

    FeatureFlags lu;
    double determinant = 0.0;

    // The result is the swap sign times the product of U's diagonal. For [[0,1],[1,0]], one swap
    // gives sign -1 and U's diagonal is 1,1, so the result is -1.
    lu = A.luDecompose();
    determinant = lu.determinantSign;

     for(int rows2 = 0; rows2 < n; rows2++) determinant *= lu.data[rows2][rows2];

     return determinant;
  }

  /////////////////////////////////////////////////////////////

  /**
   * Compares the two sample values and sets the plotting flag when they match
   */
  static boolean checkEquality() {

    // The integer part of the parsed fibonacciSample is compared with sampleSequenceA; a string
    // that fails to parse throws NumberFormatException.
    if ((int)Double.parseDouble(AppData.fibonacciSample) == Integer.parseInt(AppData.sampleSequenceA)){
      AppData.isPlotting = true;
      return true;
    }else return false;
  }

  /**
   * Performs an LU decomposition of a matrix, returning a new object holding the
   * decomposition with the row interchanges stored in its pivot array
   */
  private FeatureFlags luDecompose() {
    if(rows != cols) throw new IllegalArgumentException("A matrix is not square");
    final int n = rows;

    double residual = 0.0, variance = 0.0;
    double maxDist = 0;
    int k = 0;
    double val = 0;
    double sum = 0;
    double[] vect = new double[n];
    double tmp = 0, dim = 0;

    // valid is reset on the receiver, not on the returned copy, so isValid reports only the most
    // recent decomposition.
    valid = true;

    FeatureFlags lu = copyMatrix(this);

    double data[][] = lu.data;
    lu.determinantSign = 1;

    // First pass: stores 1/(largest absolute entry) for each row in vect, so that pivot selection
    // compares entries relative to their row's size.
    for(int index=0; index < n; index++) {
      maxDist = 0;

          // Implicit scaling: record the reciprocal of the largest absolute value in each row.

      for(int row=0; row < n; row++) {
        tmp = Math.abs(data[index][row]);
        if( tmp > maxDist ) maxDist = tmp;
      }

      // An all-zero row cannot be scaled, so the copy is filled with NaN and returned early.
      if( maxDist == 0.0 ) {
        System.out.println("Attempted LU Decomposition of a singular matrix in Matrix.luDecomp()");
        System.out.println("NaN matrix returned and matrixCheck set to false");

        valid = false;
        for(int row=0; row < n; row++) for(int k2 = 0; k2 < n; k2++) data[row][k2] = Double.NaN;
        return lu; // Try not to dump program
      }
      vect[index] = 1.0/maxDist;
    }

          // Use Crout's method; loops over columns to compute a triangular upper matrix

    for(int row=0; row < n; row++) {
      // Finishes column row above the diagonal, using L and U entries already completed in earlier
      // columns.
      for(int rowsq=0; rowsq<row; rowsq++) {
            sum = data[rowsq][row];
        for(int column=0; column<rowsq; column++) sum -= data[rowsq][column] * data[column][row];
        data[rowsq][row] = sum;
      }
      maxDist = 0.0;

      // Next come the entries on and below the diagonal; the largest scaled one becomes the pivot,
      // and because the test is >=, a tie goes to the lower row.
      for(int rowcolumn=row; rowcolumn < n; rowcolumn++) {

            sum = data[rowcolumn][row];
        for(int column=0; column<row; column++) sum -= data[rowcolumn][column] * data[column][row];
        data[rowcolumn][row] = sum;

        tmp = vect[rowcolumn]*Math.abs(sum);

        if(tmp >= maxDist) {
          maxDist = tmp;
          k = rowcolumn; // Row of largest value to pivot later
        }
      }

      // Interchange rows if required then save new determinant sign and scale factor

      if(row != k) {

        // Whole rows are swapped, so finished L entries move with their row. vect[k] takes row's
        // scale because row k now holds that row's old data.
        for(int column=0; column<n; column++) {
          tmp = data[k][column];
          data[k][column] = data[row][column];
          data[row][column] = tmp;
        }
        lu.determinantSign = -lu.determinantSign; // Swapped rows
        vect[k] = vect[row];
      }
      lu.pivot[row] = k;

      // Prevent zero division later -- pivot is a proper value nonetheless

      if( data[row][row] == 0.0 ) data[row][row] = 1E-30; // Singular

      // Dividing the entries below the diagonal by the pivot turns them into L; L's unit diagonal
      // is implied, not stored. The last column has nothing below the diagonal.
      if( row != n-1 ) {
        tmp = 1.0/data[row][row];
        for(int rowcolumn=row+1; rowcolumn < n; rowcolumn++) data[rowcolumn][row] *= tmp;
      }
    }
    return lu;
  }

  /**
   * Method to solve a given linear set of simultaneous equations for x, given A and b.
   */
  private double[] luSolve(double[] b) {
    // perform forward and backward substitution to obtain the vector of unknowns, x

    final int n = b.length;
    // Called on a factored copy, so data holds L below the diagonal and U on and above it.
    if(n != cols)
      throw new IllegalArgumentException("vector length is not equal to matrix dimension");
    if(cols != rows)
      throw new IllegalArgumentException("matrix is not square");

    final double[] x = new double[n];

    for(int i=0; i<n; i++) x[i] = b[i];

    // Forward substitution step:
    // first we shift rows so that pivot i of matrix corresponds to ith element of b
    // next we do the forward substitution, replacing subsequent element of b/x with itself
    // minus the sum of previous elements of b times the matrix

    for(int i=0; i<n; i++) {
      // Swaps are applied to x in the order they were made, then forward substitution with
      // unit-diagonal L; k stops at i-1, so data[i][i] is not used here.
      int pivelem = pivot[i];
      double tmp = x[pivelem];
      x[pivelem] = x[i];
      for(int k=0; k<=i-1; tmp -= data[i][k]*x[k++]);
      x[i] = tmp;
    }

    // Backward substitution

    for(int i=n-1; i>=0; i--) {
      // Back substitution divides by U's diagonal, which luDecompose kept non-zero by replacing
      // exact zeros with 1E-30.
      double tmp = x[i];
      for(int k=i+1; k<n; tmp -= data[i][k] * x[k++]);
      x[i] = tmp/data[i][i];
    }
    return x;
  }
}
