/*
 * Supplies the demo-mode notice in the language chosen by Session.selectedIndex (0 English to 5
 * Portuguese). getDemoMessage returns one string with control characters, and drawDemoMessage
 * paints a pale box with four red lines of text. An index outside 0 to 5 gives an empty string or
 * draws only the box. markKeyPressed sets flags on MathCanvas, and initialize passes straight to
 * Startup.load.
 */
package SeldeNor;

import javax.microedition.lcdui.Graphics;

public final class DemoMode{

	/**
	 * Fills from x to the AppData.level edge, starting one pixel above y and one pixel taller than
	 * height; for example x=1, y=10, height=50 and level=128 fill a rectangle at (1,9) that is 127
	 * wide and 51 high.
	 */
	public static void drawBackdrop(Graphics artist, int height, int x, int y){

		// fill background with a pale blue color
		artist.setColor(0x00D3DCFF);
		artist.fillRect(x, y-1, AppData.level - x, height + 1);
	}

	/**
		Language specific demo messages
		////////////////////////////////////////////////////////////
	*/
	private static String[] message = {
		"In order to activate the full version, you have to buy a password.",
		"Pour activer la version compl\u00e8te, vous devez acheter un mot de passe.",
		"Um die vollst\u00e4ndige Version zu aktivieren, sollen Sie ein Kennwort kaufen.",
		"Per attivare la versione completa, dovete comperare una parola d'accesso.  ",
		"Para activar la versi\u00F3n completa, usted debe comprar una contrase\u00F1a.",
		"Para ativar a vers\u00E3o completa, voc\u00EA deve comprar uma senha.",
	};

	public static String getDemoMessage(){

		// Stays empty when the index matches no case.
		String text = "";

		// Each text starts with a tab, breaks lines with \r and ends with a form feed, so the
		// caller must treat these characters as layout marks.
		switch (Session.selectedIndex){
		case 0: // English
			text =  "\tSorry, demo mode! you have to buy a password. \rIn order to activate the full version, visit:\r"+
                         "www.demo-vendor.example\f";
			break;
		case 1: // French
			text =  "\tD\u00e9sol\u00e9, mode d\u00e9mo! vous devez acheter un mot de passe.\rPour activer la version compl\u00e8te, visiter:\r"+
                         "www.demo-vendor.example\f";
			break;
		case 2: // German
			text =  "\tSchade, Demoweise! sollen Sie ein Kennwort kaufen.\rUm die vollst\u00e4ndige Version zu aktivieren, zu besuchen:\r"+
                         "www.demo-vendor.example\f";
			break;
		case 3: // Italian
			text =  "\tSpiacente, modo del demo! dovete comperare una parola d'accesso.\rPer attivare la versione completa, per visitare:-\r"+
                         "www.demo-vendor.example\f";
			break;
		case 4: // Spanish
			text =  "\tModo lamentable, de demostraci\u00f3n! usted debe comprar una contrase\u00f1a.\rPara activar la versi\u00F3n completa, visitar:\r"+
                         "www.demo-vendor.example\f";
			break;
		// The last case needs no break because nothing follows it.
		case 5: // Portuguese
			text =  "\tModo arrependido, demo! voc\u00EA deve comprar uma senha.\rPara ativar a vers\u00E3o completa, visitar:\r"+
                         "www.demo-vendor.example\f";
		}

		return text;
	}
    /**
     * y is the top of the notice and h is the step between lines, so the text covers y to y+4h;
     * the box is 4 font heights plus 2 tall, so it holds the text only if h is no larger than the
     * font height.
     */
    public static void drawDemoMessage(Graphics artist, int y, int h){


              // Moves the block 2 pixels down, so both fills below start 1 pixel under the
              // original y.
              y += 2;
              
              drawBackdrop(artist, 4 * Session.font.getHeight() + 2, 1, y - 1);
                
		artist.setFont(Session.font);
		artist.setColor(0x00D3DCFF);
		// Covers the same area as the backdrop but one pixel narrower, AppData.level-2 against
		// AppData.level-1, in the same colour.
		artist.fillRect(1,y-1,AppData.level-2,4 * Session.font.getHeight() + 2);

		artist.setColor(0x00FF0000);

		// Uses the same index as getDemoMessage, so the drawn lines and the returned text share
		// one language.
		switch(Session.selectedIndex){
			case 0: // English

				artist.setColor(0x00FF0000);
				// Anchor 20 is Graphics.TOP|Graphics.LEFT (16|4), so each string's top-left corner
				// sits at x=0 and y+k*h.
				artist.drawString("Sorry, demo mode...", 0, y,20);
				artist.drawString("Visit:-",0,y+h,20);
				artist.drawString("www.demo-vendor.example",0,y+2*h,20);
                                artist.drawString("for full version.", 0, y+3*h,20);
				break;

			case 1: // French

				artist.setColor(0x00FF0000);
				artist.drawString("D\u00E9sol\u00E9, mode d\u00E9mo...", 0, y,20);
				artist.drawString("Visiter:-",0,y+h,20);
				artist.drawString("www.demo-vendor.example",0,y+2*h,20);
                                artist.drawString("pour la version compl\u00E8te", 0, y+3*h,20);
				break;

			case 2: // German

				artist.setColor(0x00FF0000);
				artist.drawString("Schade, Demoweise...", 0, y,20);
				artist.drawString("Zu besuchen:-",0,y+h,20);
				artist.drawString("www.demo-vendor.example",0,y+2*h,20);
                                artist.drawString("f\u00FCr die volle Version.", 0, y+3*h,20);
				break;

			case 3: // Italian

				artist.setColor(0x00FF0000);
				artist.drawString("Spiacente, modo del demo...", 0, y,20);
                                artist.drawString("Per visitare:-",0,y+h,20);
				artist.drawString("www.demo-vendor.example",0,y+2*h,20);
                                artist.drawString("per la versione completa.", 0, y+3*h,20);
				break;

			case 4: // Spanish

				artist.setColor(0x00FF0000);
				artist.drawString("Modo lamentable, de demostraci\u00F3n...", 0, y,20);
                                artist.drawString("Visitar:-",0,y+h,20);
                                artist.drawString("www.demo-vendor.example",0,y+2*h,20);
				artist.drawString("para versi\u00F3n llena.", 0, y+3*h,20);
				break;

			case 5: // Portuguese

				artist.setColor(0x00FF0000);
				artist.drawString("Modo arrependido, demo...", 0, y,20);
				artist.drawString("Visitar:-",0,y+h,20);
                                artist.drawString("www.demo-vendor.example",0,y+2*h,20);
                                artist.drawString("para vers\u00E3o cheia.", 0, y+3*h,20);
		}
    }

	/**
	 * The three tests are separate, so if two sign characters were equal one key would set both
	 * flags.
	 */
	static void markKeyPressed(char choice){

		if (choice == MathCanvas.multiplySign) MathCanvas.operatorPressed = true;
        if (choice == MathCanvas.divideSign) MathCanvas.pendingPressed = true;
        if (choice == MathCanvas.powerSign) MathCanvas.thirdPressed = true;
	}

    static void initialize()
    {
        Startup.load();
    }
}
