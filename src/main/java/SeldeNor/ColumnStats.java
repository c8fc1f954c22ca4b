/*
 * Scans a rectangular matrix column by column for per-column minima or maxima. Each result starts
 * from the value in row 0 and is narrowed by Math.min or Math.max over the remaining rows.
 */
package SeldeNor;

/**
 * Computes the minimum and maximum values in a two-dimensional
 * array along its columns.
 */
public final class ColumnStats{
  /**
   * Calculates the minimum value of each column of a matrix.
   * @param array the input matrix
   * @return an array with length matching the number of columns of the input matrix
   * and with each element containing the minimum value of the corresponding column
   */
  public static double[] columnMin(double[][] array) {
    // The column count comes from row 0, so an empty outer array or a row shorter than row 0
    // throws ArrayIndexOutOfBoundsException. {{3,8},{5,1}} gives {3,1}, and a NaN in a column
    // makes that column's result NaN.
    double results[] = new double[array[0].length];
    for (int i = 0; i < results.length; i++) {
      results[i] = array[0][i];
      for (int j = 1; j < array.length; j++) {
        results[i] = Math.min( results[i], array[j][i]);
      }
    }
    return results;
  }

  /**
   * Calculates the maximum value of each column of a matrix.
   * @param o the input matrix
   * @return an array with length matching the number of columns of the input matrix
   * and with each element containing the maximum value of the corresponding column
   */
  public static double[] columnMax(double[][] o) {
    // Same scan using Math.max: {{3,8},{5,1}} gives {5,8}.
    double[] col = new double[o[0].length];

    for (int i = 0; i < col.length; i++) {
      col[i] = o[0][i];
      for (int j = 1; j < o.length; j++) {
        col[i] = Math.max( col[i], o[j][i]);
      }
    }
    return col;
  }
}
