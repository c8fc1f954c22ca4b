/*
 * Draws and moves a selection over a paged grid of icon cells with text labels, plus up and down
 * scroll arrows. The item under the selection is always pageIndex * 2 + xStart, so each page turn
 * shifts the items by one row of two. A move within the page repaints only the old and new cells.
 * A move off the top or bottom edge turns the page through Slider and updates the arrow images.
 * All position state lives in static fields of AppData, Slider and Session.
 */
package SeldeNor;

import javax.microedition.lcdui.Graphics;

public final class IconGrid
{
	static void scrollBack(final Graphics graphics, final int step)
	{
		// Clip to the grid area, from gridTop down to just above the menu bar, so redrawn cells
		// cannot paint over the soft-key labels.
		graphics.setClip(0, AppData.gridTop, AppData.level, AppData.tabIndex - TextInputMIDlet.Menu.getHeight() - AppData.gridTop);
		if(AppData.xStart - step < 0)
		{
			// moving before the first visible cell: go to the previous page
			if(Slider.pageIndex == 0)
				return;

			// A single step back from cell 0 lands on cell 1 of the previous page: page 3, cell 0
			// (item 6) becomes page 2, cell 1 (item 5). A two-cell step keeps xStart, so page 3,
			// cell 1 (item 7) becomes item 5.
			if(step == 1)
				AppData.xStart = 1;

			Slider.selectedIndex = (--Slider.pageIndex << 1) + AppData.xStart;
			Slider.drawPage(graphics);
			Slider.drawScrollBar(graphics, AppData.gridTop, AppData.tabIndex - TextInputMIDlet.Back.getHeight() - 5, Slider.maxPage, Slider.pageIndex);
			// Widen the clip to the whole area so the arrows below the grid can be drawn.
			graphics.setClip(0, 0, AppData.level, AppData.tabIndex);
			// Up arrow image 0 appears only on the first page; the down arrow takes image 1
			// because a later page now exists.
			if(Slider.pageIndex - 1 < 0)
				Session.scrollOffset = 0;
			else
				Session.scrollOffset = 1;

			Session.zoomLevel = 1;
			drawScrollArrows(graphics);
			return;
		}

		// Repaint the old cell in the normal background colour, then move and repaint the new cell
		// in the highlight colour.
		graphics.setColor(13884671);
		if(AppData.xStart <= 5)
			drawCell(graphics, AppData.xStart);

		AppData.xStart -= step;
		Slider.selectedIndex = (Slider.pageIndex << 1) + AppData.xStart;
		graphics.setColor(33835);
		if(AppData.xStart <= 5)
			drawCell(graphics, AppData.xStart);
	}

	static void scrollForward(final Graphics graphics, int step)
	{
		// Absolute index of the current item, before the move.
		final int index = (Slider.pageIndex << 1) + AppData.xStart;
		graphics.setClip(0, AppData.gridTop, AppData.level, AppData.tabIndex - TextInputMIDlet.Menu.getHeight() - AppData.gridTop);
		if(index + step >= TextInputMIDlet.MainScreenImages.length)
		{
			// a two-cell step past the end falls back to a single step
			if(step != 2)
				return;

			step = 1;
			if(index + 1 >= TextInputMIDlet.MainScreenImages.length)
				return;
		}

		if(AppData.xStart + step > 5)
		{
			// A single step past cell 5 lands on cell 4 of the next page: page 2, cell 5 (item 9)
			// becomes page 3, cell 4 (item 10). A two-cell step keeps xStart, so cell 4 (item 8)
			// also becomes item 10.
			if(step == 1)
				AppData.xStart = 4;

			Slider.selectedIndex = (++Slider.pageIndex << 1) + AppData.xStart;
			Slider.drawPage(graphics);
			Slider.drawScrollBar(graphics, AppData.gridTop, AppData.tabIndex - TextInputMIDlet.Back.getHeight() - 5, Slider.maxPage, Slider.pageIndex);
			graphics.setClip(0, 0, AppData.level, AppData.tabIndex);
			// Down arrow image 0 marks the last pages, once pageIndex + 3 exceeds halfCount.
			if(Slider.pageIndex + 3 > Slider.halfCount)
				Session.zoomLevel = 0;
			else
				Session.zoomLevel = 1;

			Session.scrollOffset = 1;
			drawScrollArrows(graphics);
		}
		else
		{
			graphics.setColor(13884671);
			drawCell(graphics, AppData.xStart);
			AppData.xStart += step;
			Slider.selectedIndex = (Slider.pageIndex << 1) + AppData.xStart;
			graphics.setColor(33835);
			drawCell(graphics, AppData.xStart);
		}

	}

	private static void drawCell(final Graphics graphics, final int cell)
	{
		// The image and label come from the item at xStart, not from cell, so callers pass cell
		// equal to xStart. Cell only sets the position: column cell % 2, row cell / 2.
		final int index = (Slider.pageIndex << 1) + AppData.xStart;
		graphics.fillRect(AppData.charIndex + cell % 2 * AppData.elapsedTicks, AppData.bracketDepth + cell / 2 * AppData.argCount + 1, AppData.elapsedTicks, AppData.argCount - 1);
		// Anchor 17 is HCENTER | TOP, so the icon is centred in the cell, below a one-line label.
		graphics.drawImage(TextInputMIDlet.MainScreenImages[index], AppData.charIndex + cell % 2 * AppData.elapsedTicks + AppData.elapsedTicks / 2 + 1, AppData.bracketDepth + cell / 2 * AppData.argCount + (Session.font.getHeight() + 3), 17);
		graphics.setColor(0);
		graphics.drawString(Slider.truncateText(Slider.items[index], AppData.elapsedTicks, Session.font), AppData.charIndex + cell % 2 * AppData.elapsedTicks + AppData.elapsedTicks / 2 + 1, AppData.bracketDepth + cell / 2 * AppData.argCount + 3, 17);
	}

	/**
	 * Outlines a cell in a five-column layout. Colour 255 doubles the left and top edges in that
	 * colour; any other colour draws them in white.
	 */
	static void drawCellFrame(final Graphics graphics, final int cell, final int color)
	{
		final int left = AppData.charIndex + cell % 5 * AppData.elapsedTicks;
		final int top = AppData.bracketDepth + cell / 5 * AppData.argCount;
		graphics.setColor(color);
		graphics.drawRect(left, top, AppData.elapsedTicks, AppData.argCount);
		if(color == 255)
		{
			graphics.drawLine(left + 1, top, left + 1, top + AppData.argCount);
			graphics.drawLine(left + 1, top + 1, left + AppData.elapsedTicks - 1, top + 1);
		}
		else
		{
			graphics.setColor(16777215);
			graphics.drawLine(left + 1, top, left + 1, top + AppData.argCount);
			graphics.drawLine(left + 1, top + 1, left + AppData.elapsedTicks - 1, top + 1);
		}

	}

	static void drawScrollArrows(final Graphics graphics)
	{
		// Anchor 20 is TOP | LEFT. Session.scrollOffset picks the up arrow image and
		// Session.zoomLevel picks the down arrow image.
		graphics.drawImage(TextInputMIDlet.UpScroll[Session.scrollOffset], AppData.level / 2, AppData.tabIndex - 14, 20);
		graphics.drawImage(TextInputMIDlet.DownScroll[Session.zoomLevel], AppData.level / 2, AppData.tabIndex - 7, 20);
	}

	static int itemCount()
	{
		int count;
		// The first flag that is set wins, checked in the order ticked, showMenu, wrapText; with
		// none set the count is 0.
		if(AppData.ticked)
			count = AppData.expressionKeys.length;
		else if(AppData.showMenu)
			count = AppData.solverKeyLabels.length;
		else if(AppData.wrapText)
			count = AppData.calcKeyLabels.length;
		else
			count = 0;

		return count;
	}
}
