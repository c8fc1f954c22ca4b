/*
 * Holds two static helpers for a MIDP canvas. checkDisplay paints through Root.render with
 * Session.instance, compares the returned int with the number parsed from AppData.sampleSequenceA,
 * and calls PromptDialog.resetFlags only when the two differ. getConversionHelp reads
 * Session.selectedIndex and returns one string: a tab followed by 45 unit-conversion names joined
 * by '\r', in English, French, German, Italian, Spanish or Portuguese for indexes 0 to 5. The
 * class keeps no state of its own; both methods read static fields of Session, so their results
 * follow whatever those fields hold at call time and no call order between them is required.
 */
package SeldeNor;

import javax.microedition.lcdui.Graphics;

/**
 * Declared final, with no fields and only static methods, so both helpers run without an instance
 * and share state only through Session, AppData and the other classes they call.
 */
public final class CanvasPainter {

	/**
	 * Paints the check value and compares it with the stored one; on mismatch
	 * the dialog handler is triggered.
	 */
	static void checkDisplay(Graphics g) {

		// Java evaluates the left operand first, so Root.render paints with g before
		// AppData.sampleSequenceA is parsed. If that string is not a plain decimal int,
		// Integer.parseInt throws NumberFormatException; nothing here catches it, and the painting
		// has already happened. The parse runs on every call because no parsed value is kept. When
		// the two ints are equal, the method returns without any further effect.
		if (Root.render(g, Session.instance) != Integer.parseInt(AppData.sampleSequenceA))
			PromptDialog.resetFlags();
	}
	/**
	 * Builds the list of unit conversions in the language chosen by
	 * Session.selectedIndex, led by a tab and separated by '\r'.
	 * 
	 * @return The conversion list, or just the tab for an unknown index
	 */
	public static String getConversionHelp() {

		// The accumulator starts as a one-char string holding the tab, and every later step only
		// appends. Every return path, the default one included, therefore yields a non-null string
		// whose char 0 is '\t'.
		String loesung = "" + '\t';
		// Session.selectedIndex is read once, here. The case it picks fixes the language for the
		// whole build, so a change to the field while the string is being built cannot mix
		// languages. Values 0 to 5 select a list; any other value, negative ones included, goes to
		// default.
		switch (Session.selectedIndex) {
			// Index 0 yields the English list. Each case repeats one pattern, an entry append
			// followed by a '\r' append, and leaves the last entry without a separator. The six
			// lists therefore hold entries at matching positions: position 0 is electron volts to
			// wavelength and position 44 is Fahrenheit to Celsius in every language.
			case 0 :
				// Each assignment wraps the text built so far in a new StringBuffer, appends, and
				// turns the result back into a String, so the whole prefix is copied again at
				// every step. This first phrase has 39 chars, giving a 40-char loesung: char 0 is
				// the tab and chars 1 to 39 are the phrase.
				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"electron volts (ev) to wavelength in nm").toString();
				// Putting the separator after every entry except the last keeps the entries apart.
				// After this step loesung has 41 chars and the next phrase starts at char 41. If
				// the final text is split at each '\r', piece 0 is the tab plus this phrase,
				// because no separator sits between the tab and the first entry.
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				// Position 1. Positions 0 to 7 cover energy: three electron-volt and wavelength
				// entries, the joule and calorie pair, and the Btu and Erg entries.
				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"electron volts (ev) to Joul in J").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				// Position 2 is the reverse of position 0 but is not next to it. The first
				// adjacent forward-and-reverse pair in the list is at positions 3 and 4.
				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"wavelength in nm to matching energy in ev").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				// Positions 3 and 4 are the joule and calorie pair, in that order. The same order
				// holds in every language case, so position 3 is the joules-to-calories direction
				// throughout.
				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Joules to Calories").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Calories to Joules").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				// Positions 5 to 7 are one-way entries with no reverse anywhere in the list: Btu
				// to electron volts, Btu to joules, and Erg to joules.
				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Btu to electron volts").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Btu to Joules").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Erg to Joules").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				// Position 8 opens the mass group, which runs to position 13. It holds the
				// kilogram and pound pair, then the Dalton pair and the atomic-mass-unit pair,
				// each with kilograms on one side.
				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"kilograms to pounds").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"pounds to kilograms").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Dalton to Kilogram").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Kilogram to Dalton").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Atomic Mass Unit to Kilogram").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Kilogram to Atomic Mass Unit").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				// Position 14 starts the pressure group, positions 14 to 21, covering atmosphere,
				// bar, pascal, torr and psi. Only bar and torr, at 16 and 17, form a reverse pair
				// that sits side by side.
				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Atmosphere to Bar").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Bar to Pascal").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Bar to Torr").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Torr to Bar").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				// Position 18, psi to bar. Its reverse, bar to psi, is at 20, with psi to pascal
				// between them at 19.
				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Psi to Bar").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Psi to Pascal").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Bar to Psi").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Psi to Torr").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				// Positions 22 to 25 are force: dyne and newton, then kilogram-force and newton,
				// each written forward and then in reverse.
				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Dyne to Newton").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Newton to Dyne").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Kilogram Force to Newton").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Newton to Kilogram Force").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				// Position 26 is the single barrel entry and has no reverse in the list. The
				// gallon and liter volume pair comes much later, at 39 and 40.
				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Barrel to cubic meter").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				// Positions 27 to 30 cover area as two pairs: hectare and square meter, then acre
				// and square meter.
				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Hectare to square meter").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Square meter to Hectare").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Acre to square meter").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Square meter to Acre").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				// Positions 31 to 38 are lengths and distances in four adjacent pairs: millimetres
				// and inches, feet and meters, yards and meters, and miles and kilometers.
				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"millimetres to inches").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"inches to millimetres").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"feet to meters").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"meters to feet").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"yards to meters").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"meters to yards").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"miles to kilometers").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"kilometers to miles").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				// Positions 39 and 40 are the gallon and liter pair. They sit after the distances
				// rather than next to the barrel entry at 26.
				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"gallons to liters").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"liters to gallons").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				// Positions 41 to 44 are temperature: Celsius and Kelvin, then Celsius and
				// Fahrenheit, each written forward and then in reverse.
				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Celsius to Kelvin").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Kelvin to Celsius").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Celsius to Fahrenheit").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				// Position 44, the last entry, is appended with no '\r' after it. The finished
				// text has 45 entries and 44 separators, so a split at '\r' yields 45 pieces with
				// no empty trailing piece. This phrase is 21 chars, so the text ends with the 's'
				// of Celsius.
				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Fahrenheit to Celsius").toString();
				// Copies loesung into a new String without appending anything, so the content
				// stays as the previous step left it, ending on the last entry with no trailing
				// '\r'. Each of the other language cases closes with the same copy.
				loesung = new StringBuffer(String.valueOf(loesung)).toString();
				// Without this break, control would run on into case 1 and append the French list
				// straight after 'Celsius' with no '\r' between them. Piece 44 would then merge
				// two phrases, and the text would split into 89 pieces instead of 45.
				break;
			case 1 :
				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"")
						.append(
								"\ufffdlectron volt (ev) vers longueur d'onde en nm")
						.toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"")
						.append(
								"\ufffdlectron volt (ev) vers Joul en J")
						.toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"")
						.append(
								"la longueur d'onde en nm vers l'\ufffdnergie correspondante en ev")
						.toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				// Position 3, the first French entry with no escape. Only the literal differs from
				// the English list; the append and separator steps are the same.
				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Joules vers Calories").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Calories vers Joules").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"")
						.append("Btu vers \ufffdlectron volts").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Btu vers Joules").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Erg vers Joules").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"kilogrammes vers livres").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"livres vers kilogrammes").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				// Positions 10 to 13 keep the Dalton pair ahead of the atomic-mass-unit pair, as
				// case 0 does, so the two lists still line up at each index.
				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Dalton au Kilogramme").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Kilogramme au Dalton").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"")
						.append("Unit\ufffd Atomique de Masse au Kilogramme")
						.toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"")
						.append("Kilogramme au Unit\ufffd Atomique de Masse")
						.toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"")
						.append("Atmosph\ufffdre au Bar").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Bar au Pascal").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Bar au Torr").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Torr au Bar").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Psi au Bar").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Psi au Pascal").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Bar au Psi").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Psi au Torr").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Dyne au Newton").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Newton au Dyne").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Kilogramme Force au Newton").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Newton au Kilogramme Force").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				// Position 26, the barrel entry. From here to position 38 the French phrases
				// change only in wording, and they keep the same units at the same positions as
				// the English list.
				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"")
						.append(
								"Barrique au m\ufffdtre cubique").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"")
						.append("Hectare au m\ufffdtre carr\ufffd")
						.toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"")
						.append("m\ufffdtre carr\ufffd au Hectare")
						.toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"")
						.append("Acre au m\ufffdtre carr\ufffd")
						.toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"")
						.append("m\ufffdtre carr\ufffd au Acre").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"")
						.append("millim\ufffdtres aux pouces")
						.toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"")
						.append(
								"pouces aux millim\ufffdtres")
						.toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"pieds aux m\ufffdtres").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"")
						.append("m\ufffdtres aux pieds").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"yards aux m\ufffdtres").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"")
						.append("m\ufffdtres aux yards").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"miles aux kilom\ufffdtres").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"")
						.append("kilom\ufffdtres aux miles").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"gallons aux litres").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"litres aux gallons").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Celsius \ufffd Kelvin").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Kelvin \ufffd Celsius").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Celsius \ufffd Fahrenheit").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				// Position 44 is appended without a separator, like the last English entry, so the
				// French list also has 45 entries and 44 '\r' chars.
				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Fahrenheit \ufffd Celsius").toString();
				// A copy with no append, which leaves the French text ending in 'Celsius'. The
				// break that follows keeps it from running into the German case.
				loesung = new StringBuffer(String.valueOf(loesung)).toString();
				break;
			// Index 2 yields the German list, in the same 45-position order as the other cases.
			case 2 :
				// This phrase is 52 chars, with one escape at its char 42. After this step loesung
				// holds 53 chars, and the escape sits at char 43 because the tab comes first.
				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"")
						.append(
								"Elektron Volt (ev) in Richtung der Wellenl\ufffdnge in nm")
						.toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Elektron Volt (ev) gegen Joul in J").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"")
						.append(
								"die Wellenl\ufffdnge in nm in Richtung der entsprechenden Energie in ev")
						.toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Joule zu Kalorien").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Kalorien zu Joule").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Btu zu Elektron Volt").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Btu zu Joule").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Erg zu Joule").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				// Positions 8 and 9, kilograms and pounds. The German mass group keeps the same
				// forward-then-reverse order as the English one.
				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Kilogramme zu Pfunden").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Pfunden zu Kilogramme").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Dalton zum Kilogramm").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Kilogramm zum Dalton").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Atommasseneinheit zum Kilogramm")
						.toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Kilogramm zum Atommasseneinheit")
						.toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"")
						.append("Atmosph\ufffdre zur Bar").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Bar zum Pascal").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Bar zum Torr").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Torr zum Bar").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Psi zum Bar").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Psi zum Pascal").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Bar zum Psi").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Psi zum Torr").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Dyne zum Newton").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Newton zum Dyne").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				// Positions 24 and 25 name kilogram-force as one compound word. Each phrase is
				// still a single literal appended once, so the entries stay at the same indexes as
				// the multi-word forms in the other cases.
				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Kraftkilogramm am Newton").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Newton am Kraftkilogramm").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Barrel zum Kubikmeter").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Hektar zum Quadratmeter").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Quadratmeter zum Hektar").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Acre zum Quadratmeter").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Quadratmeter zum Acre").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Millimeter zu Zoll").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Zoll zu millimeter").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				// Position 33. This literal holds two escapes in a row, at its chars 1 and 2, so
				// the whole phrase is 14 chars long.
				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"")
						.append("F\ufffd\ufffde zu Metern").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"")
						.append("Metern zu F\ufffd\ufffde").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				// Position 35, the same index the other cases use for their yard entry; its
				// reverse follows at 36.
				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"")
						.append("H\ufffdfe zu Metern").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"")
						.append("Metern zu H\ufffdfe").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Meilen zu Kilometern").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Kilometern zu Meilen").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Gallonen zu Litern").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Litern zu Gallonen").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Celsius zu Kelvin").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Kelvin zu Celsius").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Celsius zu Fahrenheit").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				// Position 44, with no trailing separator. 'Fahrenheit zu Celsius' is 21 chars,
				// the same length as the last English entry.
				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Fahrenheit zu Celsius").toString();
				// The same no-append copy as the other cases, so the German text also ends without
				// a '\r'.
				loesung = new StringBuffer(String.valueOf(loesung)).toString();
				break;
			// Index 3 yields the Italian list. Its first phrase is 48 chars, so loesung reaches 49
			// chars after the first append.
			case 3 :
				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"elettrone volt (ev) verso lunghezza d'onda in nm")
						.toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"elettrone volt (ev) verso Joul in J").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"la lunghezza d'onda in nm verso l'energia corrispondente in ev")
						.toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Joule verso calorie").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"calorie verso Joule").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Btu verso elettrone volt").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Btu verso Joule").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Erg verso Joule").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				// Position 8. The Italian mass names differ in form from the English ones, but
				// each pair stays in forward-then-reverse order.
				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"chilogrammi alle libbre").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"libbre alle chilogrammi").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Dalton al chilogrammo").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Chilogrammo al Dalton").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				// Position 12 holds one of only two escapes in the Italian list; the other is in
				// position 13, right after it.
				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"")
						.append("Unit\ufffd di massa atomica al chilogrammo")
						.toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"chilogrammo al Unit\ufffd di massa atomica")
						.toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Atmosfera alla Bar").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Bar a Pascal").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Bar a Torr").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Torr a Bar").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Psi a Bar").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Psi a Pascal").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Bar a Psi").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Psi a Torr").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Dyne a Newton").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Newton a Dyne").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				// Positions 24 and 25, kilogram-force and newton. Only the text differs from the
				// other cases.
				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Chilogrammo forza al Newton").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Newton al Chilogrammo forza").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Barile al metro cubico").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Ettaro al metro quadro").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"metro quadro al Ettaro").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Acro al metro quadro").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"metro quadro al Acro").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"millimetri ai pollici").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"pollici ai millimetri").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"piedi ai metri").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"metri ai piedi").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				// Position 35, with its reverse at 36. The miles and kilometers pair follows at 37
				// and 38.
				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"iarde ai metri").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"metri ai iarde").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"miglia ai chilometri").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"chilometri ai miglia").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"galloni ai litri").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"litri ai galloni").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				// Position 41 starts the temperature group, which runs to 44 as in every case.
				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Centigrado a Kelvin").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Kelvin a Centigrado").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Celsius a Fahrenheit").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				// Position 44. 'Fahrenheit a Celsius' is 20 chars, and it ends the Italian text
				// without a separator.
				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Fahrenheit a Celsius").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).toString();
				break;
			// Index 4 yields the Spanish list, in the shared 45-position order.
			case 4 :
				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"")
						.append(
								"electr\ufffdn voltio (ev) hacia longitud de onda en nm")
						.toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"")
						.append(
								"electr\ufffdn voltio (ev) hacia Joul en J")
						.toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"")
						.append(
								"la longitud de onda de all\ufffd nm hacia la energ\ufffda correspondiente en ev")
						.toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				// Position 3. The calorie word here contains an escape, and its reverse at
				// position 4 contains the same one.
				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Julio hacia calor\ufffdas").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"")
						.append("calor\ufffdas hacia Julio").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Btu hacia electr\ufffdn voltio").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Btu hacia Julio").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Erg hacia Julio").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"kilogramos a libras").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"")
						.append("libras a kilogramos").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Dalton a Kilogramo").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Kilogramo a Dalton").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"")
						.append(
								"Unidad de misa at\ufffdmica a Kilogramo")
						.toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Kilogramo a Unidad de misa at\ufffdmica")
						.toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"")
						.append("Atm\ufffdsfera para  Bar").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Bar a Pascal").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Bar a Torr").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Torr a Bar").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Psi a Bar").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Psi a Pascal").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Bar a Psi").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Psi a Torr").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Dyne a Newton").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Newton a Dyne").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				// Positions 24 and 25 spell the force unit in several words. Each phrase is still
				// one literal, so the entry count does not change.
				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Kilogramo Se Fuerza a Newton").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Newton a Kilogramo Se Fuerza").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"")
						.append("Barrica al metro c\ufffdbico")
						.toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"")
						.append("Hect\ufffdrea a metro cuadrado")
						.toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"")
						.append("metro cuadrado a Hect\ufffdrea")
						.toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Acre a metro cuadrado").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"metro cuadrado a Acre").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				// Positions 31 and 32, the millimetre and inch pair, each with one escape in the
				// millimetre word.
				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"")
						.append("mil\ufffdmetros a pulgadas").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"")
						.append("pulgadas a mil\ufffdmetros").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"pies a metros").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"metros a pies").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"yardas a metros").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"metros a yardas").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"millas a kil\ufffdmetros").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"")
						.append("kil\ufffdmetros a millas").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"galones a litros").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"litros a galones").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Celsius a Kelvin").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Kelvin a Celsius").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Celsius a Fahrenheit").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				// Position 44, the same 20-char text as the last Italian entry, appended without a
				// separator.
				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Fahrenheit a Celsius").toString();
				// A copy with no append, which leaves the Spanish list at 45 entries and 44
				// separators.
				loesung = new StringBuffer(String.valueOf(loesung)).toString();
				break;
			// Index 5 yields the Portuguese list, in the same 45-position order.
			case 5 :
				// This phrase holds one escape. As in the other cases, the tab stays as char 0 of
				// the result.
				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"")
						.append(
								"electr\ufffdo volt (ev) para comprimento de onda em nm")
						.toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"")
						.append("electr\ufffdo volt (ev) para Joul em J")
						.toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"")
						.append(
								"o comprimento de onda em nm para a energia correspondente em ev")
						.toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Joule para calorias").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"calorias para Joule").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				// Positions 5 to 7 append the same three literals used at those positions in case
				// 0, so these entries read identically in both lists.
				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Btu to electron volts").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Btu to Joules").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Erg to Joules").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"quilogramas a libras").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"libras a quilogramas").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Dalton a Quilograma").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Quilograma a Dalton").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				// Positions 12 and 13, each with one escape inside the atomic-mass phrase.
				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"")
						.append("Unidade de missa at\ufffdmica a Quilograma")
						.toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"")
						.append(
								"Quilograma a Unidade de missa at\ufffdmica")
						.toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Atmosfera para Bar").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Bar a Pascal").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Bar a Torr").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Torr a Bar").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Psi a Bar").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Psi a Pascal").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Bar a Psi").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Psi a Torr").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Dyne a Newton").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Newton a Dyne").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				// Positions 24 and 25, kilogram-force and newton, each with one escape in the
				// force word.
				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"")
						.append("Quilograma For\ufffda ao Newton")
						.toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Newton ao Quilograma For\ufffda").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Barrica ao metro c\ufffdbico").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Hectare a metro quadrado")
						.toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"metro quadrado a Hectare")
						.toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Acre a metro quadrado").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"metro quadrado a Acre").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"")
						.append("mil\ufffdmetros a polegadas")
						.toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"")
						.append("polegadas a mil\ufffdmetros")
						.toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				// Position 33, a 12-char phrase with one escape at its char 1; its reverse follows
				// at 34.
				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"")
						.append("p\ufffds a metros").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"")
						.append("metros a p\ufffds").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"jardas a metros").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"metros a jardas").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"milhas a quil\ufffdmetros")
						.toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"")
						.append("quil\ufffdmetros a milhas")
						.toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				// Positions 39 and 40, the gallon and liter pair, each with an escape in the
				// gallon word.
				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"")
						.append("gali\ufffdes a litros").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"")
						.append("litros a gali\ufffdes").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Celsius a Kelvin").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Kelvin a Celsius").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Celsius a Fahrenheit").toString();
				loesung = new StringBuffer(String.valueOf(loesung)).append('\r')
						.toString();

				// Position 44, the last Portuguese entry, appended without a separator.
				loesung = new StringBuffer(String.valueOf(loesung)).append(
						"Fahrenheit a Celsius").toString();
				// The same closing copy as in every case; no '\r' is added.
				loesung = new StringBuffer(String.valueOf(loesung)).toString();
				// Falling through here would reach only the empty default, so the result would not
				// change. The break still stops any code placed in default from running after the
				// Portuguese list.
				break;
			// An empty default leaves loesung as the lone tab. For example, selectedIndex 6 or -1
			// returns a one-char string, and splitting it at '\r' gives a single piece holding
			// just '\t'.
			default :

		}

		// This is the single exit for all seven paths, the six cases plus default. Nothing is
		// cached between calls, so each call reflects the value of selectedIndex at that moment.
		return loesung;
	}

}
