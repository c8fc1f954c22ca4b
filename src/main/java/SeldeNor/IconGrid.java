package SeldeNor;

import javax.microedition.lcdui.Graphics;

public final class IconGrid
{
	static void scrollBack(final Graphics graphics, final int step)
	{
		graphics.setClip(0, AppConfig.gridTop, AppConfig.level, AppConfig.tabIndex - TextInputMIDlet.Menu.getHeight() - AppConfig.gridTop);
		if(AppConfig.xStart - step < 0)
		{
			// moving before the first visible cell: go to the previous page
			if(Slider.pageIndex == 0)
				return;

			if(step == 1)
				AppConfig.xStart = 1;

			Slider.selectedIndex = (--Slider.pageIndex << 1) + AppConfig.xStart;
			Slider.drawPage(graphics);
			Slider.drawScrollBar(graphics, AppConfig.gridTop, AppConfig.tabIndex - TextInputMIDlet.Back.getHeight() - 5, Slider.maxPage, Slider.pageIndex);
			graphics.setClip(0, 0, AppConfig.level, AppConfig.tabIndex);
			if(Slider.pageIndex - 1 < 0)
				Session.scrollOffset = 0;
			else
				Session.scrollOffset = 1;

			Session.zoomLevel = 1;
			drawScrollArrows(graphics);
			return;
		}

		graphics.setColor(13884671);
		if(AppConfig.xStart <= 5)
			drawCell(graphics, AppConfig.xStart);

		AppConfig.xStart -= step;
		Slider.selectedIndex = (Slider.pageIndex << 1) + AppConfig.xStart;
		graphics.setColor(33835);
		if(AppConfig.xStart <= 5)
			drawCell(graphics, AppConfig.xStart);
	}

	static void scrollForward(final Graphics graphics, int step)
	{
		final int index = (Slider.pageIndex << 1) + AppConfig.xStart;
		graphics.setClip(0, AppConfig.gridTop, AppConfig.level, AppConfig.tabIndex - TextInputMIDlet.Menu.getHeight() - AppConfig.gridTop);
		if(index + step >= TextInputMIDlet.MainScreenImages.length)
		{
			// a two-cell step past the end falls back to a single step
			if(step != 2)
				return;

			step = 1;
			if(index + 1 >= TextInputMIDlet.MainScreenImages.length)
				return;
		}

		if(AppConfig.xStart + step > 5)
		{
			if(step == 1)
				AppConfig.xStart = 4;

			Slider.selectedIndex = (++Slider.pageIndex << 1) + AppConfig.xStart;
			Slider.drawPage(graphics);
			Slider.drawScrollBar(graphics, AppConfig.gridTop, AppConfig.tabIndex - TextInputMIDlet.Back.getHeight() - 5, Slider.maxPage, Slider.pageIndex);
			graphics.setClip(0, 0, AppConfig.level, AppConfig.tabIndex);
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
			drawCell(graphics, AppConfig.xStart);
			AppConfig.xStart += step;
			Slider.selectedIndex = (Slider.pageIndex << 1) + AppConfig.xStart;
			graphics.setColor(33835);
			drawCell(graphics, AppConfig.xStart);
		}

	}

	private static void drawCell(final Graphics graphics, final int cell)
	{
		final int index = (Slider.pageIndex << 1) + AppConfig.xStart;
		graphics.fillRect(AppConfig.charIndex + cell % 2 * AppConfig.elapsedTicks, AppConfig.bracketDepth + cell / 2 * AppConfig.argCount + 1, AppConfig.elapsedTicks, AppConfig.argCount - 1);
		graphics.drawImage(TextInputMIDlet.MainScreenImages[index], AppConfig.charIndex + cell % 2 * AppConfig.elapsedTicks + AppConfig.elapsedTicks / 2 + 1, AppConfig.bracketDepth + cell / 2 * AppConfig.argCount + (Session.font.getHeight() + 3), 17);
		graphics.setColor(0);
		graphics.drawString(Slider.truncateText(Slider.labels[index], AppConfig.elapsedTicks, Session.font), AppConfig.charIndex + cell % 2 * AppConfig.elapsedTicks + AppConfig.elapsedTicks / 2 + 1, AppConfig.bracketDepth + cell / 2 * AppConfig.argCount + 3, 17);
	}

	static void drawCellFrame(final Graphics graphics, final int cell, final int color)
	{
		final int left = AppConfig.charIndex + cell % 5 * AppConfig.elapsedTicks;
		final int top = AppConfig.bracketDepth + cell / 5 * AppConfig.argCount;
		graphics.setColor(color);
		graphics.drawRect(left, top, AppConfig.elapsedTicks, AppConfig.argCount);
		if(color == 255)
		{
			graphics.drawLine(left + 1, top, left + 1, top + AppConfig.argCount);
			graphics.drawLine(left + 1, top + 1, left + AppConfig.elapsedTicks - 1, top + 1);
		}
		else
		{
			graphics.setColor(16777215);
			graphics.drawLine(left + 1, top, left + 1, top + AppConfig.argCount);
			graphics.drawLine(left + 1, top + 1, left + AppConfig.elapsedTicks - 1, top + 1);
		}

	}

	static void drawScrollArrows(final Graphics graphics)
	{
		graphics.drawImage(TextInputMIDlet.UpScroll[Session.scrollOffset], AppConfig.level / 2, AppConfig.tabIndex - 14, 20);
		graphics.drawImage(TextInputMIDlet.DownScroll[Session.zoomLevel], AppConfig.level / 2, AppConfig.tabIndex - 7, 20);
	}

	static int itemCount()
	{
		int count;
		if(AppConfig.ticked)
			count = AppConfig.expressionKeys.length;
		else if(AppConfig.showMenu)
			count = AppConfig.solverKeyLabels.length;
		else if(AppConfig.wrapText)
			count = AppConfig.calcKeyLabels.length;
		else
			count = 0;

		return count;
	}
}
