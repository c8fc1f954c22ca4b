/*
 * Data of the periodic table screen (MathCanvas): one entry per cell of the 18 x 9 grid, indexed
 * row * 18 + column as MathCanvas reads it. Rows 0-6 are the periods, with lanthanum and actinium
 * in column 2 of periods 6 and 7; rows 7 and 8 hold cerium to lutetium and thorium to lawrencium
 * in columns 3-16. Cells that hold no element (1-16, 20-29, 38-47, 117-128, 143-146, 161) keep
 * empty strings and zeros. The values are kept per property in atomic-number order, separated by
 * '|', and spread over the grid once when the class loads. Units are those of the labels that
 * MathCanvas prints: kelvin, g/cm^3 (gases at 0 C and 1 atm), kJ/mol, J/mol.K, cm^3/mol and
 * W/cm.K. Atomic volumes are molar mass over density, taking the liquid at its boiling point for
 * the gases. Atomic masses of elements with no stable isotope are the mass numbers of their
 * longest-lived isotopes. "N/A" marks a value that is not known.
 */
package SeldeNor;

/**
 * Holds only static state. Every array below is filled once by the static initializer when the
 * class is first used. The arrays are package-private and not final, so any code that writes to
 * them changes what every reader sees.
 */
final class ElementData {

    /**
     * 18 columns times 9 rows. Every per-cell array has this length, so valid indices run from 0
     * to 161.
     */
    static final int CELLS = 162;

    /**
     * Each String array holds "" in cells without an element and that element's field from the
     * matching property string otherwise, so no entry is null after loading.
     */
    static String[] names = new String[CELLS];
    /**
     * This is the same array object as LabelTable.entries, which is assigned this reference.
     * Changing a symbol here also changes the caption there.
     */
    static String[] symbols = new String[CELLS];
    /**
     * Stays 0, the int default, in empty cells. Element cells get 1 to 109 from the loop over
     * CELL_OF; for example, cell 17 gets 2.
     */
    static int[] atomicNumbers = new int[CELLS];
    /**
     * Holds the full category name decoded from the one-letter codes of CATEGORY, such as "Noble
     * gas", and "" in empty cells.
     */
    static String[] categories = new String[CELLS];
    /**
     * Stays 0.0 in empty cells. Element cells get their parsed MASSES field; for example, cell 0
     * gets 1.008.
     */
    static double[] atomicMasses = new double[CELLS];
    static String[] meltingPoints = new String[CELLS];
    static String[] boilingPoints = new String[CELLS];
    static String[] configurations = new String[CELLS];
    static String[] oxidationStates = new String[CELLS];
    /**
     * Holds the structure name decoded from STRUCTURE. The code '-' yields "N/A", while empty
     * cells keep "".
     */
    static String[] crystalStructures = new String[CELLS];
    static String[] electronegativities = new String[CELLS];
    static String[] densities = new String[CELLS];
    static String[] ionizationEnergies = new String[CELLS];
    static String[] specificHeats = new String[CELLS];
    static String[] atomicVolumes = new String[CELLS];
    static String[] fusionHeats = new String[CELLS];
    static String[] vaporizationHeats = new String[CELLS];
    static String[] thermalConductivities = new String[CELLS];

    /** Grid cell of each element, by atomic number - 1. */
    private static final int[] CELL_OF = {
        0, 17, 18, 19, 30, 31, 32, 33, 34, 35, 36, 37, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 58,
        59, 60, 61, 62, 63, 64, 65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81,
        82, 83, 84, 85, 86, 87, 88, 89, 90, 91, 92, 129, 130, 131, 132, 133, 134, 135, 136, 137,
        138, 139, 140, 141, 142, 93, 94, 95, 96, 97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107,
        108, 109, 110, 147, 148, 149, 150, 151, 152, 153, 154, 155, 156, 157, 158, 159, 160, 111,
        112, 113, 114, 115, 116
    };

    /**
     * A code's position here is its index into CATEGORY_NAMES, so the two must keep the same
     * order: 'N' at 0 gives "Nonmetal" and 'C' at 9 gives "Actinide". Every letter of CATEGORY
     * must appear here, because indexOf returns -1 otherwise and the array lookup then throws
     * during class loading.
     */
    private static final String CATEGORY_CODES = "NGAEMXTPLC";

    private static final String[] CATEGORY_NAMES = {"Nonmetal", "Noble gas", "Alkali metal",
            "Alkaline earth metal", "Metalloid", "Halogen", "Transition metal",
            "Post-transition metal", "Lanthanide", "Actinide"};

    /** Category of each element, one code of CATEGORY_CODES per atomic number. */
    private static final String CATEGORY = "NGAEMNNNXGAEPMNNXGAETTTTTTTTTTPMMNXGAETTTTTTTTTTPPMMXG"
            + "AELLLLLLLLLLLLLLLTTTTTTTTTPPPPXGAECCCCCCCCCCCCCCCTTTTTT";

    /**
     * Parallel to STRUCTURE_NAMES in the same way: 'B' at 0 is "Cubic body centered" and '-' at 9
     * is "N/A". A letter of STRUCTURE that is missing here makes loading throw.
     */
    private static final String STRUCTURE_CODES = "BFHCDROMT-";

    private static final String[] STRUCTURE_NAMES = {"Cubic body centered", "Cubic face centered",
            "Hexagonal", "Cubic", "Cubic (diamond)", "Rhombohedral", "Orthorhombic", "Monoclinic",
            "Tetragonal", "N/A"};

    /** Crystal structure of each element, one code of STRUCTURE_CODES per atomic number. */
    private static final String STRUCTURE = "HHBHRHHCCFBHFDMOOFBFHHBBCBHFFHODRHOFBFHHBBHHFFFHTTRHOF"
            + "BBHFHHHRBHHHHHHFHHBBHHFFFRHFRC-FBBFFTOOMHHHHF----------";

    /**
     * Each property string below lists one field per atomic number from 1 to 109, with '|' used
     * only as the separator and none at the end. spread reads exactly CELL_OF.length fields,
     * ignores any extra ones, and throws if there are fewer.
     */
    private static final String SYMBOLS =
            "H|He|Li|Be|B|C|N|O|F|Ne|Na|Mg|Al|Si|P|S|Cl|Ar|K|Ca|Sc|Ti|V|Cr|Mn|Fe|Co|Ni|Cu|Zn|Ga|Ge|"
            + "As|Se|Br|Kr|Rb|Sr|Y|Zr|Nb|Mo|Tc|Ru|Rh|Pd|Ag|Cd|In|Sn|Sb|Te|I|Xe|Cs|Ba|La|Ce|Pr|Nd|Pm|Sm|"
            + "Eu|Gd|Tb|Dy|Ho|Er|Tm|Yb|Lu|Hf|Ta|W|Re|Os|Ir|Pt|Au|Hg|Tl|Pb|Bi|Po|At|Rn|Fr|Ra|Ac|Th|Pa|U|"
            + "Np|Pu|Am|Cm|Bk|Cf|Es|Fm|Md|No|Lr|Rf|Db|Sg|Bh|Hs|Mt";

    private static final String NAMES =
            "Hydrogen|Helium|Lithium|Beryllium|Boron|Carbon|Nitrogen|Oxygen|Fluorine|Neon|Sodium|"
            + "Magnesium|Aluminium|Silicon|Phosphorus|Sulfur|Chlorine|Argon|Potassium|Calcium|Scandium|"
            + "Titanium|Vanadium|Chromium|Manganese|Iron|Cobalt|Nickel|Copper|Zinc|Gallium|Germanium|"
            + "Arsenic|Selenium|Bromine|Krypton|Rubidium|Strontium|Yttrium|Zirconium|Niobium|"
            + "Molybdenum|Technetium|Ruthenium|Rhodium|Palladium|Silver|Cadmium|Indium|Tin|Antimony|"
            + "Tellurium|Iodine|Xenon|Caesium|Barium|Lanthanum|Cerium|Praseodymium|Neodymium|"
            + "Promethium|Samarium|Europium|Gadolinium|Terbium|Dysprosium|Holmium|Erbium|Thulium|"
            + "Ytterbium|Lutetium|Hafnium|Tantalum|Tungsten|Rhenium|Osmium|Iridium|Platinum|Gold|"
            + "Mercury|Thallium|Lead|Bismuth|Polonium|Astatine|Radon|Francium|Radium|Actinium|Thorium|"
            + "Protactinium|Uranium|Neptunium|Plutonium|Americium|Curium|Berkelium|Californium|"
            + "Einsteinium|Fermium|Mendelevium|Nobelium|Lawrencium|Rutherfordium|Dubnium|Seaborgium|"
            + "Bohrium|Hassium|Meitnerium";

    /**
     * Unlike the other property strings, these fields are parsed with Double.parseDouble, so each
     * must be a number and "N/A" is not allowed. Whole mass numbers such as "98" become 98.0.
     */
    private static final String MASSES =
            "1.008|4.0026|6.94|9.0122|10.81|12.011|14.007|15.999|18.998|20.180|22.990|24.305|26.982|"
            + "28.085|30.974|32.06|35.45|39.948|39.098|40.078|44.956|47.867|50.942|51.996|54.938|"
            + "55.845|58.933|58.693|63.546|65.38|69.723|72.630|74.922|78.971|79.904|83.798|85.468|"
            + "87.62|88.906|91.224|92.906|95.95|98|101.07|102.91|106.42|107.87|112.41|114.82|118.71|"
            + "121.76|127.60|126.90|131.29|132.91|137.33|138.91|140.12|140.91|144.24|145|150.36|151.96|"
            + "157.25|158.93|162.50|164.93|167.26|168.93|173.05|174.97|178.49|180.95|183.84|186.21|"
            + "190.23|192.22|195.08|196.97|200.59|204.38|207.2|208.98|209|210|222|223|226|227|232.04|"
            + "231.04|238.03|237|244|243|247|247|251|252|257|258|259|262|267|268|269|270|269|278";

    private static final String MELTING_POINTS =
            "14.01|0.95|453.65|1560|2349|3823|63.15|54.36|53.48|24.56|370.87|923|933.47|1687|317.3|"
            + "388.36|171.6|83.80|336.53|1115|1814|1941|2183|2180|1519|1811|1768|1728|1357.77|692.68|"
            + "302.91|1211.40|1090|494|265.8|115.79|312.46|1050|1799|2128|2750|2896|2430|2607|2237|"
            + "1828.05|1234.93|594.22|429.75|505.08|903.78|722.66|386.85|161.4|301.59|1000|1193|1068|"
            + "1208|1297|1315|1345|1099|1585|1629|1680|1734|1802|1818|1097|1925|2506|3290|3695|3459|"
            + "3306|2719|2041.4|1337.33|234.32|577|600.61|544.7|527|575|202|300|973|1323|2023|1841|"
            + "1405.3|912|912.5|1449|1613|1259|1173|1133|N/A|N/A|N/A|N/A|N/A|N/A|N/A|N/A|N/A|N/A";

    private static final String BOILING_POINTS =
            "20.28|4.22|1603|2742|4200|4098|77.36|90.20|85.03|27.07|1156.1|1363|2792|3538|553.7|"
            + "717.8|239.11|87.30|1032|1757|3109|3560|3680|2944|2334|3134|3200|3003|2835|1180|2673|"
            + "3106|887|958|332.0|119.93|961|1655|3609|4682|5017|4912|4538|4423|3968|3236|2435|1040|"
            + "2345|2875|1908|1261|457.4|165.03|944|2118|3737|3716|3403|3347|3273|2173|1802|3546|3396|"
            + "2840|2873|3141|2223|1469|3675|4876|5731|6203|5869|5285|4403|4098|3243|629.88|1746|2022|"
            + "1837|1235|610|211.3|950|2010|3471|5061|4300|4404|4447|3505|2880|3383|2900|N/A|N/A|N/A|"
            + "N/A|N/A|N/A|N/A|N/A|N/A|N/A|N/A|N/A";

    private static final String CONFIGURATIONS =
            "1s1|1s2|[He] 2s1|[He] 2s2|[He] 2s2 2p1|[He] 2s2 2p2|[He] 2s2 2p3|[He] 2s2 2p4|"
            + "[He] 2s2 2p5|[He] 2s2 2p6|[Ne] 3s1|[Ne] 3s2|[Ne] 3s2 3p1|[Ne] 3s2 3p2|[Ne] 3s2 3p3|"
            + "[Ne] 3s2 3p4|[Ne] 3s2 3p5|[Ne] 3s2 3p6|[Ar] 4s1|[Ar] 4s2|[Ar] 3d1 4s2|[Ar] 3d2 4s2|"
            + "[Ar] 3d3 4s2|[Ar] 3d5 4s1|[Ar] 3d5 4s2|[Ar] 3d6 4s2|[Ar] 3d7 4s2|[Ar] 3d8 4s2|"
            + "[Ar] 3d10 4s1|[Ar] 3d10 4s2|[Ar] 3d10 4s2 4p1|[Ar] 3d10 4s2 4p2|[Ar] 3d10 4s2 4p3|"
            + "[Ar] 3d10 4s2 4p4|[Ar] 3d10 4s2 4p5|[Ar] 3d10 4s2 4p6|[Kr] 5s1|[Kr] 5s2|[Kr] 4d1 5s2|"
            + "[Kr] 4d2 5s2|[Kr] 4d4 5s1|[Kr] 4d5 5s1|[Kr] 4d5 5s2|[Kr] 4d7 5s1|[Kr] 4d8 5s1|[Kr] 4d10|"
            + "[Kr] 4d10 5s1|[Kr] 4d10 5s2|[Kr] 4d10 5s2 5p1|[Kr] 4d10 5s2 5p2|[Kr] 4d10 5s2 5p3|"
            + "[Kr] 4d10 5s2 5p4|[Kr] 4d10 5s2 5p5|[Kr] 4d10 5s2 5p6|[Xe] 6s1|[Xe] 6s2|[Xe] 5d1 6s2|"
            + "[Xe] 4f1 5d1 6s2|[Xe] 4f3 6s2|[Xe] 4f4 6s2|[Xe] 4f5 6s2|[Xe] 4f6 6s2|[Xe] 4f7 6s2|"
            + "[Xe] 4f7 5d1 6s2|[Xe] 4f9 6s2|[Xe] 4f10 6s2|[Xe] 4f11 6s2|[Xe] 4f12 6s2|[Xe] 4f13 6s2|"
            + "[Xe] 4f14 6s2|[Xe] 4f14 5d1 6s2|[Xe] 4f14 5d2 6s2|[Xe] 4f14 5d3 6s2|[Xe] 4f14 5d4 6s2|"
            + "[Xe] 4f14 5d5 6s2|[Xe] 4f14 5d6 6s2|[Xe] 4f14 5d7 6s2|[Xe] 4f14 5d9 6s1|"
            + "[Xe] 4f14 5d10 6s1|[Xe] 4f14 5d10 6s2|[Xe] 4f14 5d10 6s2 6p1|[Xe] 4f14 5d10 6s2 6p2|"
            + "[Xe] 4f14 5d10 6s2 6p3|[Xe] 4f14 5d10 6s2 6p4|[Xe] 4f14 5d10 6s2 6p5|"
            + "[Xe] 4f14 5d10 6s2 6p6|[Rn] 7s1|[Rn] 7s2|[Rn] 6d1 7s2|[Rn] 6d2 7s2|[Rn] 5f2 6d1 7s2|"
            + "[Rn] 5f3 6d1 7s2|[Rn] 5f4 6d1 7s2|[Rn] 5f6 7s2|[Rn] 5f7 7s2|[Rn] 5f7 6d1 7s2|"
            + "[Rn] 5f9 7s2|[Rn] 5f10 7s2|[Rn] 5f11 7s2|[Rn] 5f12 7s2|[Rn] 5f13 7s2|[Rn] 5f14 7s2|"
            + "[Rn] 5f14 7s2 7p1|[Rn] 5f14 6d2 7s2|[Rn] 5f14 6d3 7s2|[Rn] 5f14 6d4 7s2|"
            + "[Rn] 5f14 6d5 7s2|[Rn] 5f14 6d6 7s2|[Rn] 5f14 6d7 7s2";

    /**
     * Fields here can be comma lists such as "+4, +2, -4" for carbon. Only '|' splits fields, so
     * the whole list stays in one cell.
     */
    private static final String OXIDATION_STATES =
            "+1, -1|0|+1|+2|+3|+4, +2, -4|+5, +4, +3, +2, +1, -3|-2|-1|0|+1|+2|+3|+4, -4|+5, +3, -3|"
            + "+6, +4, -2|+7, +5, +3, +1, -1|0|+1|+2|+3|+4, +3, +2|+5, +4, +3, +2|+6, +3, +2|"
            + "+7, +6, +4, +3, +2|+3, +2|+3, +2|+3, +2|+2, +1|+2|+3|+4, +2|+5, +3, -3|+6, +4, -2|"
            + "+7, +5, +3, +1, -1|0|+1|+2|+3|+4|+5, +3|+6, +5, +4, +3, +2|+7, +6, +4|"
            + "+8, +6, +4, +3, +2|+4, +3, +2, +1|+4, +2|+1|+2|+3|+4, +2|+5, +3, -3|+6, +4, -2|"
            + "+7, +5, +1, -1|0|+1|+2|+3|+4, +3|+4, +3|+3|+3|+3, +2|+3, +2|+3|+4, +3|+3|+3|+3|+3, +2|"
            + "+3, +2|+3|+4|+5|+6, +5, +4, +3, +2|+7, +6, +4, +2, -1|+8, +6, +4, +3, +2|"
            + "+6, +4, +3, +2, +1|+4, +2|+3, +1|+2, +1|+3, +1|+4, +2|+5, +3|+6, +4, +2, -2|"
            + "+7, +5, +3, +1, -1|0|+1|+2|+3|+4|+5, +4|+6, +5, +4, +3|+6, +5, +4, +3|+6, +5, +4, +3|"
            + "+6, +5, +4, +3|+4, +3|+4, +3|+4, +3, +2|+3, +2|+3, +2|+3, +2|+3, +2|+3|+4|+5|+6|+7|+8|"
            + "N/A";

    /**
     * "N/A" stands where no value is given, as for helium, neon and argon and for the elements at
     * the end of the list.
     */
    private static final String ELECTRONEGATIVITIES =
            "2.20|N/A|0.98|1.57|2.04|2.55|3.04|3.44|3.98|N/A|0.93|1.31|1.61|1.90|2.19|2.58|3.16|N/A|"
            + "0.82|1.00|1.36|1.54|1.63|1.66|1.55|1.83|1.88|1.91|1.90|1.65|1.81|2.01|2.18|2.55|2.96|"
            + "3.00|0.82|0.95|1.22|1.33|1.6|2.16|1.9|2.2|2.28|2.20|1.93|1.69|1.78|1.96|2.05|2.1|2.66|"
            + "2.6|0.79|0.89|1.10|1.12|1.13|1.14|1.13|1.17|1.2|1.20|1.2|1.22|1.23|1.24|1.25|1.1|1.27|"
            + "1.3|1.5|2.36|1.9|2.2|2.20|2.28|2.54|2.00|1.62|2.33|2.02|2.0|2.2|2.2|0.7|0.9|1.1|1.3|1.5|"
            + "1.38|1.36|1.28|1.3|1.3|1.3|1.3|1.3|1.3|1.3|1.3|1.3|N/A|N/A|N/A|N/A|N/A|N/A";

    private static final String DENSITIES =
            "0.0000899|0.0001785|0.534|1.85|2.34|2.267|0.0012506|0.001429|0.001696|0.0008999|0.971|"
            + "1.738|2.70|2.329|1.823|2.07|0.003214|0.001784|0.862|1.55|2.985|4.506|6.0|7.19|7.21|"
            + "7.874|8.90|8.908|8.96|7.14|5.91|5.323|5.727|4.81|3.1028|0.003749|1.532|2.64|4.472|6.52|"
            + "8.57|10.28|11|12.45|12.41|12.023|10.49|8.65|7.31|7.265|6.697|6.24|4.933|0.005894|1.93|"
            + "3.51|6.162|6.770|6.77|7.01|7.26|7.52|5.264|7.90|8.23|8.540|8.79|9.066|9.32|6.90|9.841|"
            + "13.31|16.69|19.25|21.02|22.59|22.56|21.45|19.3|13.534|11.85|11.34|9.78|9.196|N/A|"
            + "0.00973|N/A|5.5|10.07|11.7|15.37|19.1|20.45|19.816|12|13.51|14.78|15.1|8.84|N/A|N/A|N/A|"
            + "N/A|N/A|N/A|N/A|N/A|N/A|N/A";

    private static final String IONIZATION_ENERGIES =
            "1312.0|2372.3|520.2|899.5|800.6|1086.5|1402.3|1313.9|1681.0|2080.7|495.8|737.7|577.5|"
            + "786.5|1011.8|999.6|1251.2|1520.6|418.8|589.8|633.1|658.8|650.9|652.9|717.3|762.5|760.4|"
            + "737.1|745.5|906.4|578.8|762|947.0|941.0|1139.9|1350.8|403.0|549.5|600|640.1|652.1|684.3|"
            + "702|710.2|719.7|804.4|731.0|867.8|558.3|708.6|834|869.3|1008.4|1170.4|375.7|502.9|538.1|"
            + "534.4|527|533.1|540|544.5|547.1|593.4|565.8|573.0|581.0|589.3|596.7|603.4|523.5|658.5|"
            + "761|770|760|840|880|870|890.1|1007.1|589.4|715.6|703|812.1|899.0|1037|393|509.3|499|587|"
            + "568|597.6|604.5|584.7|578|581|601|608|619|627|635|642|N/A|N/A|N/A|N/A|N/A|N/A|N/A";

    private static final String SPECIFIC_HEATS =
            "28.836|20.786|24.86|16.443|11.087|8.517|29.124|29.378|31.304|20.786|28.230|24.869|"
            + "24.200|19.789|23.824|22.75|33.949|20.786|29.6|25.929|25.52|25.060|24.89|23.35|26.32|"
            + "25.10|24.81|26.07|24.440|25.470|25.86|23.222|24.64|25.363|75.69|20.786|31.060|26.4|"
            + "26.53|25.36|24.60|24.06|24.27|24.06|24.98|25.98|25.350|26.020|26.74|27.112|25.23|25.73|"
            + "54.44|20.786|32.210|28.07|27.11|26.94|27.20|27.45|N/A|29.54|27.66|37.03|28.91|27.7|"
            + "27.15|28.12|27.03|26.74|26.86|25.73|25.36|24.27|25.48|24.7|25.10|25.86|25.418|27.983|"
            + "26.32|26.650|25.52|26.4|N/A|20.786|N/A|N/A|27.2|26.230|N/A|27.665|29.46|35.5|N/A|N/A|"
            + "N/A|N/A|N/A|N/A|N/A|N/A|N/A|N/A|N/A|N/A|N/A|N/A|N/A";

    /**
     * Worked check of the header's rule: lithium gives 6.94 / 0.534 = 13.0, and iron gives 55.845
     * / 7.874 = 7.09, matching their fields here. Nothing in this class computes these values;
     * they are stored as text.
     */
    private static final String ATOMIC_VOLUMES =
            "14.2|32.0|13.0|4.87|4.62|5.30|17.3|14.0|12.6|16.7|23.7|14.0|9.99|12.1|17.0|15.5|22.7|"
            + "28.6|45.4|25.9|15.1|10.6|8.49|7.23|7.62|7.09|6.62|6.59|7.09|9.16|11.8|13.6|13.1|16.4|"
            + "25.8|34.7|55.8|33.2|19.9|14.0|10.8|9.33|8.91|8.12|8.29|8.85|10.3|13.0|15.7|16.3|18.2|"
            + "20.4|25.7|44.6|68.9|39.1|22.5|20.7|20.8|20.6|20.0|20.0|28.9|19.9|19.3|19.0|18.8|18.4|"
            + "18.1|25.1|17.8|13.4|10.8|9.55|8.86|8.42|8.52|9.09|10.2|14.8|17.2|18.3|21.4|22.7|N/A|"
            + "50.5|N/A|41.1|22.5|19.8|15.0|12.5|11.6|12.3|20.2|18.3|16.7|16.6|28.5|N/A|N/A|N/A|N/A|"
            + "N/A|N/A|N/A|N/A|N/A|N/A";

    private static final String FUSION_HEATS =
            "0.117|0.0138|3.00|12.2|50.2|117|0.72|0.444|0.51|0.335|2.60|8.48|10.71|50.21|0.66|1.727|"
            + "6.406|1.18|2.33|8.54|14.1|14.15|21.5|21.0|12.91|13.81|16.06|17.48|13.26|7.32|5.59|36.94|"
            + "24.44|6.69|10.571|1.64|2.19|7.43|11.42|14|30|37.48|33.29|38.59|26.59|16.74|11.28|6.21|"
            + "3.281|7.03|19.79|17.49|15.52|2.27|2.09|7.12|6.20|5.46|6.89|7.14|7.7|8.62|9.21|10.05|"
            + "10.15|11.06|17.0|19.90|16.84|7.66|22|27.2|36.57|52.31|60.43|57.85|41.12|22.17|12.55|"
            + "2.29|4.14|4.77|11.30|13|N/A|3.247|N/A|8.5|14|13.81|12.34|9.14|3.20|2.82|14.39|15|N/A|"
            + "N/A|N/A|N/A|N/A|N/A|N/A|N/A|N/A|N/A|N/A|N/A|N/A";

    private static final String VAPORIZATION_HEATS =
            "0.904|0.0829|136|292|508|715|5.57|6.82|6.62|1.71|97.42|128|284|359|12.4|45|20.41|6.53|"
            + "76.9|154.7|332.7|425|444|339.5|221|340|377|379|300.4|115|256|334|34.76|95.48|29.96|9.08|"
            + "75.77|141|365|591|689.9|598|585.2|619|493|358|254|99.87|231.8|296.1|193.43|114.1|41.57|"
            + "12.64|63.9|142|400|398|331|289|289|192|176|301.3|293|280|251|280|247|159|414|648|753|"
            + "806.7|704|738|564|510|342|59.11|165|179.5|179|102.91|N/A|18.10|N/A|113|400|514|481|"
            + "417.1|336|333.5|238.5|N/A|N/A|N/A|N/A|N/A|N/A|N/A|N/A|N/A|N/A|N/A|N/A|N/A|N/A";

    private static final String THERMAL_CONDUCTIVITIES =
            "0.001805|0.001513|0.847|2.00|0.274|1.29|0.0002583|0.0002658|0.000277|0.000491|1.42|1.56|"
            + "2.37|1.49|0.00236|0.00205|0.000089|0.0001772|1.025|2.01|0.158|0.219|0.307|0.939|0.0781|"
            + "0.802|1.00|0.907|4.01|1.16|0.406|0.602|0.502|0.0052|0.00122|0.0000943|0.582|0.354|0.172|"
            + "0.227|0.537|1.38|0.506|1.17|1.50|0.718|4.29|0.968|0.818|0.666|0.243|0.0235|0.00449|"
            + "0.0000565|0.359|0.184|0.134|0.113|0.125|0.165|0.179|0.133|0.139|0.106|0.111|0.107|0.162|"
            + "0.145|0.169|0.385|0.164|0.230|0.575|1.73|0.479|0.876|1.47|0.716|3.18|0.0830|0.461|0.353|"
            + "0.0797|0.20|N/A|0.0000361|N/A|0.186|0.12|0.540|0.47|0.275|0.063|0.0674|0.10|N/A|N/A|N/A|"
            + "N/A|N/A|N/A|N/A|N/A|N/A|N/A|N/A|N/A|N/A|N/A";

    static {
        // Every cell first gets "" so that empty cells read as an empty string rather than null.
        // This loop must run before the spread calls, which overwrite only element cells; run
        // after them, it would wipe their data.
        for (int i = 0; i < CELLS; i++) {
            names[i] = "";
            symbols[i] = "";
            categories[i] = "";
            meltingPoints[i] = "";
            boilingPoints[i] = "";
            configurations[i] = "";
            oxidationStates[i] = "";
            crystalStructures[i] = "";
            electronegativities[i] = "";
            densities[i] = "";
            ionizationEnergies[i] = "";
            specificHeats[i] = "";
            atomicVolumes[i] = "";
            fusionHeats[i] = "";
            vaporizationHeats[i] = "";
            thermalConductivities[i] = "";
        }
        // Each call fills a different array from its own property string, so the order of these
        // calls among themselves does not matter.
        spread(SYMBOLS, symbols);
        spread(NAMES, names);
        spread(MELTING_POINTS, meltingPoints);
        spread(BOILING_POINTS, boilingPoints);
        spread(CONFIGURATIONS, configurations);
        spread(OXIDATION_STATES, oxidationStates);
        spread(ELECTRONEGATIVITIES, electronegativities);
        spread(DENSITIES, densities);
        spread(IONIZATION_ENERGIES, ionizationEnergies);
        spread(SPECIFIC_HEATS, specificHeats);
        spread(ATOMIC_VOLUMES, atomicVolumes);
        spread(FUSION_HEATS, fusionHeats);
        spread(VAPORIZATION_HEATS, vaporizationHeats);
        spread(THERMAL_CONDUCTIVITIES, thermalConductivities);
        // Masses are split into a scratch String array first because atomicMasses holds doubles.
        // They are parsed one by one in the loop below.
        String[] masses = new String[CELLS];
        spread(MASSES, masses);
        // z is the atomic number, from 1 to 109. CELL_OF[z - 1] and the (z - 1)-th letters of
        // CATEGORY and STRUCTURE all belong to the same element.
        for (int z = 1; z <= CELL_OF.length; z++) {
            int cell = CELL_OF[z - 1];
            // For example, at z = 57 (lanthanum), CELL_OF[56] is 92, which is row 5 column 2 (5 *
            // 18 + 2), so atomicNumbers[92] becomes 57.
            atomicNumbers[cell] = z;
            // Here masses[cell] was filled by spread through the same CELL_OF mapping, so the
            // field matches this z. For z = 1, "1.008" becomes atomicMasses[0] = 1.008.
            atomicMasses[cell] = Double.parseDouble(masses[cell]);
            // For z = 2 the letter is 'G', which sits at position 1 of CATEGORY_CODES, so cell 17
            // gets "Noble gas".
            categories[cell] = CATEGORY_NAMES[CATEGORY_CODES.indexOf(CATEGORY.charAt(z - 1))];
            // For z = 1 the letter 'H' sits at position 2 of STRUCTURE_CODES, which gives
            // "Hexagonal". A '-' gives "N/A".
            crystalStructures[cell] = STRUCTURE_NAMES[STRUCTURE_CODES.indexOf(STRUCTURE.charAt(z - 1))];
        }
    }

    /** Puts the k-th '|'-separated field of data into the cell of atomic number k + 1. */
    private static void spread(String data, String[] target) {
        // start marks where the current field begins. z counts fields and also indexes CELL_OF, so
        // the k-th field lands in the cell of atomic number k + 1.
        int start = 0;
        int z = 0;
        // Runs exactly CELL_OF.length times, however many fields data holds.
        while (z < CELL_OF.length) {
            // Trace on "H|He|...": the first search finds '|' at 1, so cell 0 gets "H" and start
            // moves to 2. The next search finds '|' at 4, so cell 17 gets "He".
            int end = data.indexOf('|', start);
            // The last field has no '|' after it, so it runs to the end of data. If data had run
            // out earlier, start would already be past the end and substring would throw.
            if (end < 0) {
                end = data.length();
            }
            target[CELL_OF[z]] = data.substring(start, end);
            // Skips the separator. Two adjacent '|' would give that element an empty field "".
            start = end + 1;
            z++;
        }
    }
}
