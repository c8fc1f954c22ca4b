package SeldeNor;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class MathCanvas extends Canvas implements Runnable {
    private TextInputMIDlet midlet;
    private Session controller;
    private Timer timer;
    private Timer repaintTimer;
    private boolean editPending = false;
    private boolean inputLocked = false;
    private int leftPageOffset;
    private boolean selectionActive = false;
    private int rightPageIndex;
    private int leftPageIndex;
    private boolean inputActive = false;
    private boolean messageShown = false;
    private int frameCount = 0;
    private boolean dialogOpen = false;
    private boolean redrawNeeded = false;
    private boolean gridFocused = false;
    private int savedCursorX;
    private int savedCursorY;
    private boolean scrolling = false;
    static boolean refreshAll = false;
    boolean bottomBarVisible = false;
    private boolean textMode = false;
    private boolean unitsShown = false;
    private boolean cursorBlinking = false;
    private int charPos;
    private int drawX;
    private int drawY;
    private static Font font;
    private int repeatDelay;
    private int keyTick;
    private char pendingChar;
    private int charCycleIndex;
    private int lastKeyCode;
    private int labelY;
    private int keyDigit;
    private int scrollOffset = 0;
    private int cursorHeight;
    private int keyCode;
    private int rightPageOffset;
    private int gridRight;
    private String statusText;
    private int lineCount = 1;
    private int gridTop;
    private int gridBottom;
    private int cursorX;
    private int cursorY;
    private int cursorWidth;
    private int textX = 2;
    private int tableTop;
    private int textBottom;
    private boolean digitEntered = false;
    private int selectedRow;
    private boolean confirmDialog = false;
    private int selectedColumn;
    private String resultText;
    private boolean locked = false;
    private double resultValue;
    private boolean saveRequested = false;
    private static boolean initialized;
    private double scaleValue;
    private boolean graphDrawn = false;
    private boolean plotVisible = false;
    private boolean zoomed = false;
    private boolean fullTable = false;
    private int maxRow = 18;
    private boolean tableSaved = false;
    private int answerIndex;
    private String titleText;
    private boolean tableReady = false;
    private boolean tableEditing = false;
    private boolean variableEntry = false;
    private boolean multiVariable = false;
    private int pageNumber = 0;
    private int marginTop;
    private int gridLeftX;
    private String promptText;
    private boolean solutionShown = false;
    private boolean helpShown = false;
    private boolean autoFilled = false;
    private int variableCount = 1;
    private int savedTextX;
    private int savedTableTop;
    private int storedCursorX;
    private int storedCursorY;
    private boolean graphMode = false;
    private int visibleRow = 1;
    private int visibleColumn = 0;
    private int visibleColumns = 2;
    private int visibleRows = 10;
    private int cellLeft;
    private int column;
    private int cellRight;
    private int row;
    private int columnCount;
    private double lastResult;
    private boolean errorShown = false;
    private boolean inputBlocked = false;
    private int[] lineWidths = new int[200];
    private boolean aboutShown = false;
    private boolean menuOpen = false;
    private int cellWidth;
    private int cellHeight;
    private int gridX;
    private static int cellIndex;

    // Dispatches the stored key code: digits and '#'/'*' type characters, negative codes are soft and arrow keys.
    private void handleKeyAction(Graphics graphics) {
        if (keyCode > 0) {
            char c = (char) keyCode;
            lastKeyCode = keyCode;
            if (c >= '0' && c <= '9') {
                keyDigit = keyCode - 48;
                charCycleIndex = 0;
                pendingChar = AppData.keyChars[keyDigit].charAt(charCycleIndex);
                if (cursorBlinking) {
                    hideCursor(graphics);
                }
                digitEntered = true;
                drawPendingChar(graphics);
                return;
            }
            if (keyCode == 35 || keyCode == 42) {
                // '#' types '-' or ')', '*' types '.' or '(' while the bottom bar has the input
                int symbol;
                if (keyCode == 35) {
                    symbol = 45;
                    if (!gridFocused && bottomBarVisible) {
                        symbol = 41;
                    }
                } else {
                    symbol = 46;
                    if (!gridFocused && bottomBarVisible) {
                        symbol = 40;
                    }
                }
                charCycleIndex = 0;
                pendingChar = (char) symbol;
                if (cursorBlinking) {
                    hideCursor(graphics);
                }
                drawPendingChar(graphics);
                digitEntered = false;
                return;
            }
        }
        if (keyCode < 0) {
            switch (keyCode) {
                case -8:
                    if (AppData.equationMode && confirmDialog) {
                        return;
                    }
                    if (inputBlocked) {
                        return;
                    }
                    if (bottomBarVisible) {
                        if (!gridFocused) {
                            deleteChar(graphics);
                        }
                        return;
                    }
                    if (AppData.tableMode) {
                        if (!graphMode && !solutionShown) {
                            if (AppData.dialogActive) {
                                deleteChar(graphics);
                                return;
                            }
                            if (AppData.cellEditing) {
                                deleteCellChar(graphics, row, column);
                                return;
                            }
                            clearCell(graphics, row, column);
                            return;
                        }
                        return;
                    }
                    break;
                case -7:
                    if (Session.pageViewActive) {
                        if (AppData.animationRunning) {
                            if (timer != null) {
                                timer.cancel();
                            }
                            stopAnimation();
                            AnimationRunner.stop();
                            return;
                        }
                        exitScreen();
                        return;
                    }
                    if (messageShown) {
                        AppData.needsRepaint = true;
                        inputBlocked = false;
                        messageShown = false;
                        Session.pageViewActive = false;
                        AppData.menuActive = false;
                        titleText = AppData.tableTitles[Session.selectedIndex];
                        redrawScreen(graphics);
                        return;
                    }
                    if (AppData.colorGridMode) {
                        if (saveRequested || dialogOpen) {
                            if (bottomBarVisible) {
                                BottomBar.reset();
                                drawBottomBar(graphics);
                            } else {
                                statusText = AppData.statusLabels[Session.selectedIndex];
                                drawStatus(graphics);
                            }
                            if (AppData.gridView) {
                                drawColorGrid(graphics);
                            } else {
                                drawScreen(graphics);
                            }
                            if (bottomBarVisible & !AppData.gridView) {
                                Session.drawKeypad(graphics);
                            }
                            saveRequested = false;
                            dialogOpen = false;
                            return;
                        }
                        if (!saveRequested & !bottomBarVisible) {
                            exitScreen();
                            return;
                        }
                    }
                    if (AppData.tableMode && dialogOpen) {
                        dialogOpen = false;
                        inputBlocked = false;
                        inputActive = false;
                        redrawScreen(graphics);
                        return;
                    }
                    if (errorShown) {
                        errorShown = false;
                        inputBlocked = false;
                        editPending = false;
                        tableReady = true;
                        inputActive = false;
                        tableEditing = false;
                        selectionActive = false;
                        redrawScreen(graphics);
                        return;
                    }
                    if (!aboutShown && !confirmDialog) {
                        if (dialogOpen) {
                            dialogOpen = false;
                            if (!AppData.dataMode) {
                                inputBlocked = false;
                                inputActive = false;
                                redrawScreen(graphics);
                                return;
                            }
                            if (tableSaved) {
                                inputBlocked = false;
                                redrawScreen(graphics);
                                return;
                            }
                            inputBlocked = false;
                            inputActive = false;
                            openTable(graphics);
                        }
                        if (AppData.colorGridMode) {
                            if (bottomBarVisible) {
                                if (!gridFocused) {
                                    deleteChar(graphics);
                                }
                                return;
                            }
                            return;
                        }
                        if (AppData.dataMode) {
                            if (confirmDialog || AppData.menuActive) {
                                AppData.menuActive = false;
                                inputBlocked = false;
                                resetTable();
                                if (!tableSaved) {
                                    tableReady = true;
                                }
                                redrawScreen(graphics);
                                confirmDialog = false;
                                return;
                            }
                            if (AppData.menuActive) {
                                if (!tableSaved) {
                                    openTable(graphics);
                                } else {
                                    redrawScreen(graphics);
                                }
                                AppData.menuActive = false;
                                return;
                            }
                            if (!tableEditing && !tableReady) {
                                return;
                            }
                        }
                        if (AppData.tableMode) {
                            if (AppData.equationMode && confirmDialog) {
                                confirmDialog = false;
                                inputBlocked = false;
                                titleText = AppData.equationTitles[Session.selectedIndex];
                                resetTable();
                                redrawScreen(graphics);
                                return;
                            }
                            if (helpShown) {
                                return;
                            }
                            if (AppData.menuActive) {
                                if (AppData.equationMode) {
                                    titleText = AppData.equationTitles[Session.selectedIndex];
                                } else if (AppData.matrixMode) {
                                    titleText = AppData.matrixTitles[Session.selectedIndex];
                                } else {
                                    titleText = AppData.tableTitles[Session.selectedIndex];
                                }
                                AppData.menuActive = false;
                                redrawScreen(graphics);
                                return;
                            }
                            if (solutionShown) {
                                graphDrawn = false;
                                solutionShown = false;
                                titleText = AppData.tableTitles[Session.selectedIndex];
                                redrawScreen(graphics);
                            }
                            return;
                        }
                        break;
                    }
                    if (AppData.equationMode) {
                        titleText = AppData.equationTitles[Session.selectedIndex];
                    } else if (helpShown) {
                        titleText = AppData.tableTitles[Session.selectedIndex];
                    } else if (aboutShown) {
                        titleText = AppData.matrixTitles[Session.selectedIndex];
                    }
                    if (!aboutShown) {
                        resetTable();
                    }
                    confirmDialog = false;
                    menuOpen = false;
                    unitsShown = false;
                    AppData.needsRepaint = true;
                    helpShown = false;
                    AppData.dialogActive = false;
                    aboutShown = false;
                    inputActive = false;
                    redrawScreen(graphics);
                    return;
                case -6:
                    if (AppData.colorGridMode) {
                        if (!dialogOpen && !saveRequested) {
                            if (bottomBarVisible) {
                                exitScreen();
                            }
                            return;
                        }
                        return;
                    }
                    if (saveRequested) {
                        confirmSave(graphics);
                        return;
                    }
                    if (AppData.dataMode && confirmDialog) {
                        return;
                    }
                    if (AppData.tableMode) {
                        if (AppData.equationMode && confirmDialog) {
                            return;
                        }
                        if (AppData.equationMode && AppData.dialogActive) {
                            AppData.dialogActive = false;
                            inputBlocked = false;
                            inputActive = false;
                            titleText = AppData.equationTitles[Session.selectedIndex];
                            resetTable();
                            redrawScreen(graphics);
                            return;
                        }
                        if (helpShown) {
                            menuOpen = false;
                            AppData.dialogActive = false;
                            helpShown = false;
                            resetTable();
                            titleText = AppData.tableTitles[Session.selectedIndex];
                            redrawScreen(graphics);
                            return;
                        }
                        if (graphMode) {
                            return;
                        }
                        if (solutionShown) {
                            if (graphDrawn) {
                                return;
                            }
                            storedCursorY = cursorY;
                            storedCursorX = cursorX;
                            savedTableTop = tableTop;
                            savedTextX = textX;
                            showGraph(graphics);
                            solutionShown = false;
                            return;
                        }
                        if (!solutionShown && !AppData.dialogActive) {
                            if (cursorBlinking) {
                                hideCursor(graphics);
                            }
                            AppData.menuActive = true;
                            // pick the menu and its item count for the current mode
                            if (AppData.dataMode) {
                                if (AppData.singleColumn) {
                                    AppData.menuId = 8;
                                    AppData.menuItemCount = 4;
                                    AppData.menuSizes[AppData.menuId] = 4;
                                } else {
                                    AppData.menuId = 1;
                                    AppData.menuItemCount = 10;
                                    AppData.menuSizes[AppData.menuId] = 10;
                                }
                            } else if (AppData.equationMode) {
                                AppData.menuId = 2;
                                AppData.menuItemCount = 3;
                                AppData.menuSizes[AppData.menuId] = 3;
                            } else if (AppData.matrixMode) {
                                AppData.menuId = 3;
                                AppData.menuItemCount = 9;
                                AppData.menuSizes[AppData.menuId] = 9;
                            } else {
                                AppData.menuId = 0;
                                AppData.menuItemCount = 7;
                                AppData.menuSizes[AppData.menuId] = 7;
                            }
                            drawMenuBackground(graphics);
                            drawMenu(graphics);
                            return;
                        }
                        if (AppData.dialogActive) {
                            AppData.dialogActive = false;
                            resetTable();
                            titleText = AppData.tableTitles[Session.selectedIndex];
                            redrawScreen(graphics);
                        }
                        return;
                    }
                    break;
                case -5:
                    if (AppData.colorGridMode) {
                        if (bottomBarVisible) {
                            if (!gridFocused) {
                                saveRequested = true;
                                inputBlocked = true;
                                if (validateInput(graphics)) {
                                    dialogOpen = true;
                                    return;
                                }
                                ResultStore.store();
                                resetInput();
                                Navigator.show(midlet, this);
                                return;
                            }
                            commitBarInput(graphics);
                            gridFocused = false;
                            storedCursorY = cursorY;
                            savedTextX = textX;
                            savedTableTop = tableTop;
                            textX = font.stringWidth(promptText);
                            tableTop = 0;
                            inputBlocked = false;
                            cursorX = savedCursorX;
                            cursorY = savedCursorY;
                            if (AppData.gridView) {
                                cellIndex = row * columnCount + column;
                            }
                            drawGridFocus(graphics);
                            textX = savedTextX;
                            tableTop = savedTableTop;
                            return;
                        }
                        gridFocused = false;
                        selectCell(graphics);
                        return;
                    }
                    if (AppData.dataMode && !tableEditing && !tableReady && !AppData.menuActive) {
                        return;
                    }
                    if (AppData.tableMode) {
                        if (AppData.equationMode && confirmDialog) {
                            return;
                        }
                        if (helpShown) {
                            selectHelpItem(graphics);
                            return;
                        }
                        if (!solutionShown && !graphMode) {
                            if (AppData.dialogActive) {
                                if (AppData.equationMode) {
                                    confirmEquation(graphics);
                                    return;
                                }
                                if (variableEntry) {
                                    readVariables();
                                    if (!AppData.dialogActive) {
                                        if (variableCount > 1) {
                                            buildTable();
                                            columnCount = variableCount;
                                            multiVariable = true;
                                            variableEntry = false;
                                            titleText = AppData.tableTitles[Session.selectedIndex];
                                            redrawScreen(graphics);
                                            return;
                                        }
                                        AppData.dialogActive = true;
                                        return;
                                    }
                                } else {
                                    readVariables();
                                    if (!AppData.dialogActive) {
                                        columnCount = 5;
                                        multiVariable = false;
                                        autoFilled = false;
                                        buildTable();
                                        titleText = AppData.tableTitles[Session.selectedIndex];
                                        redrawScreen(graphics);
                                    }
                                }
                                return;
                            }
                            if (AppData.menuActive) {
                                AppData.menuActive = false;
                                applyMenuChoice(graphics);
                                return;
                            }
                            startCellEdit(graphics);
                            return;
                        }
                        return;
                    }
                    break;
                case -4:
                    if (Session.pageViewActive) {
                        if (nextPage()) {
                            drawPageContent(graphics, charCycleIndex);
                            drawHorizontalArrows(graphics, 0,
                                    getHeight() - TextInputMIDlet.Back.getHeight() - 5
                                    - TextInputMIDlet.ArrowR.getHeight(), leftPageIndex, leftPageOffset);
                        }
                        return;
                    }
                    if (AppData.colorGridMode) {
                        if (!AppData.gridView) {
                            pageNumber++;
                            if (pageNumber > 15) {
                                pageNumber--;
                                return;
                            }
                            redrawGrid(graphics);
                            return;
                        }
                        if (bottomBarVisible & !gridFocused) {
                            moveRight(graphics);
                            return;
                        }
                        // some cells jump over gaps in the grid layout
                        if ((cellIndex = row * columnCount + column) == 0) {
                            cellIndex = 17;
                            column = 15;
                            visibleColumn = visibleColumns - 1;
                            drawColorGrid(graphics);
                            column = 17;
                            return;
                        }
                        if (cellIndex == 19) {
                            cellIndex = 30;
                            column = 12;
                            visibleColumn = 0;
                            drawColorGrid(graphics);
                            return;
                        }
                        if (cellIndex == 37) {
                            cellIndex = 48;
                            column = 12;
                            visibleColumn = 0;
                            drawColorGrid(graphics);
                            return;
                        }
                        if (cellIndex == 116) {
                            if (visibleColumn == visibleColumns - 1) {
                                visibleColumn--;
                                column = column - visibleColumns + 2;
                                drawColorGrid(graphics);
                                column = column + visibleColumns - 2;
                            }
                            return;
                        }
                        if (cellIndex != 142 && cellIndex != 160) {
                            column++;
                            visibleColumn++;
                            if (visibleColumn >= visibleColumns) {
                                if (column >= columnCount) {
                                    column--;
                                    visibleColumn--;
                                    return;
                                }
                                column = column - visibleColumns + 1;
                                visibleColumn = visibleColumns - 1;
                                drawColorGrid(graphics);
                                column = column + visibleColumns - 1;
                                if ((cellIndex = row * columnCount + column) == 143 || cellIndex == 161) {
                                    visibleColumn--;
                                    column--;
                                }
                                return;
                            }
                            drawX = (visibleColumn - 1) * cellWidth + gridLeftX;
                            graphics.setColor(AppData.cellColors[cellIndex]);
                            graphics.drawRect(drawX, cursorY + 1, cellWidth - 2, cellHeight - 3);
                            drawX = visibleColumn * cellWidth + gridLeftX;
                            graphics.setColor(0);
                            graphics.drawRect(drawX, cursorY + 1, cellWidth - 2, cellHeight - 3);
                            return;
                        }
                        if (visibleColumn == visibleColumns - 1) {
                            visibleColumn--;
                            column = column - visibleColumns + 2;
                            drawColorGrid(graphics);
                            column = column + visibleColumns - 2;
                        }
                        return;
                    }
                    if (AppData.dataMode) {
                        if (confirmDialog) {
                            return;
                        }
                        if (!tableEditing && !tableReady && !AppData.menuActive) {
                            return;
                        }
                    }
                    if (AppData.tableMode) {
                        if (AppData.equationMode) {
                            if (confirmDialog) {
                                return;
                            }
                            if (AppData.dialogActive) {
                                moveRight(graphics);
                                return;
                            }
                        }
                        if (!graphMode && !helpShown) {
                            if (!AppData.menuActive && !solutionShown) {
                                if (AppData.cellEditing) {
                                    moveCaretRight(graphics);
                                    return;
                                }
                                if (!fullTable & AppData.singleColumn) {
                                    return;
                                }
                                column++;
                                visibleColumn++;
                                if (visibleColumn >= visibleColumns) {
                                    if (column >= columnCount) {
                                        column--;
                                        visibleColumn--;
                                        return;
                                    }
                                    column--;
                                    graphics.setClip(0, tableTop, getWidth(), getHeight());
                                    graphics.setColor(16777215);
                                    graphics.fillRect(0, tableTop, getWidth(), AppData.gridBottomY - tableTop);
                                    graphics.setColor(13884671);
                                    for (int i = 0; i <= visibleColumns; i++) {
                                        graphics.drawLine(gridX + i * cellWidth, gridTop, gridX + i * cellWidth,
                                                gridTop + visibleRows * cellHeight);
                                    }
                                    for (int i = 0; i < visibleRows + 1; i++) {
                                        graphics.drawLine(gridX, gridTop + cellHeight * i, gridX + 2 * cellWidth,
                                                gridTop + i * cellHeight);
                                    }
                                    scrollRight(graphics);
                                    graphics.setClip(0, tableTop, getWidth(), getHeight());
                                    visibleColumn = 0;
                                    cellLeft = visibleColumn * cellWidth + gridLeftX;
                                    cellRight = cellLeft + cellWidth;
                                    graphics.setColor(0);
                                    graphics.drawRect(cellLeft, cursorY, cellRight - cellLeft, font.getHeight());
                                    AppData.cellEditing = false;
                                    drawCellInfo(graphics);
                                    return;
                                }
                                graphics.setColor(13884671);
                                graphics.drawRect(cellLeft, cursorY, cellRight - cellLeft, font.getHeight());
                                cellIndex = row * columnCount + column + 1;
                                cursorX = AppData.cellTextWidths[cellIndex];
                                cellLeft = visibleColumn * cellWidth + gridLeftX;
                                cellRight = cellLeft + cellWidth;
                                graphics.setColor(0);
                                graphics.drawRect(cellLeft, cursorY, cellRight - cellLeft, font.getHeight());
                                drawCellInfo(graphics);
                                return;
                            }
                            return;
                        }
                        moveRight(graphics);
                        return;
                    }
                    moveRight(graphics);
                    return;
                case -3:
                    if (Session.pageViewActive) {
                        if (previousPage()) {
                            drawPageContent(graphics, charCycleIndex);
                            drawHorizontalArrows(graphics, 0,
                                    getHeight() - TextInputMIDlet.Back.getHeight() - 5
                                    - TextInputMIDlet.ArrowR.getHeight(), leftPageIndex, leftPageOffset);
                        }
                        return;
                    }
                    if (AppData.colorGridMode) {
                        if (!AppData.gridView) {
                            pageNumber--;
                            if (pageNumber < 0) {
                                pageNumber++;
                                return;
                            }
                            redrawGrid(graphics);
                            return;
                        }
                        if (bottomBarVisible & !gridFocused) {
                            moveLeft(graphics);
                            return;
                        }
                        if ((cellIndex = row * columnCount + column) == 17) {
                            cellIndex = 0;
                            column = 0;
                            visibleColumn = 0;
                            drawColorGrid(graphics);
                            return;
                        }
                        if (cellIndex == 30) {
                            cellIndex = 19;
                            column = 0;
                            visibleColumn = 1;
                            drawColorGrid(graphics);
                            column = 1;
                            return;
                        }
                        if (cellIndex == 48) {
                            cellIndex = 37;
                            column = 0;
                            visibleColumn = 1;
                            drawColorGrid(graphics);
                            column = 1;
                            return;
                        }
                        if (cellIndex != 129 && cellIndex != 147) {
                            column--;
                            visibleColumn--;
                            if (visibleColumn < 0) {
                                if (column < 0) {
                                    column++;
                                    visibleColumn++;
                                    return;
                                }
                                visibleColumn = 0;
                                drawColorGrid(graphics);
                                return;
                            }
                            drawX = (visibleColumn + 1) * cellWidth + gridLeftX;
                            graphics.setColor(AppData.cellColors[cellIndex]);
                            graphics.drawRect(drawX, cursorY + 1, cellWidth - 2, cellHeight - 3);
                            drawX = visibleColumn * cellWidth + gridLeftX;
                            graphics.setColor(0);
                            graphics.drawRect(drawX, cursorY + 1, cellWidth - 2, cellHeight - 3);
                            return;
                        }
                        if (visibleColumn == 0) {
                            column = 0;
                            visibleColumn = 3;
                            drawColorGrid(graphics);
                            column = 3;
                        }
                        return;
                    }
                    if (AppData.dataMode) {
                        if (confirmDialog) {
                            return;
                        }
                        if (!tableEditing && !tableReady && !AppData.menuActive) {
                            return;
                        }
                    }
                    if (AppData.tableMode) {
                        if (AppData.equationMode) {
                            if (confirmDialog) {
                                return;
                            }
                            if (AppData.dialogActive) {
                                moveLeft(graphics);
                                return;
                            }
                        }
                        if (!graphMode && !helpShown) {
                            if (!AppData.menuActive && !solutionShown) {
                                if (AppData.cellEditing) {
                                    // move the caret one character left inside the edited cell
                                    cellLeft = visibleColumn * cellWidth + gridLeftX;
                                    cellRight = cellLeft + cellWidth;
                                    cellIndex = row * columnCount + column + 1;
                                    charPos = AppData.cellCursorPositions[cellIndex];
                                    if (AppData.cellTexts[cellIndex].charAt(charPos) != '\t') {
                                        AppData.cellTextWidths[cellIndex] -=
                                                font.charWidth(AppData.cellTexts[cellIndex].charAt(charPos));
                                        drawX = cellLeft + AppData.cellTextWidths[cellIndex];
                                        if (cursorBlinking) {
                                            hideCursor(graphics);
                                        }
                                        if (drawX <= cellLeft) {
                                            AppData.cellCursorPositions[cellIndex]--;
                                            AppData.cellTextOffsets[cellIndex] += (cellRight - cellLeft) / 2;
                                            graphics.setColor(16777215);
                                            graphics.fillRect(cellLeft + 1, cursorY + 1, cellRight - cellLeft - 1,
                                                    font.getHeight() - 1);
                                            graphics.setClip(cellLeft + 1, cursorY, cellRight - cellLeft - 1,
                                                    font.getHeight());
                                            drawX = AppData.cellTextOffsets[cellIndex] + cellLeft;
                                            graphics.setColor(0);
                                            charPos = 1;
                                            while (AppData.cellTexts[cellIndex].charAt(charPos) != '\f') {
                                                graphics.drawChar(AppData.cellTexts[cellIndex].charAt(charPos),
                                                        drawX, cursorY + 1, 20);
                                                if (AppData.cellCursorPositions[cellIndex] == charPos) {
                                                    cursorX = drawX
                                                            + font.charWidth(AppData.cellTexts[cellIndex].charAt(charPos));
                                                    AppData.cellTextWidths[cellIndex] = cursorX - cellLeft;
                                                }
                                                drawX += font.charWidth(AppData.cellTexts[cellIndex].charAt(charPos));
                                                charPos++;
                                            }
                                        } else {
                                            AppData.cellCursorPositions[cellIndex]--;
                                            cursorX = AppData.cellTextWidths[cellIndex] + cellLeft;
                                        }
                                    }
                                    return;
                                }
                                column--;
                                visibleColumn--;
                                if (visibleColumn < 0) {
                                    if (column < 0) {
                                        column++;
                                        visibleColumn++;
                                        return;
                                    }
                                    graphics.setClip(0, tableTop, getWidth(), getHeight());
                                    graphics.setColor(16777215);
                                    graphics.fillRect(0, tableTop, getWidth(), AppData.gridBottomY - tableTop);
                                    graphics.setColor(13884671);
                                    for (int i = 0; i <= visibleColumns; i++) {
                                        graphics.drawLine(gridX + i * cellWidth, gridTop, gridX + i * cellWidth,
                                                gridTop + visibleRows * cellHeight);
                                    }
                                    for (int i = 0; i < visibleRows + 1; i++) {
                                        graphics.drawLine(gridX, gridTop + cellHeight * i, gridX + 2 * cellWidth,
                                                gridTop + i * cellHeight);
                                    }
                                    column++;
                                    // redraw the column headers for the scrolled view
                                    int screenColumn = 0;
                                    int firstColumn = column - visibleColumns + 1;
                                    labelY = tableTop - font.getHeight();
                                    graphics.setClip(0, labelY, getWidth(), font.getHeight());
                                    graphics.setColor(16777215);
                                    graphics.fillRect(0, labelY + 1, getWidth(), font.getHeight());
                                    graphics.setColor(0);
                                    int headerColumn = 0;
                                    for (int dataColumn = firstColumn; dataColumn < columnCount; dataColumn++) {
                                        int left = headerColumn * cellWidth + gridLeftX;
                                        int right = left + cellWidth;
                                        if (multiVariable) {
                                            if (dataColumn == 0) {
                                                graphics.drawString("y", (right - left) / 2, labelY, 20);
                                            } else {
                                                graphics.drawString(new StringBuffer().append("x")
                                                        .append(Integer.toString(dataColumn)).toString(),
                                                        left + (right - left) / 2, labelY, 20);
                                            }
                                        } else if (AppData.dataMode) {
                                            graphics.drawString(new StringBuffer()
                                                    .append(AppData.columnPrefixes[Session.selectedIndex])
                                                    .append(Integer.toString(dataColumn + 1)).toString(),
                                                    left + (right - left) / 2, labelY, 20);
                                        } else if (AppData.matrixMode) {
                                            graphics.drawString(AppData.matrixLabels[Session.selectedIndex],
                                                    (getWidth() - font.stringWidth(
                                                            AppData.matrixLabels[Session.selectedIndex])) / 2,
                                                    tableTop, 20);
                                        } else if (dataColumn == 0) {
                                            graphics.drawString("x", (right - left) / 2, labelY, 20);
                                        } else {
                                            graphics.drawString(new StringBuffer().append("y")
                                                    .append(Integer.toString(dataColumn)).toString(),
                                                    left + (right - left) / 2, labelY, 20);
                                        }
                                        headerColumn++;
                                    }
                                    // redraw the cell texts of the visible columns, bottom row first
                                    int columnsDrawn = 0;
                                    int remainder;
                                    for (remainder = row + 1; remainder > 0; remainder -= visibleRows) {}
                                    int lineNo = 1;
                                    labelY = tableTop;
                                    for (; lineNo < visibleRows; lineNo++) {
                                        labelY += font.getHeight();
                                    }
                                    if (remainder != 0) {
                                        Math.abs(remainder);
                                    }
                                    int startRow = row + Math.abs(visibleRow - visibleRows);
                                    while (columnsDrawn < visibleColumns) {
                                        int rowInView = 0;
                                        int dataRow = startRow;
                                        drawY = labelY;
                                        for (; rowInView < visibleRows; rowInView++) {
                                            int cellX = screenColumn * cellWidth + gridLeftX;
                                            int cellEnd = cellX + cellWidth;
                                            cellIndex = dataRow * columnCount + firstColumn + 1;
                                            graphics.setClip(cellX + 1, drawY, cellEnd - cellX - 1, font.getHeight());
                                            drawX = AppData.cellTextOffsets[cellIndex] + columnsDrawn * cellWidth
                                                    + gridLeftX;
                                            graphics.setColor(0);
                                            for (int charIndex = 1;
                                                    AppData.cellTexts[cellIndex].charAt(charIndex) != '\f';
                                                    charIndex++) {
                                                graphics.drawChar(AppData.cellTexts[cellIndex].charAt(charIndex),
                                                        drawX, drawY + 1, 20);
                                                drawX += font.charWidth(AppData.cellTexts[cellIndex].charAt(charIndex));
                                            }
                                            drawY -= font.getHeight();
                                            dataRow--;
                                        }
                                        columnsDrawn++;
                                        firstColumn++;
                                        screenColumn++;
                                    }
                                    graphics.setClip(0, tableTop, getWidth(), getHeight());
                                    visibleColumn = visibleColumns - 1;
                                    cellLeft = visibleColumn * cellWidth + gridLeftX;
                                    cellRight = cellLeft + cellWidth;
                                    graphics.setColor(0);
                                    graphics.drawRect(cellLeft, cursorY, cellRight - cellLeft, font.getHeight());
                                    AppData.cellEditing = false;
                                    drawCellInfo(graphics);
                                    return;
                                }
                                graphics.setColor(13884671);
                                graphics.drawRect(cellLeft, cursorY, cellRight - cellLeft, font.getHeight());
                                cellIndex = row * columnCount + column + 1;
                                cellLeft = visibleColumn * cellWidth + gridLeftX;
                                cellRight = cellLeft + cellWidth;
                                cursorX = AppData.cellTextWidths[cellIndex] + cellLeft;
                                graphics.setColor(0);
                                graphics.drawRect(cellLeft, cursorY, cellRight - cellLeft, font.getHeight());
                                drawCellInfo(graphics);
                                return;
                            }
                            return;
                        }
                        moveLeft(graphics);
                        return;
                    }
                    moveLeft(graphics);
                    return;
                case -2:
                    if (Session.pageViewActive) {
                        if (pageDown()) {
                            drawPageContent(graphics, charCycleIndex);
                            drawVerticalArrows(graphics, tableTop,
                                    getHeight() - TextInputMIDlet.Back.getHeight() - 5
                                    - TextInputMIDlet.ArrowR.getHeight(), this.rightPageIndex, rightPageOffset);
                        }
                        return;
                    }
                    if (helpShown) {
                        scrollHelpDown(graphics, font);
                        return;
                    }
                    if (AppData.colorGridMode) {
                        if (!gridFocused && bottomBarVisible) {
                            if (cursorBlinking) {
                                hideCursor(graphics);
                            }
                            inputBlocked = true;
                            savedCursorX = cursorX;
                            savedCursorY = cursorY;
                            cursorY = font.getHeight();
                            gridFocused = true;
                            tableTop = font.getHeight();
                            cursorY = storedCursorY;
                            cursorX = textX + font.stringWidth(promptText);
                            cellIndex = row * columnCount + column;
                            drawX = visibleColumn * cellWidth + gridLeftX;
                            graphics.setColor(0);
                            graphics.drawRect(drawX, cursorY + 1, cellWidth - 2, font.getHeight() - 3);
                            return;
                        }
                        moveGridDown(graphics);
                        return;
                    }
                    if (AppData.dataMode) {
                        if (confirmDialog) {
                            return;
                        }
                        if (!tableEditing && !tableReady && !AppData.menuActive) {
                            return;
                        }
                        if (row > maxRow) {
                            return;
                        }
                    }
                    if (AppData.tableMode) {
                        if (AppData.equationMode && confirmDialog) {
                            return;
                        }
                        if (helpShown) {
                            scrollHelpDown(graphics, font);
                            return;
                        }
                        if (graphMode) {
                            scrollTextDown(graphics, font);
                            return;
                        }
                        if (!AppData.dialogActive && !solutionShown) {
                            if (AppData.menuActive) {
                                MenuList.moveDown(graphics);
                                return;
                            }
                            cellLeft = visibleColumn * cellWidth + gridLeftX;
                            cellRight = cellLeft + cellWidth;
                            cellIndex = row * columnCount + column + 1;
                            if (AppData.cellEditing && !commitCellEdit()) {
                                return;
                            }
                            if (cursorBlinking) {
                                hideCursor(graphics);
                            }
                            if (row > 95) {
                                return;
                            }
                            visibleRow++;
                            if (visibleRow > visibleRows) {
                                graphics.setClip(0, tableTop, getWidth(), getHeight());
                                graphics.setColor(16777215);
                                graphics.fillRect(0, tableTop, getWidth(), AppData.gridBottomY - tableTop);
                                graphics.setColor(13884671);
                                for (int i = 0; i <= visibleColumns; i++) {
                                    boolean narrowColumn = !fullTable & AppData.singleColumn & i > 1;
                                    graphics.drawLine(gridX + i * cellWidth, gridTop, gridX + i * cellWidth,
                                            gridTop + visibleRows * cellHeight);
                                }
                                for (int i = 0; i < visibleRows + 1; i++) {
                                    if (!fullTable & AppData.singleColumn) {
                                        graphics.drawLine(gridX, gridTop + cellHeight * i, gridX + cellWidth,
                                                gridTop + i * cellHeight);
                                    } else {
                                        graphics.drawLine(gridX, gridTop + cellHeight * i, gridX + 2 * cellWidth,
                                                gridTop + i * cellHeight);
                                    }
                                }
                                row++;
                                scrollDown(graphics);
                                graphics.setColor(0);
                                graphics.drawRect(cellLeft, cursorY, cellRight - cellLeft, font.getHeight());
                                AppData.cellEditing = false;
                                visibleRow--;
                                drawCellInfo(graphics);
                                return;
                            }
                            row++;
                            graphics.setColor(13884671);
                            graphics.drawRect(cellLeft, cursorY, cellRight - cellLeft, font.getHeight());
                            cellIndex = row * columnCount + column + 1;
                            cursorX = AppData.cellTextWidths[cellIndex];
                            cursorY += font.getHeight();
                            AppData.cellEditing = false;
                            graphics.setColor(0);
                            graphics.drawRect(cellLeft, cursorY, cellRight - cellLeft, font.getHeight());
                            drawCellInfo(graphics);
                            return;
                        }
                        return;
                    }
                    scrollTextDown(graphics, font);
                    return;
                case -1:
                    if (Session.pageViewActive) {
                        if (pageUp()) {
                            drawPageContent(graphics, charCycleIndex);
                            drawVerticalArrows(graphics, tableTop,
                                    getHeight() - TextInputMIDlet.Back.getHeight() - 5
                                    - TextInputMIDlet.ArrowR.getHeight(), this.rightPageIndex, rightPageOffset);
                        }
                        return;
                    }
                    if (helpShown) {
                        scrollHelpUp(graphics, font);
                        return;
                    }
                    if (AppData.colorGridMode) {
                        if (!bottomBarVisible || gridFocused) {
                            if ((cellIndex = row * columnCount + column) == 19) {
                                selectHeaderRow(graphics);
                                return;
                            }
                            if (cellIndex >= 30 && cellIndex <= 34) {
                                selectHeaderRow(graphics);
                                return;
                            }
                            if (cellIndex >= 56 && cellIndex <= 65) {
                                selectHeaderRow(graphics);
                                return;
                            }
                            if (cellIndex >= 129 && cellIndex <= 142) {
                                drawX = visibleColumn * cellWidth + gridLeftX;
                                graphics.setColor(AppData.cellColors[cellIndex]);
                                graphics.drawRect(drawX, cursorY + 1, cellWidth - 2, cellHeight - 3);
                                if (cellIndex >= 129 && cellIndex <= 134) {
                                    row--;
                                    visibleRow--;
                                    cursorY -= cellHeight;
                                } else {
                                    cellIndex = 108;
                                    row -= 2;
                                    visibleRow -= 2;
                                    cursorY -= 2 * cellHeight;
                                }
                                drawX = visibleColumn * cellWidth + gridLeftX;
                                graphics.setColor(0);
                                graphics.drawRect(drawX, cursorY + 1, cellWidth - 2, cellHeight - 3);
                                return;
                            }
                            visibleRow--;
                            row--;
                            if (visibleRow < 1) {
                                if (row < 0) {
                                    row++;
                                    visibleRow++;
                                    selectHeaderRow(graphics);
                                    return;
                                }
                                redrawGrid(graphics);
                                visibleRow++;
                                return;
                            }
                            cellIndex = row * columnCount + column;
                            drawX = visibleColumn * cellWidth + gridLeftX;
                            graphics.setColor(AppData.cellColors[cellIndex]);
                            graphics.drawRect(drawX, cursorY + 1, cellWidth - 2, cellHeight - 3);
                            cursorY -= cellHeight;
                            drawX = visibleColumn * cellWidth + gridLeftX;
                            graphics.setColor(0);
                            graphics.drawRect(drawX, cursorY + 1, cellWidth - 2, cellHeight - 3);
                        }
                        return;
                    }
                    if (AppData.dataMode) {
                        if (confirmDialog) {
                            return;
                        }
                        if (!tableEditing && !tableReady && !AppData.menuActive) {
                            return;
                        }
                    }
                    if (AppData.tableMode) {
                        if (AppData.equationMode && confirmDialog) {
                            return;
                        }
                        if (helpShown) {
                            scrollHelpUp(graphics, font);
                            return;
                        }
                        if (graphMode) {
                            if (locked) {
                                return;
                            }
                            scrollTextUp(graphics, font);
                            return;
                        }
                        if (!AppData.dialogActive && !solutionShown) {
                            if (AppData.menuActive) {
                                MenuList.moveUp(graphics);
                                return;
                            }
                            cellLeft = visibleColumn * cellWidth + gridLeftX;
                            cellRight = cellLeft + cellWidth;
                            cellIndex = row * columnCount + column + 1;
                            if (AppData.cellEditing && !commitCellEdit()) {
                                return;
                            }
                            if (cursorBlinking) {
                                hideCursor(graphics);
                            }
                            visibleRow--;
                            row--;
                            if (visibleRow < 1) {
                                if (row < 0) {
                                    row++;
                                    visibleRow++;
                                    return;
                                }
                                graphics.setClip(0, tableTop, getWidth(), getHeight());
                                graphics.setColor(16777215);
                                graphics.fillRect(0, tableTop, getWidth(), AppData.gridBottomY - tableTop);
                                graphics.setColor(13884671);
                                for (int i = 0; i <= visibleColumns; i++) {
                                    boolean narrowColumn = !fullTable & AppData.singleColumn & i > 1;
                                    graphics.drawLine(gridX + i * cellWidth, gridTop, gridX + i * cellWidth,
                                            gridTop + visibleRows * cellHeight);
                                }
                                for (int i = 0; i < visibleRows + 1; i++) {
                                    if (!fullTable & AppData.singleColumn) {
                                        graphics.drawLine(gridX, gridTop + cellHeight * i, gridX + cellWidth,
                                                gridTop + i * cellHeight);
                                    } else {
                                        graphics.drawLine(gridX, gridTop + cellHeight * i, gridX + 2 * cellWidth,
                                                gridTop + i * cellHeight);
                                    }
                                }
                                scrollUp(graphics);
                                graphics.setColor(0);
                                graphics.drawRect(cellLeft, cursorY, cellRight - cellLeft, font.getHeight());
                                AppData.cellEditing = false;
                                visibleRow++;
                                drawCellInfo(graphics);
                                return;
                            }
                            graphics.setColor(13884671);
                            graphics.drawRect(cellLeft, cursorY, cellRight - cellLeft, font.getHeight());
                            cellIndex = row * columnCount + column + 1;
                            cursorX = AppData.cellTextWidths[cellIndex];
                            cursorY -= font.getHeight();
                            AppData.cellEditing = false;
                            graphics.setColor(0);
                            graphics.drawRect(cellLeft, cursorY, cellRight - cellLeft, font.getHeight());
                            drawCellInfo(graphics);
                            return;
                        }
                        return;
                    }
                    if (AppData.dialogActive) {
                        return;
                    }
                    scrollTextUp(graphics, font);
                    return;
                default:
                    break;
            }
        }
    }
}
