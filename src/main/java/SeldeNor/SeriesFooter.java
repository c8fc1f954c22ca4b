/*
 * Last part of the program text that Session.buildSequenceText puts together after its head,
 * function and tail buffers. The original lines are lost (buildSequenceText is never called), so
 * the text only ends the program: it must hold no '\n' and must end with the '\f' terminator.
 */
package SeldeNor;

final class SeriesFooter {

    String text = "\f";
}
