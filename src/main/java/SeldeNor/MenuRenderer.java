/*
 * Draws and navigates a bordered vertical list menu whose text comes from a label table indexed by
 * row, menu and language. loadLabels fills that table. paintMenu with cell 1 chooses the menu and
 * its visible row count, computes the list's top y into AppData.lastMode, then draws the soft-key
 * labels and all rows. scrollUp and scrollDown then move the selected row (AppData.checksum, drawn
 * at y AppData.rowY) one row at a time and repaint only the old and new rows. When the selection
 * reaches the top or bottom edge, they instead redraw the list from a new top row. Selection and
 * layout state live in static fields of AppData and Session.
 */
package SeldeNor;

import javax.microedition.lcdui.Graphics;

public final class MenuRenderer
{
	/**
	 * Indexed as [row][menu][language]. drawRows walks the first index, AppData.digitCount selects
	 * the menu and Session.selectedIndex the language, 0 English to 5 Português, in the order of
	 * the language menu. Entries that loadLabels does not set stay null.
	 */
	static final String[][][] labels = new String[10][10][7];

	static void paintMenu(Graphics graphics, final int cell)
	{
		// Cell 1 chooses which menu to show and how many rows it has, before the list position is
		// computed.
		if(cell == 1)
		{
			AppData.runStartup();
			if(AppData.menuFileName.equals(AppData.sampleValueA) && AppData.functionLabel.equals(AppData.radianLabel))
			{
				if((int)Double.parseDouble(AppData.fibonacciSample) == Integer.parseInt(AppData.sampleSequenceA))
				{
					// Menu 5 has two rows (Language, Help). digitBuffer holds each menu's row
					// count and maxDigits the number of visible rows.
					AppData.digitCount = 5;
					AppData.maxDigits = 2;
					AppData.digitBuffer[AppData.digitCount] = 2;
				}
				else
				{
					Double.parseDouble(AppData.fibonacciSample);
					Integer.parseInt(AppData.sampleSequenceA);
				}
			}
			else
			{
				// Otherwise menu 4 is shown with its three rows (Activate, Language, Help).
				AppData.digitCount = 4;
				AppData.maxDigits = 3;
				AppData.digitBuffer[AppData.digitCount] = 3;
			}

			// lastMode is the y of the first row, which places the list just above the menu bar.
			// For example, tabIndex 200, menu bar 20, 3 rows, font 14 and spacing 2 give 200 - 20
			// - 3 * 16 = 132.
			AppData.lastMode = AppData.tabIndex - TextInputMIDlet.Menu.getHeight() - AppData.maxDigits * (Session.font.getHeight() + AppData.lineSpacing);
		}

		// The left soft-key label is hidden while a command is pending. The right label starts one
		// Back-image width in from the right edge, where AppData.level is the width used.
		if(!Session.commandPending)
			GraphPlotter.drawClippedText(graphics, AppData.menuLabels[Session.selectedIndex], 0, Session.font);

		GraphPlotter.drawClippedText(graphics, AppData.backLabels[Session.selectedIndex], AppData.level - TextInputMIDlet.Back.getWidth(), Session.font);
		// menuIndex is the list width used by the frame, row outlines and highlight.
		AppData.menuIndex = AppData.level;
		// All rows are drawn from row 0 in the unselected colours.
		drawRows(graphics, 0, AppData.lastMode);
	}

	static void updateLayout()
	{
		// Same formula as paintMenu, recomputed from the current font, row count and spacing.
		AppData.lastMode = AppData.tabIndex - TextInputMIDlet.Menu.getHeight() - AppData.maxDigits * (Session.font.getHeight() + AppData.lineSpacing);
		if(AppData.lastMode < 0)
		{
			// shrink the row spacing so that all rows fit above the menu bar
			AppData.lineSpacing = (AppData.tabIndex - TextInputMIDlet.Menu.getHeight()) / AppData.maxDigits - Session.font.getHeight();
			// Example: tabIndex 120, menu bar 20, 8 rows, font 12 and spacing 2 give 100 - 112 =
			// -12. The spacing then becomes 100 / 8 - 12 = 0, and lastMode becomes 100 - 96 = 4. A
			// font taller than the per-row share would make the spacing negative, hence the clamp
			// to 0.
			if(AppData.lineSpacing < 0)
				AppData.lineSpacing = 0;

			AppData.lastMode = AppData.tabIndex - TextInputMIDlet.Menu.getHeight() - AppData.maxDigits * (Session.font.getHeight() + AppData.lineSpacing);
		}

	}

	/**
	 * Redraws the selected row, AppData.checksum, at y AppData.rowY. Callers pass background
	 * 13884671 with text 255 to clear a row, and 33835 with white text to highlight it.
	 */
	static void drawHighlight(final Graphics graphics, final int fillColor, final int textColor)
	{
		graphics.setColor(fillColor);
		// A width of menuIndex - 2 and a height of one row match the row outlines drawn by
		// drawRows, so the highlight covers exactly one row.
		graphics.fillRect(AppData.columnX, AppData.rowY, AppData.menuIndex - 2, Session.font.getHeight() + AppData.lineSpacing);
		graphics.setFont(Session.font);
		graphics.setColor(textColor);
		graphics.drawString(Slider.truncateText(labels[AppData.checksum][AppData.digitCount][Session.selectedIndex], AppData.menuIndex, Session.font), AppData.columnX + 1, AppData.rowY, 20);
		graphics.setColor(16777215);
		graphics.drawRect(AppData.columnX, AppData.rowY, AppData.menuIndex - 2, Session.font.getHeight() + AppData.lineSpacing);
	}

	/**
	 * Repaints the backdrop and frame of the whole list, then draws maxDigits rows starting at
	 * label row firstRow, each one row height below the last.
	 */
	private static void drawRows(final Graphics graphics, final int firstRow, final int top)
	{
		graphics.setFont(Session.font);
		DemoMode.drawBackdrop(graphics, AppData.maxDigits * (Session.font.getHeight() + AppData.lineSpacing) + 1, AppData.columnX, top - 1);
		graphics.setColor(13884671);
		graphics.drawRect(AppData.columnX, top - 1, AppData.menuIndex, AppData.maxDigits * (Session.font.getHeight() + AppData.lineSpacing) + 1);
		int rowTop = top;
		// Never show more rows than the current menu holds. The clamp writes back to maxDigits, so
		// the layout and scrolling that follow use the smaller count.
		if(AppData.maxDigits > AppData.digitBuffer[AppData.digitCount])
			AppData.maxDigits = AppData.digitBuffer[AppData.digitCount];

		int row = firstRow;
		for(int drawn = 1; drawn <= AppData.maxDigits; drawn++)
		{
			graphics.setColor(255);
			// Row text starts one pixel inside the frame, anchored TOP | LEFT.
			graphics.drawString(Slider.truncateText(labels[row][AppData.digitCount][Session.selectedIndex], AppData.level, Session.font), AppData.columnX + 1, rowTop, 20);
			graphics.setColor(16777215);
			graphics.drawRect(AppData.columnX, rowTop, AppData.menuIndex - 2, Session.font.getHeight() + AppData.lineSpacing);
			rowTop += Session.font.getHeight() + AppData.lineSpacing;
			row++;
		}
	}

	/**
	 * Moves the selection up one row, or scrolls the list when the selection is already on the top
	 * visible row.
	 */
	static void scrollUp(final Graphics graphics)
	{
		// Step rowY up one row to test whether the row above is still visible. It is stepped back
		// before anything is drawn, because drawHighlight paints at rowY.
		AppData.rowY -= Session.font.getHeight() + AppData.lineSpacing;
		if(AppData.rowY < AppData.lastMode)
		{
			// already on the top visible row: scroll the list instead
			AppData.rowY += Session.font.getHeight() + AppData.lineSpacing;
			// Scrolling keeps the selection on the top row: row checksum - 1 becomes the first one
			// shown. At row 0 nothing changes.
			if(AppData.checksum > 0)
			{
				AppData.topRow = --AppData.checksum;
				drawRows(graphics, AppData.topRow, AppData.lastMode);
			}
			return;
		}

		AppData.rowY += Session.font.getHeight() + AppData.lineSpacing;
		// At row 0 there is no row above to move to.
		if(AppData.checksum == 0)
			return;

		// Clear the old row at its own y, then move the index and y together and highlight the new
		// row.
		drawHighlight(graphics, 13884671, 255);
		--AppData.checksum;
		AppData.rowY -= Session.font.getHeight() + AppData.lineSpacing;
		drawHighlight(graphics, 33835, 16777215);
	}

	static void scrollDown(final Graphics graphics)
	{
		// The bottom limit is one row below the last visible row: lastMode plus maxDigits row
		// heights.
		AppData.rowY += Session.font.getHeight() + AppData.lineSpacing;
		if(AppData.rowY >= AppData.lastMode + AppData.maxDigits * (Session.font.getHeight() + AppData.lineSpacing))
		{
			// already on the bottom visible row: scroll the list instead
			AppData.rowY -= Session.font.getHeight() + AppData.lineSpacing;
			// Scroll only while another row exists, and make the new row the last visible one. For
			// example, 3 visible rows with checksum going from 2 to 3 give topRow 1, showing rows
			// 1 to 3.
			if(AppData.checksum + 1 < AppData.digitBuffer[AppData.digitCount])
			{
				AppData.topRow = ++AppData.checksum - AppData.maxDigits + 1;
				drawRows(graphics, AppData.topRow, AppData.lastMode);
			}
			return;
		}

		// Return to the current row's y so it is cleared in place, before the index and y move
		// down together.
		AppData.rowY -= Session.font.getHeight() + AppData.lineSpacing;
		drawHighlight(graphics, 13884671, 255);
		++AppData.checksum;
		AppData.rowY += Session.font.getHeight() + AppData.lineSpacing;
		drawHighlight(graphics, 33835, 16777215);
	}

	/**
	 * Fills the label table for menus 0 to 8 in language indices 0 to 5; language index 6 and menu
	 * 9 stay null. Rows set per menu are 7, 7, 3, 10, 3, 2, 8, 6 and 4 for menus 0 to 8.
	 */
	static final void loadLabels()
	{
		// Menu 0, fitting: open a file, four fit types, proceed and back to the menu, repeated for
		// each language.
		labels[0][0][0] = "Open file";
		labels[1][0][0] = "Straight line";
		labels[2][0][0] = "MultiLinear fitting";
		labels[3][0][0] = "Polynomial fitting";
		labels[4][0][0] = "NonLinear fitting";
		labels[5][0][0] = "Proceed";
		labels[6][0][0] = "Back to menu";
		labels[0][0][1] = "Ouvrir fichier";
		labels[1][0][1] = "Line continue";
		labels[2][0][1] = "Régression multilinéaire";
		labels[3][0][1] = "Régression polynomiale";
		labels[4][0][1] = "Régression non linéaire";
		labels[5][0][1] = "Procéder";
		labels[6][0][1] = "Menu principal";
		labels[0][0][2] = "Offene datei";
		labels[1][0][2] = "Gerade";
		labels[2][0][2] = "Mehrgeradling";
		labels[3][0][2] = "Polynomiale";
		labels[4][0][2] = "Nichtlinear";
		labels[5][0][2] = "Weitergehen";
		labels[6][0][2] = "Zurück zum menü";
		labels[0][0][3] = "Aprire archivio";
		labels[1][0][3] = "Linea retta";
		labels[2][0][3] = "Regressione multilineare";
		labels[3][0][3] = "Regressione polinomiale";
		labels[4][0][3] = "Regressione non lineare";
		labels[5][0][3] = "Continui";
		labels[6][0][3] = "Di nuovo al menu";
		labels[0][0][4] = "Archivo abierto";
		labels[1][0][4] = "Línea recta";
		labels[2][0][4] = "Regresión multi-lineal";
		labels[3][0][4] = "Regresión de polinomio";
		labels[4][0][4] = "Regresión no lineal";
		labels[5][0][4] = "Proceder";
		labels[6][0][4] = "Atrás a menú";
		labels[0][0][5] = "Abrir ficheiro";
		labels[1][0][5] = "Linha direta";
		labels[2][0][5] = "Regressão multi-linear";
		labels[3][0][5] = "Regressão de polinômio";
		labels[4][0][5] = "Regressão não linear";
		labels[5][0][5] = "Proceder";
		labels[6][0][5] = "Atrás a cardápio";
		// Menu 1: entering matrix A and B, then multiplication, inverse, determinant and (inverse
		// of A) * B.
		labels[0][1][0] = "Input Matrix A";
		labels[1][1][0] = "Input vect/matr,B";
		labels[2][1][0] = "Multiplication,A*B";
		labels[3][1][0] = "Inverse of A";
		labels[4][1][0] = "Determinant of A";
		labels[5][1][0] = "(Inverse of A)*B";
		labels[6][1][0] = "Back to menu";
		labels[0][1][1] = "Entrée de matrice A";
		labels[1][1][1] = "Entrée de vect/matr,B";
		labels[2][1][1] = "Multiplication,A*B";
		labels[3][1][1] = "Inverse de A";
		labels[4][1][1] = "Determinant de A";
		labels[5][1][1] = "(Inverse de A)*B";
		labels[6][1][1] = "Menu principal";
		labels[0][1][2] = "Matrixeingang A";
		labels[1][1][2] = "Eingang vek/mat,B";
		labels[2][1][2] = "Multiplikation,A*B";
		labels[3][1][2] = "Gegenteil der Matrix";
		labels[4][1][2] = "Determinant der A";
		labels[5][1][2] = "(Gegenteil der A)*B";
		labels[6][1][2] = "Zurück zum menü";
		labels[0][1][3] = "Matrice di entrata A";
		labels[1][1][3] = "Entrata vett/matr,B";
		labels[2][1][3] = "Moltiplicazione,A*B";
		labels[3][1][3] = "Inverso di A";
		labels[4][1][3] = "Determinant diA";
		labels[5][1][3] = "(Inverso di A)*B";
		labels[6][1][3] = "Di nuovo al menu";
		labels[0][1][4] = "Matriz de entrada A";
		labels[1][1][4] = "Entrada vect/matr,B";
		labels[2][1][4] = "Multiplicación,A*B";
		labels[3][1][4] = "Inverso de A";
		labels[4][1][4] = "Determinante de A";
		labels[5][1][4] = "(Inverso de A)*B";
		labels[6][1][4] = "Atrás a menú";
		labels[0][1][5] = "Matriz de entrada A";
		labels[1][1][5] = "Entrada vetor/matr,B";
		labels[2][1][5] = "Multiplicação,A*B";
		labels[3][1][5] = "Inversão de A";
		labels[4][1][5] = "Determinant de A";
		labels[5][1][5] = "(inversão de A)*B";
		labels[6][1][5] = "Atrás a cardápio";
		// Menu 2: interpolation, with open file and back.
		labels[0][2][0] = "Open file";
		labels[1][2][0] = "Interpolate at";
		labels[2][2][0] = "Back to menu";
		labels[0][2][1] = "Ouvrir fichier";
		labels[1][2][1] = "Interpoler à";
		labels[2][2][1] = "Menu principal";
		labels[0][2][2] = "Offene datei";
		labels[1][2][2] = "Zu interpolieren ";
		labels[2][2][2] = "Zurück zum Menü";
		labels[0][2][3] = "Aprire archivio";
		labels[1][2][3] = "Interpolare a";
		labels[2][2][3] = "Di nuovo al menu";
		labels[0][2][4] = "Abrir fichero";
		labels[1][2][4] = "Interpoler a";
		labels[2][2][4] = "Atrás a menú";
		labels[0][2][5] = "Abrir ficheiro";
		labels[1][2][5] = "Interploer";
		labels[2][2][5] = "Atrás a menu";
		// Menu 3: statistics. Rows 8 and 9 both lead back to the menu, and row 9 is in English for
		// every language.
		labels[0][3][0] = "Mean";
		labels[1][3][0] = "Root mean square";
		labels[2][3][0] = "Median";
		labels[3][3][0] = "Standard deviation";
		labels[4][3][0] = "Variance";
		labels[5][3][0] = "Covariance";
		labels[6][3][0] = "Correlation coefficient";
		labels[7][3][0] = "Gaussian distribution";
		labels[8][3][0] = "Back to menu";
		labels[9][3][0] = "Back to menu";
		labels[0][3][1] = "Moyenne";
		labels[1][3][1] = "Valeur efficace";
		labels[2][3][1] = "Médiane";
		labels[3][3][1] = "Ecart type";
		labels[4][3][1] = "Variance";
		labels[5][3][1] = "Covariance";
		labels[6][3][1] = "Coefficient de corrélation";
		labels[7][3][1] = "Distribution guassienne";
		labels[8][3][1] = "Retour au menu";
		labels[9][3][1] = "Back to menu";
		labels[0][3][2] = "Arithmetisches Mittel";
		labels[1][3][2] = "Effektivwert";
		labels[2][3][2] = "Median";
		labels[3][3][2] = "Standardabweichung";
		labels[4][3][2] = "Varianz";
		labels[5][3][2] = "Kovarianz";
		labels[6][3][2] = "Korrelationkoeffizient";
		labels[7][3][2] = "Normalverteilung";
		labels[8][3][2] = "Zurück zum Menü";
		labels[9][3][2] = "Back to menu";
		labels[0][3][3] = "Media";
		labels[1][3][3] = "Valore efficace";
		labels[2][3][3] = "Mediana";
		labels[3][3][3] = "Deviazione standard";
		labels[4][3][3] = "Varianza";
		labels[5][3][3] = "Covarianza";
		labels[6][3][3] = "Coefficiente di correlazione";
		labels[7][3][3] = "Variabile casuale normale";
		labels[8][3][3] = "Di nuovo al menu";
		labels[9][3][3] = "Back to menu";
		labels[0][3][4] = "Media aritmética";
		labels[1][3][4] = "Valor eficaz";
		labels[2][3][4] = "Mediana";
		labels[3][3][4] = "Desviacion tipica";
		labels[4][3][4] = "Varianza";
		labels[5][3][4] = "Covarianza";
		labels[6][3][4] = "Coeficiente de correlacion";
		labels[7][3][4] = "Distribucion de Gauss";
		labels[8][3][4] = "Atrás a menú";
		labels[9][3][4] = "Back to menu";
		labels[0][3][5] = "Média aritmética";
		labels[1][3][5] = "Valor eficaz";
		labels[2][3][5] = "Mediana";
		labels[3][3][5] = "Desvio padrão";
		labels[4][3][5] = "Variância";
		labels[5][3][5] = "Covariância";
		labels[6][3][5] = "Coeficiente de correlação";
		labels[7][3][5] = "Distribuição normal";
		labels[8][3][5] = "Atrás a menu";
		labels[9][3][5] = "Back to menu";
		// Menu 4: the three-row menu that paintMenu picks in its else branch.
		labels[0][4][0] = "Activate";
		labels[1][4][0] = "Language";
		labels[2][4][0] = "Help";
		labels[0][4][1] = "Activer";
		labels[1][4][1] = "Language";
		labels[2][4][1] = "Aide";
		labels[0][4][2] = "Aktivieren";
		labels[1][4][2] = "sprache";
		labels[2][4][2] = "Hilfe";
		labels[0][4][3] = "Attivi";
		labels[1][4][3] = "Lingua";
		labels[2][4][3] = "Aiuto";
		labels[0][4][4] = "Activar";
		labels[1][4][4] = "Lengua";
		labels[2][4][4] = "Ayuda";
		labels[0][4][5] = "Ativar";
		labels[1][4][5] = "Língua";
		labels[2][4][5] = "Ajuda";
		// Menu 5: the two-row menu that paintMenu picks when its check matches.
		labels[0][5][0] = "language";
		labels[1][5][0] = "Help";
		labels[0][5][1] = "Language";
		labels[1][5][1] = "Aide";
		labels[0][5][2] = "sprache";
		labels[1][5][2] = "Hilfe";
		labels[0][5][3] = "Lingua";
		labels[1][5][3] = "Aiuto";
		labels[0][5][4] = "Lengua";
		labels[1][5][4] = "Ayuda";
		labels[0][5][5] = "Língua";
		labels[1][5][5] = "Ajuda";
		// Menu 6: eight actions on an expression, from evaluate to back to the menu.
		labels[0][6][0] = "Evaluate";
		labels[1][6][0] = "Insert";
		labels[2][6][0] = "New";
		labels[3][6][0] = "Demo";
		labels[4][6][0] = "Open file";
		labels[5][6][0] = "Save as";
		labels[6][6][0] = "Help";
		labels[7][6][0] = "Back to menu";
		labels[0][6][1] = "Evaluer";
		labels[1][6][1] = "Insérer";
		labels[2][6][1] = "Nouveau";
		labels[3][6][1] = "Demo";
		labels[4][6][1] = "Ouvrir fichier";
		labels[5][6][1] = "Enregistrer";
		labels[6][6][1] = "Aide";
		labels[7][6][1] = "Menu principal";
		labels[0][6][2] = "Bewerten";
		labels[1][6][2] = "Insert";
		labels[2][6][2] = "Neu";
		labels[3][6][2] = "Demo";
		labels[4][6][2] = "Offene datei";
		labels[5][6][2] = "Speichern";
		labels[6][6][2] = "Hilfe";
		labels[7][6][2] = "Zurück zum menü";
		labels[0][6][3] = "valutare";
		labels[1][6][3] = "Insert";
		labels[2][6][3] = "nuovo";
		labels[3][6][3] = "Demo";
		labels[4][6][3] = "aprire archivio";
		labels[5][6][3] = "Salva";
		labels[6][6][3] = "Aiuto";
		labels[7][6][3] = "menu principale";
		labels[0][6][4] = "evaluar";
		labels[1][6][4] = "Insert";
		labels[2][6][4] = "nuevo";
		labels[3][6][4] = "Demo";
		labels[4][6][4] = "abrir fichero";
		labels[5][6][4] = "Guardar";
		labels[6][6][4] = "Ayuda";
		labels[7][6][4] = "menú principal";
		labels[0][6][5] = "avaliar";
		labels[1][6][5] = "Insert";
		labels[2][6][5] = "novo";
		labels[3][6][5] = "Demo";
		labels[4][6][5] = "abrir ficheiro";
		labels[5][6][5] = "Guardar";
		labels[6][6][5] = "Ajuda";
		labels[7][6][5] = "Cardápio principal";
		// Menu 7: the language choices, listed in the same order as the language index and spelled
		// the same in every language.
		labels[0][7][0] = "English";
		labels[1][7][0] = "Français";
		labels[2][7][0] = "Deutsch";
		labels[3][7][0] = "Italiano";
		labels[4][7][0] = "Español";
		labels[5][7][0] = "Português";
		labels[0][7][1] = "English";
		labels[1][7][1] = "Français";
		labels[2][7][1] = "Deutsch";
		labels[3][7][1] = "Italiano";
		labels[4][7][1] = "Español";
		labels[5][7][1] = "Português";
		labels[0][7][2] = "English";
		labels[1][7][2] = "Français";
		labels[2][7][2] = "Deutsch";
		labels[3][7][2] = "Italiano";
		labels[4][7][2] = "Español";
		labels[5][7][2] = "Português";
		labels[0][7][3] = "English";
		labels[1][7][3] = "Français";
		labels[2][7][3] = "Deutsch";
		labels[3][7][3] = "Italiano";
		labels[4][7][3] = "Español";
		labels[5][7][3] = "Português";
		labels[0][7][4] = "English";
		labels[1][7][4] = "Français";
		labels[2][7][4] = "Deutsch";
		labels[3][7][4] = "Italiano";
		labels[4][7][4] = "Español";
		labels[5][7][4] = "Português";
		labels[0][7][5] = "English";
		labels[1][7][5] = "Français";
		labels[2][7][5] = "Deutsch";
		labels[3][7][5] = "Italiano";
		labels[4][7][5] = "Español";
		labels[5][7][5] = "Português";
		// Menu 8: a shorter matrix menu with only input A, input B, (inverse of A) * B and back.
		labels[0][8][0] = "Input Matrix A";
		labels[1][8][0] = "Input vect B";
		labels[2][8][0] = "(Inverse of A)*B";
		labels[3][8][0] = "Back to menu";
		labels[0][8][1] = "Entrée de matrice A";
		labels[1][8][1] = "Entrée de vect B";
		labels[2][8][1] = "(Inverse de A)*B";
		labels[3][8][1] = "Menu principal";
		labels[0][8][2] = "Matrixeingang A";
		labels[1][8][2] = "Eingang vek B";
		labels[2][8][2] = "(Gegenteil der A)*B";
		labels[3][8][2] = "Zurück zum menü";
		labels[0][8][3] = "Matrice di entrata A";
		labels[1][8][3] = "Entrata vett B";
		labels[2][8][3] = "(Inverso di A)*B";
		labels[3][8][3] = "Di nuovo al menu";
		labels[0][8][4] = "Matriz de entrada A";
		labels[1][8][4] = "Entrada vect B";
		labels[2][8][4] = "(Inverso de A)*B";
		labels[3][8][4] = "Atrás a menú";
		labels[0][8][5] = "Matriz de entrada A";
		labels[1][8][5] = "Entrada vetor B";
		labels[2][8][5] = "(inversão de A)*B";
		labels[3][8][5] = "Atrás a cardápio";
	}
}
