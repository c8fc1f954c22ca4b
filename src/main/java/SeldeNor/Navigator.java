package SeldeNor;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class Navigator extends Canvas
{
    public static void computeMolarMass(TextInputMIDlet midletref, MathCanvas canvas_ref)
    {
        final double[] RamVeMoleculerObject = new double[104];
        final String[] RamVeElementIsimleriObject = new String[104];
        final String[] RamVeOzelKarakterlerObject = new String[29];
        final String[] RamVeHesaplanacakMolekulObject = new String[1001];
        final String[] AramaMolekuluObject = new String[101];
        final int[] ParantezAcmaIndeksObject = new int[101];
        final int[] ParantezKapamaIndeksObject = new int[101];
        final int[] CarpmaDegerObject = new int[101];
        String Output_cm;
        Object Rv1;
        Object T1;
        Object R1;
        Object P1;
        
        String AramaString;
        String TekHarfAramaString;
        String ArananSonuc;
        String RVY_Karakterler;
        String RinV_Olustu_mu;
        String RVY_Hesaplanacak_Molekul;
        String AramaAnalizIleKarakterlerKarsilastirildi;    
        String Ma_t;
        String[] RVY_Mu = new String[2];
        
        double KatSayi;
        double Kat_Sayi;
        double Kat_Sayi_Al;
        double KatSayi_Buda;
        double Molar_Kutle_Sonuc;
        
        int int_RinV;
        int int_Bitis;
        
        
        Rv1 = null;
        T1 = null;
        R1 = null;
        P1 = null;
        ArananSonuc = "";
        RinV_Olustu_mu = "False";
        RVY_Karakterler = "";
        AramaString = "";
        TekHarfAramaString = "";
        RVY_Mu[0] = "False";
        RVY_Mu[1] = "False";
        int_RinV = 0;
        int_Bitis = 0;
        KatSayi = 0.0;
        Kat_Sayi = 0.0;
        Molar_Kutle_Sonuc = 0.0;
        Kat_Sayi_Al = 0.0;
        //örnek hidrojen (H, 1) (H= Hidrojen simgesi, 1= Molekül sayısı)
        //RamVeElementIsimleriObject[] Dizisine veri yollanarak açılmış Molekülün
        //Element isminin aktarılması.
        RamVeElementIsimleriObject[1] = "H";
        RamVeElementIsimleriObject[2] = "He";
        RamVeElementIsimleriObject[3] = "Li";
        RamVeElementIsimleriObject[4] = "Be";
        RamVeElementIsimleriObject[5] = "B";
        RamVeElementIsimleriObject[6] = "C";
        RamVeElementIsimleriObject[7] = "N";
        RamVeElementIsimleriObject[8] = "O";
        RamVeElementIsimleriObject[9] = "F";
        RamVeElementIsimleriObject[10] = "Ne";
        RamVeElementIsimleriObject[11] = "Na";
        RamVeElementIsimleriObject[12] = "Mg";
        RamVeElementIsimleriObject[13] = "Al";
        RamVeElementIsimleriObject[14] = "Si";
        RamVeElementIsimleriObject[15] = "P";
        RamVeElementIsimleriObject[16] = "S";
        RamVeElementIsimleriObject[17] = "Cl";
        RamVeElementIsimleriObject[18] = "Ar";
        RamVeElementIsimleriObject[19] = "K";
        RamVeElementIsimleriObject[20] = "Ca";
        RamVeElementIsimleriObject[21] = "Sc";
        RamVeElementIsimleriObject[22] = "Ti";
        RamVeElementIsimleriObject[23] = "V";
        RamVeElementIsimleriObject[24] = "Cr";
        RamVeElementIsimleriObject[25] = "Mn";
        RamVeElementIsimleriObject[26] = "Fe";
        RamVeElementIsimleriObject[27] = "Co";
        RamVeElementIsimleriObject[28] = "Ni";
        RamVeElementIsimleriObject[29] = "Cu";
        RamVeElementIsimleriObject[30] = "Zn";
        RamVeElementIsimleriObject[31] = "Ga";
        RamVeElementIsimleriObject[32] = "Ge";
        RamVeElementIsimleriObject[33] = "As";
        RamVeElementIsimleriObject[34] = "Se";
        RamVeElementIsimleriObject[35] = "Br";
        RamVeElementIsimleriObject[36] = "Kr";
        RamVeElementIsimleriObject[37] = "Rb";
        RamVeElementIsimleriObject[38] = "Sr";
        RamVeElementIsimleriObject[39] = "Y";
        RamVeElementIsimleriObject[40] = "Zr";
        RamVeElementIsimleriObject[41] = "Nb";
        RamVeElementIsimleriObject[42] = "Mo";
        RamVeElementIsimleriObject[43] = "Tc";
        RamVeElementIsimleriObject[44] = "Ru";
        RamVeElementIsimleriObject[45] = "Rh";
        RamVeElementIsimleriObject[46] = "Pd";
        RamVeElementIsimleriObject[47] = "Ag";
        RamVeElementIsimleriObject[48] = "Cd";
        RamVeElementIsimleriObject[49] = "In";
        RamVeElementIsimleriObject[50] = "Sn";
        RamVeElementIsimleriObject[51] = "Sb";
        RamVeElementIsimleriObject[52] = "Te";
        RamVeElementIsimleriObject[53] = "I";
        RamVeElementIsimleriObject[54] = "Xe";
        RamVeElementIsimleriObject[55] = "Cs";
        RamVeElementIsimleriObject[56] = "Ba";
        RamVeElementIsimleriObject[57] = "La";
        RamVeElementIsimleriObject[58] = "Ce";
        RamVeElementIsimleriObject[59] = "Pr";
        RamVeElementIsimleriObject[60] = "Nd";
        RamVeElementIsimleriObject[61] = "Pm";
        RamVeElementIsimleriObject[62] = "Sm";
        RamVeElementIsimleriObject[63] = "Eu";
        RamVeElementIsimleriObject[64] = "Gd";
        RamVeElementIsimleriObject[65] = "Tb";
        RamVeElementIsimleriObject[66] = "Dy";
        RamVeElementIsimleriObject[67] = "Ho";
        RamVeElementIsimleriObject[68] = "Er";
        RamVeElementIsimleriObject[69] = "Tm";
        RamVeElementIsimleriObject[70] = "Yb";
        RamVeElementIsimleriObject[71] = "Lu";
        RamVeElementIsimleriObject[72] = "Hf";
        RamVeElementIsimleriObject[73] = "Ta";
        RamVeElementIsimleriObject[74] = "W";
        RamVeElementIsimleriObject[75] = "Re";
        RamVeElementIsimleriObject[76] = "Os";
        RamVeElementIsimleriObject[77] = "Ir";
        RamVeElementIsimleriObject[78] = "Pt";
        RamVeElementIsimleriObject[79] = "Au";
        RamVeElementIsimleriObject[80] = "Hg";
        RamVeElementIsimleriObject[81] = "Tl";
        RamVeElementIsimleriObject[82] = "Pb";
        RamVeElementIsimleriObject[83] = "Bi";
        RamVeElementIsimleriObject[84] = "Po";
        RamVeElementIsimleriObject[85] = "At";
        RamVeElementIsimleriObject[86] = "Rn";
        RamVeElementIsimleriObject[87] = "Fr";
        RamVeElementIsimleriObject[88] = "Ra";
        RamVeElementIsimleriObject[89] = "Ac";
        RamVeElementIsimleriObject[90] = "Th";
        RamVeElementIsimleriObject[91] = "Pa";
        RamVeElementIsimleriObject[92] = "U";
        RamVeElementIsimleriObject[93] = "Np";
        RamVeElementIsimleriObject[94] = "Pu";
        RamVeElementIsimleriObject[95] = "Am";
        RamVeElementIsimleriObject[96] = "Cm";
        RamVeElementIsimleriObject[97] = "Bk";
        RamVeElementIsimleriObject[98] = "Cf";
        RamVeElementIsimleriObject[99] = "Es";
        RamVeElementIsimleriObject[100] = "Fm";
        RamVeElementIsimleriObject[101] = "Md";
        RamVeElementIsimleriObject[102] = "No";
        RamVeElementIsimleriObject[103] = "Lw";
        //Moleculer DIZISINE RAM ve Molekul Ag'ırlıklarının yollanmas.
        RamVeMoleculerObject[1] = 1.00797; //H
        RamVeMoleculerObject[2] = 4.0026; //He
        RamVeMoleculerObject[3] = 6.939; //Li
        RamVeMoleculerObject[4] = 9.0122; //Be
        RamVeMoleculerObject[5] = 10.811; //B
        RamVeMoleculerObject[6] = 12.01115; //C
        RamVeMoleculerObject[7] = 14.0067; //N
        RamVeMoleculerObject[8] = 15.9994; //O
        RamVeMoleculerObject[9] = 18.9984; //F
        RamVeMoleculerObject[10] = 20.183; //Ne
        RamVeMoleculerObject[11] = 22.9898; //Na
        RamVeMoleculerObject[12] = 24.312; //Mg
        RamVeMoleculerObject[13] = 26.9815; // Al
        RamVeMoleculerObject[14] = 28.086; //Si
        RamVeMoleculerObject[15] = 30.9738; //P
        RamVeMoleculerObject[16] = 32.064; //S
        RamVeMoleculerObject[17] = 35.453; //Cl
        RamVeMoleculerObject[18] = 39.948; //Ar
        RamVeMoleculerObject[19] = 39.102; //K
        RamVeMoleculerObject[20] = 40.08; // Ca
        RamVeMoleculerObject[21] = 44.956; // Sc
        RamVeMoleculerObject[22] = 47.9; // Ti
        RamVeMoleculerObject[23] = 50.942; // V
        RamVeMoleculerObject[24] = 51.996; // Cr
        RamVeMoleculerObject[25] = 54.9381; // Mn
        RamVeMoleculerObject[26] = 55.847; // Fe
        RamVeMoleculerObject[27] = 58.9332; // Co
        RamVeMoleculerObject[28] = 58.71; // Ni
        RamVeMoleculerObject[29] = 63.54; // Cu
        RamVeMoleculerObject[30] = 65.37; // Zn
        RamVeMoleculerObject[31] = 69.72; // Ga
        RamVeMoleculerObject[32] = 72.59; // Ge
        RamVeMoleculerObject[33] = 74.9216; // As
        RamVeMoleculerObject[34] = 78.96; // Se
        RamVeMoleculerObject[35] = 79.904; // Br
        RamVeMoleculerObject[36] = 83.8; // Kr
        RamVeMoleculerObject[37] = 85.47; // Rb
        RamVeMoleculerObject[38] = 87.62; // Sr
        RamVeMoleculerObject[39] = 88.905; // Y
        RamVeMoleculerObject[40] = 91.22; // Zr
        RamVeMoleculerObject[41] = 92.906; // Nb
        RamVeMoleculerObject[42] = 95.94; // Mo
        RamVeMoleculerObject[43] = 99; // Tc
        RamVeMoleculerObject[44] = 101.07; // Ru
        RamVeMoleculerObject[45] = 102.905; // Rh
        RamVeMoleculerObject[46] = 106.4; // Pd
        RamVeMoleculerObject[47] = 107.868; // Ag
        RamVeMoleculerObject[48] = 112.4; // Cd
        RamVeMoleculerObject[49] = 114.82; // In
        RamVeMoleculerObject[50] = 118.69; // Sn
        RamVeMoleculerObject[51] = 121.75; // Sb
        RamVeMoleculerObject[52] = 127.6; // Te
        RamVeMoleculerObject[53] = 126.9044; // I
        RamVeMoleculerObject[54] = 131.3; // Xe
        RamVeMoleculerObject[55] = 132.905; // Cs
        RamVeMoleculerObject[56] = 137.34; // Ba
        RamVeMoleculerObject[57] = 138.91; // La
        RamVeMoleculerObject[58] = 140.12; // Ce
        RamVeMoleculerObject[59] = 140.907; // Pr
        RamVeMoleculerObject[60] = 144.24; // Nd
        RamVeMoleculerObject[61] = 145; // Pm
        RamVeMoleculerObject[62] = 150.35; // Sm
        RamVeMoleculerObject[63] = 151.96; // Eu
        RamVeMoleculerObject[64] = 157.25; // Gd
        RamVeMoleculerObject[65] = 158.924; // Tb
        RamVeMoleculerObject[66] = 162.5; // Dy
        RamVeMoleculerObject[67] = 164.93; // Ho
        RamVeMoleculerObject[68] = 167.26; // Er
        RamVeMoleculerObject[69] = 168.934; // Tm
        RamVeMoleculerObject[70] = 173.04; // Yb
        RamVeMoleculerObject[71] = 174.97; // Lu
        RamVeMoleculerObject[72] = 178.49; // Hf
        RamVeMoleculerObject[73] = 180.948; // Ta
        RamVeMoleculerObject[74] = 183.85; // W
        RamVeMoleculerObject[75] = 186.2; // Re
        RamVeMoleculerObject[76] = 190.2; // Os
        RamVeMoleculerObject[77] = 192.2; // Ir
        RamVeMoleculerObject[78] = 195.09; // Pt
        RamVeMoleculerObject[79] = 196.967; // Au
        RamVeMoleculerObject[80] = 200.59; // Hg
        RamVeMoleculerObject[81] = 204.37; // Tl
        RamVeMoleculerObject[82] = 207.19; // Pb
        RamVeMoleculerObject[83] = 208.98; // Bi
        RamVeMoleculerObject[84] = 210; // Po
        RamVeMoleculerObject[85] = 210; // At
        RamVeMoleculerObject[86] = 222; // Rn
        RamVeMoleculerObject[87] = 223; // Fr
        RamVeMoleculerObject[88] = 226; // Ra
        RamVeMoleculerObject[89] = 227; // Ac
        RamVeMoleculerObject[90] = 232.038; // Th
        RamVeMoleculerObject[91] = 231; // Pa
        RamVeMoleculerObject[92] = 238.03; // U
        RamVeMoleculerObject[93] = 237; // Np
        RamVeMoleculerObject[94] = 242; // Pu
        RamVeMoleculerObject[95] = 243; // Am
        RamVeMoleculerObject[96] = 247; // Cm
        RamVeMoleculerObject[97] = 249; // Bk
        RamVeMoleculerObject[98] = 251; // Cf
        RamVeMoleculerObject[99] = 254; // Es
        RamVeMoleculerObject[100] = 253; // Fm
        RamVeMoleculerObject[101] = 256; // Md
        RamVeMoleculerObject[102] = 254; // No
        RamVeMoleculerObject[103] = 257; // Lw
        //Dizi eleman genişliği 29
        //Ozel karakterler yazılacak dizilere yollanarak aramasının yapılması
        RamVeOzelKarakterlerObject[0] = "~";
        RamVeOzelKarakterlerObject[1] = "!";
        RamVeOzelKarakterlerObject[2] = "@";
        RamVeOzelKarakterlerObject[3] = "#";
        RamVeOzelKarakterlerObject[4] = "$";
        RamVeOzelKarakterlerObject[5] = "%";
        RamVeOzelKarakterlerObject[6] = "^";
        RamVeOzelKarakterlerObject[7] = "&";
        RamVeOzelKarakterlerObject[8] = "_";
        RamVeOzelKarakterlerObject[9] = "+";
        RamVeOzelKarakterlerObject[10] = "|";
        RamVeOzelKarakterlerObject[11] = "\\";
        RamVeOzelKarakterlerObject[12] = "[";
        RamVeOzelKarakterlerObject[13] = "]";
        RamVeOzelKarakterlerObject[14] = "{";
        RamVeOzelKarakterlerObject[15] = "}";
        RamVeOzelKarakterlerObject[16] = "<";
        RamVeOzelKarakterlerObject[17] = ">";
        RamVeOzelKarakterlerObject[18] = "?";
        RamVeOzelKarakterlerObject[19] = "/";
        RamVeOzelKarakterlerObject[20] = ",";
        RamVeOzelKarakterlerObject[21] = ".";
        RamVeOzelKarakterlerObject[22] = ":";
        RamVeOzelKarakterlerObject[23] = ";";
        RamVeOzelKarakterlerObject[24] = "'";
        RamVeOzelKarakterlerObject[25] = "\"";
        RamVeOzelKarakterlerObject[26] = "-";
        RamVeOzelKarakterlerObject[27] = "=";
        RamVeOzelKarakterlerObject[28] = "`";
        RVY_Hesaplanacak_Molekul = "";
        //Read the formula from the output buffer up to the form feed
        for (int Indice = 1; AppData.outputChars[Indice] != 12; ++Indice)
            RVY_Hesaplanacak_Molekul=RVY_Hesaplanacak_Molekul+ AppData.outputChars[Indice];
        //********************************************************************************************
        //                       MAIN CALCULATE SPLITTING
        //********************************************************************************************
        if (RVY_Hesaplanacak_Molekul.equals(""))
        {
            ScrollingTextCanvas.copyTextToBuffer();
            Rv1="\t"+AppData.errorTitles[Session.selectedIndex]+"\rEmpty formula"+ '\u000c';
            Session.textLength = ((String)Rv1).length();
            ((String)Rv1).getChars(0, Session.textLength, AppData.outputChars, 0);
            AppData.outputChars[Session.textLength] = 12; //'ASCII 12' (Form Feed) karakterini sona ekliyoruz.
            Calculator.showPrompt(midletref, canvas_ref, 0, AppData.resultPrefixes[Session.selectedIndex]);
            return;            
         }
        RVY_Hesaplanacak_Molekul = RVY_Hesaplanacak_Molekul.trim();
        if(RVY_Hesaplanacak_Molekul.length()>1000){RinV_Olustu_mu = "True";}
        for(int Indice=1;Indice <= RVY_Hesaplanacak_Molekul.length(); ++Indice)
        {
            RamVeHesaplanacakMolekulObject[Indice]=RVY_Hesaplanacak_Molekul.substring(Indice-1,Indice);
            //Aralarda bosluk karakteri var mı diye bakiyioruz.
            if(" ".equals(RamVeHesaplanacakMolekulObject[Indice]))RinV_Olustu_mu = "True";
            //Eğer karakterlerde '*' varsa, bunu Molar Alınacak faktöre oranla ilişkilendirecek.
            if("*".equals(RamVeHesaplanacakMolekulObject[Indice]))
            {
                //Ilk baslanacak konumdan itibaren belirlenecek dizinin uzunluğunu aliyoruz:
                String KatKismi=RVY_Hesaplanacak_Molekul.substring(Indice,RVY_Hesaplanacak_Molekul.length());
                String KatCarpani;
                //Kat çarpanını aliyoruz:
                if(KatKismi.equals("H2O")){KatCarpani="1";}
                   else if(!KatKismi.endsWith("H2O")){RinV_Olustu_mu = "True";break;}
                   else {KatCarpani=KatKismi.substring(0,KatKismi.length()-3);}
                //Kat sayisi degerinin değisken degerine(Double.ValueOf hesaplatilmis degerleri) aktarilmasi.
                try{KatSayi_Buda=Double.valueOf(KatCarpani).doubleValue();}
                catch(NumberFormatException e){RinV_Olustu_mu = "True";break;}
                //Su molekülünün kütlesi (2*H + O) kat sayısıyla çarpılıyor.
                KatSayi=KatSayi_Buda*(RamVeMoleculerObject[1]*2+RamVeMoleculerObject[8]);
                //Kat Sayı çarpanının önceki string boyutu baz alınarak kesilmesi.
                RVY_Hesaplanacak_Molekul=RVY_Hesaplanacak_Molekul.substring(0,RVY_Hesaplanacak_Molekul.length()-KatKismi.length()-1);
            }
         }
        //Three-digit numbers are rejected
        for(int Sayi=100;Sayi <= 999; ++Sayi)
            if(RVY_Hesaplanacak_Molekul.indexOf(String.valueOf(Sayi).toString())!=-1) {RinV_Olustu_mu = "True";break;}
        //Padding so that look-ahead indices stay inside the string
        RVY_Hesaplanacak_Molekul=RVY_Hesaplanacak_Molekul+"  ";
        for(int Indice=1;Indice <= RVY_Hesaplanacak_Molekul.length(); ++Indice)
        {
            RamVeHesaplanacakMolekulObject[Indice]=RVY_Hesaplanacak_Molekul.substring(Indice-1,Indice);

            for(int i=0;i<=28;++i)
            {
            if(RamVeOzelKarakterlerObject[i].equals(RamVeHesaplanacakMolekulObject[Indice]))
                {
                    RinV_Olustu_mu = "True";
                    break;
                    }
            }
            if("(".equals(RamVeHesaplanacakMolekulObject[Indice])){++int_RinV;ParantezAcmaIndeksObject[int_RinV]=Indice;RVY_Karakterler=RVY_Karakterler+"ap";}
            if(")".equals(RamVeHesaplanacakMolekulObject[Indice])){++int_Bitis;ParantezKapamaIndeksObject[int_Bitis]=Indice;RVY_Karakterler=RVY_Karakterler+"ch";}
            if(int_RinV>100||int_Bitis>100)RinV_Olustu_mu = "True";
        } //end of for loop
        //(2*2)(1*8) gibi iç içe hesaplamayi ayırt edebilmek için sınırlandırma:
        if(int_RinV!=int_Bitis)RinV_Olustu_mu = "True";
        for(int ParantezIndeks=1;((ParantezIndeks<=int_RinV)&!RinV_Olustu_mu.equals("True"));++ParantezIndeks)
        {
            for(int CiftIndeks=1;CiftIndeks<=RVY_Karakterler.length();CiftIndeks+=4)
                if(RVY_Karakterler.substring(CiftIndeks-1,CiftIndeks+3).equals("apch"))
                    continue;
                else
                    RinV_Olustu_mu = "True";
            if(RinV_Olustu_mu.equals("True"))break;
            AramaMolekuluObject[ParantezIndeks]=RVY_Hesaplanacak_Molekul.substring(ParantezAcmaIndeksObject[ParantezIndeks],ParantezAcmaIndeksObject[ParantezIndeks]+(ParantezKapamaIndeksObject[ParantezIndeks]-ParantezAcmaIndeksObject[ParantezIndeks])-1);
            RVY_Mu[0]="False";
            RVY_Mu[1]="False";
             for(int Rakam=0;Rakam<=9;++Rakam)
                {
                    if(String.valueOf(Rakam).trim().equals(RVY_Hesaplanacak_Molekul.substring(ParantezKapamaIndeksObject[ParantezIndeks],ParantezKapamaIndeksObject[ParantezIndeks]+1)))
                    {
                        RVY_Mu[0]="True";
                        break;
                    }
                    else continue;
                }
            for(int Rakam=0;Rakam<=9;++Rakam)
                {
                    if(String.valueOf(Rakam).trim().equals(RVY_Hesaplanacak_Molekul.substring(ParantezKapamaIndeksObject[ParantezIndeks]+1,ParantezKapamaIndeksObject[ParantezIndeks]+2)))
                    {
                        RVY_Mu[1]="True";
                        break;
                    }
                    else continue;
                }
            if (RVY_Mu[0].equals("True") && RVY_Mu[1].equals("True")){CarpmaDegerObject[ParantezIndeks]=Integer.parseInt(RVY_Hesaplanacak_Molekul.substring(ParantezKapamaIndeksObject[ParantezIndeks],ParantezKapamaIndeksObject[ParantezIndeks]+2));}
            if (RVY_Mu[0].equals("True") && RVY_Mu[1].equals("False")){CarpmaDegerObject[ParantezIndeks]=Integer.parseInt(RVY_Hesaplanacak_Molekul.substring(ParantezKapamaIndeksObject[ParantezIndeks],ParantezKapamaIndeksObject[ParantezIndeks]+1));}
            if (RVY_Mu[0].equals("False")){CarpmaDegerObject[ParantezIndeks]=-1;}
        }
        //Parenthesised groups and their multipliers are blanked out of the main formula
        for(int Arm=1; Arm <= RVY_Hesaplanacak_Molekul.length() & !RinV_Olustu_mu.equals("True");++Arm)
        {
            for(int Bm=1;Bm<=int_RinV; ++Bm)
            {
                Ma_t=String.valueOf(CarpmaDegerObject[Bm]).toString().trim();
                if(CarpmaDegerObject[Bm]==-1) Ma_t="";
                if(Arm>= ParantezAcmaIndeksObject[Bm] && Arm<=ParantezKapamaIndeksObject[Bm]+Ma_t.length())
                    RamVeHesaplanacakMolekulObject[Arm]= "";
            }
        }
        for(int Indice=1;Indice <= RVY_Hesaplanacak_Molekul.length() & !RinV_Olustu_mu.equals("True");++Indice) ArananSonuc=ArananSonuc+RamVeHesaplanacakMolekulObject[Indice];

        AramaMolekuluObject[0]=ArananSonuc;
        CarpmaDegerObject[0]=1;
        for(int IndiceKentli=1;IndiceKentli <= int_RinV & !RinV_Olustu_mu.equals("True");++IndiceKentli){if(CarpmaDegerObject[IndiceKentli]==-1) CarpmaDegerObject[IndiceKentli]=1;}
        for(int GrupIndeks=0; GrupIndeks <= int_RinV & !RinV_Olustu_mu.equals("True");++GrupIndeks)
        {
            //Karşılaştırma için sona iki bosluk karakteri ekledik.
            AramaAnalizIleKarakterlerKarsilastirildi=AramaMolekuluObject[GrupIndeks]+"  ";
            double GrupKutlesi=0.0;
            for(int IndiceEfendi=1; IndiceEfendi<=AramaAnalizIleKarakterlerKarsilastirildi.length();++IndiceEfendi)
                {
                RamVeHesaplanacakMolekulObject[IndiceEfendi]=AramaAnalizIleKarakterlerKarsilastirildi.substring(IndiceEfendi-1,IndiceEfendi);
                }
            for(int IndiceOzent=1; IndiceOzent<=AramaAnalizIleKarakterlerKarsilastirildi.length();++IndiceOzent)
            {
                String Bulundu="";
                //Two-letter element symbols
                for(int IndiceBosKale=1;IndiceBosKale<=103;++IndiceBosKale)
                {
                    if(new StringBuffer().append(RamVeHesaplanacakMolekulObject[IndiceOzent]).append(RamVeHesaplanacakMolekulObject[IndiceOzent+1]).toString().equals(RamVeElementIsimleriObject[IndiceBosKale]))
                    {
                        AramaString="S";
                        Bulundu="OK";
                        for(int Sira=0;Sira<2;++Sira)RVY_Mu[Sira]="False";
                        int AtomSayisi=0;
                        for(int Rakam=0;Rakam<=9;++Rakam){if(String.valueOf(Rakam).trim().equals(RamVeHesaplanacakMolekulObject[IndiceOzent+2])){RVY_Mu[0]="True";break;}else continue;}
                        for(int Rakam=0;Rakam<=9;++Rakam){if(String.valueOf(Rakam).trim().equals(RamVeHesaplanacakMolekulObject[IndiceOzent+3])){RVY_Mu[1]="True";break;}else continue;}
                        if (RVY_Mu[0].equals("True") && RVY_Mu[1].equals("True")){AtomSayisi=Integer.parseInt(new StringBuffer().append(RamVeHesaplanacakMolekulObject[IndiceOzent+2]).append(RamVeHesaplanacakMolekulObject[IndiceOzent+3]).toString());}
                        if (RVY_Mu[0].equals("True") && RVY_Mu[1].equals("False")){AtomSayisi=Integer.parseInt(RamVeHesaplanacakMolekulObject[IndiceOzent+2]);}
                        if (AtomSayisi==0){AtomSayisi=1;}
                        GrupKutlesi=GrupKutlesi+AtomSayisi*RamVeMoleculerObject[IndiceBosKale];
                        ++IndiceOzent;
                        break;
                    }
                    AramaString="N";
                }
                //Single-letter element symbols
                if(Bulundu!="OK"){for(int IndiceBosKale=1;IndiceBosKale<=103;++IndiceBosKale)
                {
                    if(RamVeHesaplanacakMolekulObject[IndiceOzent].equals(RamVeElementIsimleriObject[IndiceBosKale]))
                    {
                        TekHarfAramaString="S";
                        RVY_Mu[0]="False";
                        RVY_Mu[1]="False";
                        int AtomSayisi=0;
                        for(int Rakam=0;Rakam<=9;++Rakam){if(String.valueOf(Rakam).trim().equals(RamVeHesaplanacakMolekulObject[IndiceOzent+1])){RVY_Mu[0]="True";break;}else continue;}
                        for(int Rakam=0;Rakam<=9;++Rakam){if(String.valueOf(Rakam).trim().equals(RamVeHesaplanacakMolekulObject[IndiceOzent+2])){RVY_Mu[1]="True";break;}else continue;}
                        if (RVY_Mu[0].equals("True") && RVY_Mu[1].equals("True")){AtomSayisi=Integer.parseInt(new StringBuffer().append(RamVeHesaplanacakMolekulObject[IndiceOzent+1]).append(RamVeHesaplanacakMolekulObject[IndiceOzent+2]).toString());}
                        if (RVY_Mu[0].equals("True") && RVY_Mu[1].equals("False")){AtomSayisi=Integer.parseInt(RamVeHesaplanacakMolekulObject[IndiceOzent+1]);}
                        if (AtomSayisi==0){AtomSayisi=1;}
                        GrupKutlesi=GrupKutlesi+AtomSayisi*RamVeMoleculerObject[IndiceBosKale];
                        break;
                    }
                    TekHarfAramaString="N";
                }}
                String Karakter=RamVeHesaplanacakMolekulObject[IndiceOzent];
                if(Karakter.equals(" ")||Karakter.equals("0")||Karakter.equals("1")||Karakter.equals("2")||Karakter.equals("3")||Karakter.equals("4")||Karakter.equals("5")||Karakter.equals("6")||Karakter.equals("7")||Karakter.equals("8")||Karakter.equals("9"))
                {
                    AramaString="N";
                    TekHarfAramaString="S";
                }
                else
                {
                    //Neither a one- nor a two-letter symbol matched
                    if((AramaString+TekHarfAramaString).equals("NN"))
                    {
                        RinV_Olustu_mu = "True";
                    }
                }
            }
            Kat_Sayi_Al=Kat_Sayi_Al+GrupKutlesi*CarpmaDegerObject[GrupIndeks];
        }
        if(RinV_Olustu_mu.equals("False"))
        {
            String ArananSonuc_CM=Double.toString(Kat_Sayi_Al+KatSayi);
            ScrollingTextCanvas.copyTextToBuffer();
            Rv1="\t"+AppData.molecularWeightLabels[Session.selectedIndex]+" "+ArananSonuc_CM+"(g/mol)"+ '\u000c';//Form feed
            Session.textLength = ((String)Rv1).length();
            ((String)Rv1).getChars(0, Session.textLength, AppData.outputChars, 0);
            AppData.outputChars[Session.textLength] = 12; //'ASCII 12' (Form Feed) karakterini sona ekliyoruz.
            Calculator.showPrompt(midletref, canvas_ref, 0, AppData.resultPrefixes[Session.selectedIndex]);
             return;
        }
        Output_cm="\tAn error occured...\u000c";
        ScrollingTextCanvas.copyTextToBuffer();
        Session.textLength = Output_cm.length();
        Output_cm.getChars(0, Session.textLength, AppData.outputChars, 0);
        AppData.outputChars[Session.textLength] = 12; //'ASCII 12' (Form Feed) karakterini sona ekliyoruz.
        Calculator.showPrompt(midletref, canvas_ref, 0, AppData.resultPrefixes[Session.selectedIndex]);
    }//Hesapla

    public final void paint(Graphics G)
    {
        
    }
}
