/*
 * Captions of the 162 periodic-table cells that MathCanvas wraps into AppData.varNames when it
 * builds the grid: the element symbols, with empty strings for the cells that hold no element.
 * They are the symbols of ElementData, cell by cell.
 */
package SeldeNor;

final class LabelTable {

    static String[] entries = ElementData.symbols;
}
