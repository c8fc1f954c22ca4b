/*
 * Draws a paged two-column menu of image-and-label entries on a MIDP Graphics, draws its scroll
 * bar, and opens message screens. Instances hold only a label and icon. Paging and selection live
 * in static fields shared by the static methods. updatePageBounds derives halfCount and maxPage
 * from the image count. drawPage draws the entries starting at pageIndex, and drawScrollBar draws
 * the thumb only when maxPage is nonzero.
 */
package SeldeNor;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Slider
    {
        
        public String label;
        public Image icon;
        
        /**
         * drawPage starts drawing at entry pageIndex * 2 and highlights the entry whose index
         * equals selectedIndex.
         */
        static int pageIndex;
        static int selectedIndex;
        static int maxPage;
        static int halfCount;
        /**
         * Labels are read by the same index as MainScreenImages, so each image needs a label at
         * that position.
         */
        static String[] items = new String[20];
        
        public Slider( String label, Image icon ) {
            
            this.icon = icon;
            this.label = label;
            
        }
        
        /**
         * Adds up character widths until one would pass maxWidth. If not all characters fit, it
         * keeps one fewer and appends "..". Example: "abcdef" with 5-pixel characters and maxWidth
         * 12 fits two characters (10 px), so it returns "a..". Empty or fully fitting text comes
         * back unchanged.
         */
        public static String truncateText( final String text, final int maxWidth, final Font font )
        {
            int width = 0;
            int fits = 1;
            int count = 0;
            while ((count < text.length()) & fits != 0)
            {
                if ((width += font.charWidth(text.charAt(count))) > maxWidth)
                {
                    fits = 0;
                }
                else
                {
                    ++count;
                }
            }
            if (count != text.length())
            {
                return text.substring(0, count - 1) + "..";
            }
            return text;
        }
        
        static void drawScrollBar(final Graphics graphics, final int top, final int bottom, final int steps,final int position) {
            graphics.setColor(15790320);
            graphics.fillRect(AppData.level - TextInputMIDlet.ArrowU.getWidth(), top, TextInputMIDlet.ArrowU.getWidth(), bottom - top);

            // steps must be nonzero on this path, since the track height is divided by it.
            if (maxPage != 0) {
                // track height between the two arrows, split into equal steps
                final int stepHeight=(bottom-top-(TextInputMIDlet.ArrowU.getHeight()<<1))/steps;
                final int remainder;
                // Half of the pixels left over after the equal steps pads the thumb. Example: span
                // 100, arrow height 10, steps 3 gives a track of 80, stepHeight 26, remainder 2
                // and margin 1.
                final int margin=(remainder=bottom-top-(TextInputMIDlet.ArrowU.getHeight()<<1)-stepHeight*steps)/2;
                
                graphics.setColor( 13884671);
                graphics.fillRect( AppData.level-TextInputMIDlet.ArrowU.getWidth(),top,TextInputMIDlet.ArrowU.getWidth(),TextInputMIDlet.ArrowU.getHeight());
                graphics.fillRect(AppData.level-TextInputMIDlet.ArrowU.getWidth(),bottom-TextInputMIDlet.ArrowU.getHeight(),TextInputMIDlet.ArrowU.getWidth(),TextInputMIDlet.ArrowU.getHeight());
                
                // Session.busy2 selects the active up arrow, otherwise Session.awaitingInput
                // selects the active down arrow; anchor 20 is TOP|LEFT.
                if ( Session.busy2 ) {
                    graphics.drawImage(TextInputMIDlet.ArrowU_Active,AppData.level-TextInputMIDlet.ArrowU.getWidth(),top, 20);
                    graphics.drawImage(TextInputMIDlet.ArrowD,AppData.level - TextInputMIDlet.ArrowU.getWidth(),bottom-TextInputMIDlet.ArrowD.getHeight(),20);
                }
              else if (Session.awaitingInput) {
                 graphics.drawImage(TextInputMIDlet.ArrowD_Active,AppData.level-TextInputMIDlet.ArrowU.getWidth(), bottom-TextInputMIDlet.ArrowD.getHeight(),20);
                 graphics.drawImage(TextInputMIDlet.ArrowU,AppData.level-TextInputMIDlet.ArrowU.getWidth(),top, 20);
                }
                else {
                    graphics.drawImage(TextInputMIDlet.ArrowU,AppData.level-TextInputMIDlet.ArrowU.getWidth(),top,20);
                    graphics.drawImage(TextInputMIDlet.ArrowD,AppData.level-TextInputMIDlet.ArrowU.getWidth(),bottom-TextInputMIDlet.ArrowD.getHeight(),20);
                }
                // Whatever odd pixel the halving dropped is added back, so the thumb covers one
                // step plus all leftover pixels. In the example, extra is 0 and the thumb height
                // is 0+26+2-2 = 26.
                final int extra=bottom-top-(TextInputMIDlet.ArrowU.getHeight()<<1)-(stepHeight*steps+margin*2);
                // The thumb's y position is measured from AppData.contentTop, not from top, and
                // moves down one stepHeight per position.
                graphics.fillRect(AppData.level-TextInputMIDlet.ArrowU.getWidth()+1,AppData.contentTop+(TextInputMIDlet.ArrowU.getHeight()+stepHeight*position)+1,TextInputMIDlet.ArrowU.getWidth()-2,extra+stepHeight+(margin*2)-2);
                graphics.setColor(16777215);
                graphics.drawRect(AppData.level-TextInputMIDlet.ArrowU.getWidth()+1,AppData.contentTop+(TextInputMIDlet.ArrowU.getHeight()+stepHeight*position)+1,TextInputMIDlet.ArrowU.getWidth()-2,extra+stepHeight+(margin*2)-2);
            }
        }
        
        /**
         * Example: 7 images give halfCount 3 and maxPage 2, and 8 images give halfCount 4, reduced
         * to 3 because the count is even, so maxPage is also 2. maxPage is clamped at 0 for very
         * short lists.
         */
        static void updatePageBounds() {
            halfCount = TextInputMIDlet.MainScreenImages.length / 2;
            if (TextInputMIDlet.MainScreenImages.length - (halfCount << 1) == 0) {
                --halfCount;
            }
            if ((maxPage = halfCount - 1) < 0 ) {
                maxPage = 0;
            }
        }

        static void refreshMenu() {
            MathUtil.refresh();
        }
        
        
        static void drawPage( final Graphics graphics )
        {
            // Each page step advances two entries, one row of the two columns. At most six entries
            // (three rows) are drawn.
            int index = pageIndex << 1;
            int slot = 0;
            DemoMode.drawBackdrop(graphics,Session.bottomY - AppData.bracketDepth,0, AppData.bracketDepth);
            graphics.setColor(0);
            graphics.setFont(Session.font);
            while ((index < TextInputMIDlet.MainScreenImages.length) & slot < 6 ) {
                
                if (index == selectedIndex) {
                    graphics.setColor(33835);
                    // Column comes from index % 2 and row from slot / 2. The highlight is inset
                    // one pixel inside the cell.
                    graphics.fillRect(AppData.charIndex + index % 2* AppData.elapsedTicks+1,AppData.bracketDepth+ slot / 2* AppData.argCount + 1, AppData.elapsedTicks - 1, AppData.argCount - 1);
                    graphics.setColor(0);
                }
                // Anchor 17 is TOP|HCENTER. The image sits below the label, lower by the font
                // height plus 3.
                graphics.drawImage(TextInputMIDlet.MainScreenImages[index],AppData.charIndex+index%2*AppData.elapsedTicks+(AppData.elapsedTicks / 2)+ 1,AppData.bracketDepth+slot / 2*AppData.argCount+Session.font.getHeight()+3,17);
                graphics.drawString(truncateText(items[index], AppData.elapsedTicks, Session.font),AppData.charIndex+index%2*AppData.elapsedTicks+(AppData.elapsedTicks / 2)+ 1, 3 + AppData.bracketDepth+ slot / 2 * AppData.argCount,17);
                ++slot;
                ++index;
            }
        }
        
        static void showMessage( final String text, final TextInputMIDlet midlet, final FileBrowserCanvas screen )
        {
            
            Session.textLength = text.length();
            // AppData.outputChars must be longer than the text, because the '\f' marker is written
            // just after the last copied character.
            text.getChars( 0, Session.textLength, AppData.outputChars, 0 );
            AppData.outputChars[ Session.textLength ] = '\f';
            
            // The title is chosen by Session.selectedIndex, so that index must be within
            // AppData.errorTitles.
            final String title = AppData.errorTitles[ Session.selectedIndex ];
            final ScrollingTextCanvas message = new ScrollingTextCanvas( midlet, screen, 16711680, title );
            message.show();
            
        }

    }
