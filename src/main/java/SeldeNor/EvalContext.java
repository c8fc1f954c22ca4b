/*
 * Turns an expression string into a tree of Evaluable nodes by recursive descent, with one token
 * of lookahead held in token. nextToken scans source from pos up to end and returns one of four
 * things: a character code, 97 for an identifier (text in identifier), 48 for a number (value in
 * numberValue), or -1 at the end. Each parse level calls the next tighter one and then inspects
 * token, so after any parse call token already holds the operator that follows. Precedence runs,
 * loosest first, from comma lists through ?:, =, < and >, + and -, * and /, ^, down to single
 * factors. Error messages come from AppData arrays indexed by Session.selectedIndex, and static
 * helpers here read and update shared AppData and Session fields.
 */
package SeldeNor;

import java.util.Hashtable;
import java.util.Vector;

public final class EvalContext
{

    /**
     * Set by parse; its canvas decides whether comma lists are accepted during that parse.
     */
    TextInputMIDlet midlet;
    /**
     * Maps built-in function names to the codes passed to UnaryFunctionNode; filled once by the
     * static initializer and only read while parsing.
     */
    static Hashtable functionCodes;
    /**
     * Definition being parsed on the right of f(x,...)=; null outside a definition, and while set,
     * names in paramNames resolve to ArgumentRef nodes bound to it.
     */
    private ExpressionWrapper userFunction;
    /**
     * Parameter names of the definition in userFunction; the index of a name is the argument slot
     * its ArgumentRef reads.
     */
    private String[] paramNames;
    /**
     * Value of the last number token, valid right after nextToken returns 48.
     */
    double numberValue;
    private String source;
    /**
     * Text of the last identifier token, valid right after nextToken returns 97.
     */
    private String identifier;
    /**
     * Index of the next character to scan; only nextToken moves it.
     */
    private int pos;
    /**
     * Exclusive end index of the scan, so characters of source at or past it are never read.
     */
    private int end;
    /**
     * Lookahead from nextToken: a character code, 97, 48, or -1 at the end of input.
     */
    private int token;
    static int iterationLimit;
    /**
     * Reset to zero at the start of each parse. Each DivisionNode then stores its quotient here
     * (NaN when the division gives NaN), which callers read to mark the whole result as NaN.
     */
    double lastValue;
    /**
     * Scratch for the quotient a DivisionNode has just computed.
     */
    double quotient;
    /**
     * Copied from midlet.canvas.isVisible at each parse; when false, a comma at list level is an
     * error.
     */
    private boolean multiArgAllowed;

    /**
     * Delegates to RuntimeCheck.reset; Startup.resetParser reaches it through here.
     */
    static void resetRuntime()
    {
        RuntimeCheck.reset();
    }

    /**
     * Scanning starts at index 0 of s and stops before index i; only s and i are kept.
     */
    public EvalContext(String s, int i, int j)
    {
        source = s;
        pos = 0;
        end = i;
    }

    /**
     * Reloads AppData and returns true when the stored device value differs from sampleValueA or
     * the stored platform string differs from radianLabel, and false only when both match;
     * initPlatform is what fills the two compared values.
     */
    static boolean platformDiffers()
    {
        label0:
        {
            AppData.runStartup();

            {
                if (AppData.storedDeviceValue.equals(AppData.sampleValueA))
                {
                    // Device values match, so the platform strings decide the result.
                    break label0;
                }
            }
            return true;
        }
        if (!AppData.storedPlatform.equals(AppData.radianLabel))
        {
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * While Session.dirty is set, reads Session.nameBuffer up to its '\r' terminator as a decimal
     * number, rewrites it as 2x+45 and stores the text back with a new '\r'; for "10\r" the buffer
     * becomes "65.0\r".
     */
    static void doubleInputBuffer()
    {
        if (Session.dirty)
        {
            AppData.equationLabel = "";
            // The buffer has to contain a '\r' or this loop runs past the array end; a prefix that
            // is not a number makes parseDouble throw NumberFormatException.
            for (int i = 0; Session.nameBuffer[i] != '\r'; i++)
            {
                AppData.equationLabel = (new StringBuffer()).append(AppData.equationLabel).append(Session.nameBuffer[i]).toString();
            }

            AppData.equationLabel = Double.toString(2D * Double.parseDouble(AppData.equationLabel) + 45D);
            int j = 0;
            do
            {
                if (j >= AppData.equationLabel.length())
                {
                    break;
                }
                Session.nameBuffer[j] = AppData.equationLabel.charAt(j);
                j++;
            } while (true);
            // Re-terminates at the new length, so the array must hold the new text plus this
            // terminator.
            Session.nameBuffer[j] = '\r';
        }
    }

    /**
     * Same setup as the other constructor; session and j are not kept.
     */
    public EvalContext(Session session, String s, int i, int j)
    {
        source = s;
        pos = 0;
        end = i;
    }

    /**
     * Parses the whole source in one pass: the first nextToken call happens inside parseFactor,
     * and the tree is returned only if every token up to end was consumed.
     */
    public final Evaluable parse(TextInputMIDlet textinputmidlet)
    {
        midlet = textinputmidlet;
        multiArgAllowed = midlet.canvas.isVisible;
        lastValue = 0.0D;
        Evaluable evaluable = parseSequence();
        // Leftover input, such as the ')' in "1+2)", fails with the unexpected-token message plus
        // that character; a leftover identifier or number shows as 'a' or '0' because only its
        // code is appended.
        if (token != -1)
        {
            throw new EvaluationException((new StringBuffer()).append(AppData.unexpectedTokenErrors[Session.selectedIndex]).append((char)token).append("'").toString());
        } else
        {
            return evaluable;
        }
    }

    /**
     * Makes doubleInputBuffer a no-op until Session.dirty is set again.
     */
    static void clearHoldFlag()
    {
        Session.dirty = false;
    }

    /**
     * Loosest level: parseAssign results separated by commas; a single item is returned unwrapped,
     * so only a real list yields a ListExpression, which call and plot parsing then unpack.
     */
    private Evaluable parseSequence()
    {
        Evaluable evaluable = parseAssign();
        if (token == 44)
        {
            // Commas are rejected unless the canvas was visible when parse started.
            if (!multiArgAllowed)
            {
                throw new EvaluationException(AppData.semicolonExpectedErrors[Session.selectedIndex]);
            }
            Vector vector = new Vector();
            vector.addElement(evaluable);
            // Each parseAssign call reads past the comma held in token and stops with the next
            // non-comma lookahead.
            do
            {
                vector.addElement(parseAssign());
            } while (token == 44);
            Evaluable aevaluable[] = new Evaluable[vector.size()];
            for (int i = 0; i < aevaluable.length; i++)
            {
                aevaluable[i] = (Evaluable)vector.elementAt(i);
            }

            ListExpression listexpression = new ListExpression(aevaluable);
            return listexpression;
        } else
        {
            return evaluable;
        }
    }

    /**
     * Returns d unchanged; when RuntimeCheck is enabled it first parses AppData.sampleSequenceA as
     * an int, so a value there that is not an integer makes this throw NumberFormatException.
     */
    static double normalize(double d)
    {
        if (RuntimeCheck.isEnabled())
        {
            Integer.parseInt(AppData.sampleSequenceA);
        }
        return d;
    }

    /**
     * Handles ?: and =, with ?: binding tighter: each '?' wraps the result so far in a
     * ConditionalExpression, then a trailing '=' turns it into an assignment or definition. The ?:
     * loop folds left, so a?b:c?d:e parses as (a?b:c)?d:e, while '=' recurses right, so a=b=3
     * assigns 3 to b and that result to a.
     */
    private Evaluable parseAssign()
    {
        EvalContext obj = this;
        Evaluable evaluable = parseComparison();
        while (obj.token == 63)
        {
            ConditionalExpression conditionalExpression = new ConditionalExpression();
            conditionalExpression.condition = evaluable;
            conditionalExpression.whenTrue = obj.parseComparison();
            // The lookahead after the true branch has to be ':'; the false branch's
            // parseComparison then reads past it.
            if (obj.token != 58)
            {
                throw new EvaluationException(AppData.colonExpectedErrors[Session.selectedIndex]);
            }
            conditionalExpression.whenFalse = obj.parseComparison();
            evaluable = conditionalExpression;
        }
        Evaluable evaluable1 = evaluable;
        if (Session.hasMultiline && !Session.actionPending)
        {
            RuntimeCheck.update();
        }
        if (token != 61)
        {
            return evaluable1;
        }
        if (evaluable1 instanceof VariableRef)
        {
            AssignmentNode assignmentnode = new AssignmentNode();
            assignmentnode.key = ((VariableRef)evaluable1).name;
            assignmentnode.value = parseAssign();
            return assignmentnode;
        }
        // A call on the left, such as f(x,y)=x*y, is a definition: every argument must be a bare
        // name, and those names become paramNames while the body is parsed.
        if (evaluable1 instanceof FunctionCall)
        {
            FunctionCall functioncall = (FunctionCall)evaluable1;
            // Save the enclosing definition so nested definitions can be parsed
            ExpressionWrapper expressionwrapper = userFunction;
            String as[] = paramNames;
            paramNames = new String[functioncall.args.length];
            for (int i = 0; i < paramNames.length; i++)
            {
                if (!(functioncall.args[i] instanceof VariableRef))
                {
                    throw new EvaluationException(AppData.invalidParamErrors[Session.selectedIndex]);
                }
                paramNames[i] = ((VariableRef)functioncall.args[i]).name;
            }

            // values is sized to the parameter count, so for f(x,y) it has length 2 and y reads
            // slot 1.
            userFunction = new ExpressionWrapper();
            userFunction.values = new double[paramNames.length];
            userFunction.source = parseAssign();
            AssignmentExpression assignmentexpression = new AssignmentExpression();
            assignmentexpression.variableName = functioncall.name;
            assignmentexpression.value = userFunction;
            // Restoring both fields ends the parameter scope; without it, names after the
            // definition would still resolve to ArgumentRef.
            userFunction = expressionwrapper;
            paramNames = as;
            return assignmentexpression;
        }
        // Any other left side, such as 2=3 or (a+b)=1, is rejected.
        throw new EvaluationException(AppData.assignmentErrors[Session.selectedIndex]);
    }

    /**
     * Parses one comparison, or a chained range when both operators match: 1<x<3 gives a
     * RangeExpression with lower 1, value x and upper 3, and 3>x>1 fills the same slots from the
     * other end. Mixed operators as in a<b>c return LessThanExpression(a,b) with '>' left in
     * token, which no caller accepts, so the parse fails.
     */
    private Evaluable parseComparison()
    {
        Evaluable evaluable = parseAdditive();
        int i = token;
        if (i == 62 || i == 60)
        {
            Evaluable evaluable1 = parseAdditive();
            if (i == token)
            {
                RangeExpression rangeexpression = new RangeExpression();
                if (i == 60)
                {
                    rangeexpression.lower = evaluable;
                    rangeexpression.value = evaluable1;
                    rangeexpression.upper = parseAdditive();
                } else
                {
                    rangeexpression.upper = evaluable;
                    rangeexpression.value = evaluable1;
                    rangeexpression.lower = parseAdditive();
                }
                return rangeexpression;
            }
            BinaryExpression binaryexpression;
            if (i == 60)
            {
                binaryexpression = new LessThanExpression();
            } else
            {
                binaryexpression = new GreaterThanExpression();
            }
            binaryexpression.left = evaluable;
            binaryexpression.right = evaluable1;
            return binaryexpression;
        } else
        {
            return evaluable;
        }
    }

    /**
     * Compares Session.currentValue with the number in AppData.sampleSequenceB after truncating
     * both toward zero, so 3.9 and "3.2" match; a match also sets Session.active.
     */
    static boolean matchesTarget()
    {
        if ((int)Session.currentValue == (int)Double.parseDouble(AppData.sampleSequenceB))
        {
            Session.active = true;
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * Left-associative + and -, so 5-2-1 builds Subtract(Subtract(5,2),1) and gives 2; each
     * parseMultiplicative call reads past the operator held in i.
     */
    private Evaluable parseAdditive()
    {
        Evaluable evaluable = parseMultiplicative();
        for (int i = token; i == 43 || i == 45; i = token)
        {
            // While AppData.repaintNeeded is set the loop stops before folding, leaving the
            // operator in token for the callers.
            if (AppData.repaintNeeded)
            {
                break;
            }
            Evaluable evaluable1 = parseMultiplicative();
            BinaryExpression binaryexpression;
            if (i == 43)
            {
                binaryexpression = new SumExpression();
            } else
            {
                binaryexpression = new SubtractExpression();
            }
            binaryexpression.left = evaluable;
            binaryexpression.right = evaluable1;
            evaluable = binaryexpression;
        }

        return evaluable;
    }

    /**
     * Left-associative * and /, so 8/4/2 is (8/4)/2 = 1; DivisionNode receives this context,
     * unlike ProductTerm.
     */
    private Evaluable parseMultiplicative()
    {
        Evaluable evaluable = parsePower();
        for (int i = token; i == 42 || i == 47; i = token)
        {
            Evaluable evaluable1 = parsePower();
            BinaryExpression binaryexpression;
            if (i == 42)
            {
                binaryexpression = new ProductTerm();
            } else
            {
                binaryexpression = new DivisionNode(this);
            }
            binaryexpression.left = evaluable;
            binaryexpression.right = evaluable1;
            evaluable = binaryexpression;
        }

        return evaluable;
    }

    /**
     * Captures the values platformDiffers compares against: the microedition.platform system
     * property into AppData.radianLabel and NameStore.loadName() into AppData.sampleValueA.
     */
    static void initPlatform()
    {
        AppData.radianLabel = System.getProperty("microedition.platform");
        AppData.sampleValueA = NameStore.loadName();
    }

    /**
     * ^ binds tighter than * and / but looser than unary signs, which parseFactor handles: -2^2
     * parses as (-2)^2 because the minus wraps only the factor 2. The node is a PowerExpression
     * with the base on the left and the exponent on the right.
     */
    private Evaluable parsePower()
    {
        Evaluable evaluable = parseFactor();
        if (token == 94)
        {
            // Right-associative exponent
            Evaluable evaluable1 = parsePower();
            // For 2^3^2 the recursion builds 2^(3^2).
            PowerExpression powerexpression = new PowerExpression();
            powerexpression.left = evaluable;
            powerexpression.right = evaluable1;
            return powerexpression;
        } else
        {
            return evaluable;
        }
    }

    /**
     * Reads one token and builds the tightest-binding node. Every path leaves token holding the
     * lookahead after the factor: most cases break to the shared nextToken at the end, while the
     * early returns have already advanced it themselves.
     */
    private Evaluable parseFactor()
    {
        Object obj;
        switch (nextToken())
        {
        case 40: // '('
            // Parentheses restart at the comma level, so (1,2) can form a list when commas are
            // allowed.
            Evaluable evaluable1 = parseSequence();
            if (token != 41)
            {
                throw new EvaluationException(AppData.closeParenErrors[Session.selectedIndex]);
            }
            obj = evaluable1;
            break;

        // Unary plus is dropped; unary minus negates only the next factor, so -x*y is (-x)*y.
        case 43: // '+'
            return parseFactor();

        case 45: // '-'
            return new NegationExpression(parseFactor());

        case 48: // '0'
            obj = new ConstantExpression(this, numberValue);
            break;

        // Brackets, braces and bars use codes 11, 12 and 8, the same codes functionCodes gives
        // int, frac and abs, so [x] builds the same node as int(x).
        case 91: // '['
            Evaluable evaluable = parseSequence();
            if (token != 93)
            {
                throw new EvaluationException(AppData.closeBracketErrors[Session.selectedIndex]);
            }
            obj = new UnaryFunctionNode(this, 11, evaluable);
            break;

        case 97: // 'a'
            // pi and e are checked before parameters, so a parameter named e or pi is never seen
            // inside its definition's body.
            if (identifier.equals("pi"))
            {
                obj = new ConstantExpression(this, 3.141592653589793D);
                break;
            }
            if (identifier.equals("e"))
            {
                obj = new ConstantExpression(this, 2.718281828459045D);
                break;
            }
            if (userFunction != null)
            {
                // A name matching a parameter becomes ArgumentRef(i, userFunction), reading slot i
                // of the definition being parsed; with duplicate names the first slot wins.
                for (int i = 0; i < paramNames.length; i++)
                {
                    if (!paramNames[i].equals(identifier))
                    {
                        continue;
                    }
                    token = nextToken();
                    return new ArgumentRef(i, userFunction);
                }

            }
            String s = identifier;
            // One token of lookahead after the name decides between a call, a plot array and a
            // plain variable.
            token = nextToken();
            if (token == 40)
            {
                Evaluable evaluable4 = parseSequence();
                if (token != 41)
                {
                    throw new EvaluationException(AppData.closeParenErrors[Session.selectedIndex]);
                }
                Evaluable aevaluable[];
                // A comma list inside the parentheses supplies several arguments; anything else is
                // a single argument.
                if (evaluable4 instanceof ListExpression)
                {
                    aevaluable = ((ListExpression)evaluable4).terms;
                } else
                {
                    aevaluable = new Evaluable[1];
                    aevaluable[0] = evaluable4;
                }
                // plot needs at least three arguments: the first two go to left and right, and the
                // name comes from the fourth argument when there are exactly four, otherwise from
                // the third; it must be a bare variable name.
                if (s.equals("plot"))
                {
                    if (aevaluable.length < 3)
                    {
                        throw new EvaluationException("'Plot' function expect three or four parameters");
                    }
                    FunctionNode functionnode = new FunctionNode(this);
                    functionnode.left = aevaluable[0];
                    functionnode.right = aevaluable[1];
                    Object obj1;
                    if (aevaluable.length == 4)
                    {
                        obj1 = aevaluable[3];
                    } else
                    {
                        obj1 = aevaluable[2];
                    }
                    if (!(obj1 instanceof VariableRef))
                    {
                        throw new EvaluationException(" 'function's name error");
                    }
                    functionnode.name = ((VariableRef)obj1).name;
                    obj = functionnode;
                    break;
                }
                // Built-in names take exactly one argument; any other name becomes a FunctionCall,
                // which parseAssign turns into a definition if '=' follows.
                Integer integer = (Integer)functionCodes.get(s);
                if (integer != null)
                {
                    if (aevaluable.length != 1)
                    {
                        throw new EvaluationException((new StringBuffer()).append(AppData.functionErrors).append(s).append(" 'has one parameter").toString());
                    }
                    obj = new UnaryFunctionNode(this, integer.intValue(), aevaluable[0]);
                    break;
                }
                FunctionCall functioncall = new FunctionCall();
                functioncall.name = s;
                functioncall.args = aevaluable;
                obj = functioncall;
                break;
            }
            // plot followed by '{' parses its contents as a comma list and wraps the terms in an
            // ArrayExpression; a single item is a syntax error.
            if (token == 123 && s.equals("plot"))
            {
                Evaluable evaluable5 = parseSequence();
                if (token != 125)
                {
                    throw new EvaluationException(AppData.closeBraceErrors[Session.selectedIndex]);
                }
                if (evaluable5 instanceof ListExpression)
                {
                    obj = new ArrayExpression(((ListExpression)evaluable5).terms);
                    break;
                }
                throw new EvaluationException(AppData.syntaxErrorLabels[Session.selectedIndex]);
            }
            // Returned without another nextToken, since token already holds the lookahead after
            // the name.
            return new VariableRef(s);

        case 123: // '{'
            Evaluable evaluable2 = parseSequence();
            if (token != 125)
            {
                throw new EvaluationException(AppData.closeBraceErrors[Session.selectedIndex]);
            }
            obj = new UnaryFunctionNode(this, 12, evaluable2);
            break;

        case 124: // '|'
            Evaluable evaluable3 = parseSequence();
            if (token != 124)
            {
                throw new EvaluationException(AppData.absBarErrors[Session.selectedIndex]);
            }
            obj = new UnaryFunctionNode(this, 8, evaluable3);
            break;

        // Any other token, including a ')' with nothing before it or the end of input (-1), is a
        // syntax error.
        default:
            throw new EvaluationException(AppData.syntaxErrorLabels[Session.selectedIndex]);
        }
        token = nextToken();
        return ((Evaluable) (obj));
    }

    /**
     * Skips spaces and tabs, then reads one token at pos and leaves pos just past it. A letter or
     * '_' starts an identifier, but only lowercase letters, digits and '_' continue it, so "Ab"
     * scans as "A" then "b". Digits start a number with optional fraction and exponent; any other
     * character is its own token, so "<=" is two tokens.
     */
    private int nextToken()
    {
        int i;
        int j;
        int k;
        char c;
        c = '\0';
        i = pos;
        j = end;
        k = -1;
        do
        {
            if (i >= j)
            {
                break;
            }
            c = source.charAt(i);
            if (c != ' ' && c != '\t')
            {
                break;
            }
            i++;
        } while (true);

        pos = i;
        if (i == j)
        {
            k = -1;
        } else
        {
            if (c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c == '_')
            {
                char c1;
                do
                {
                    i++;
                    if (i >= j)
                    {
                        break;
                    }
                    c1 = source.charAt(i);
                } while (c1 >= 'a' && c1 <= 'z' || c1 >= '0' && c1 <= '9' || c1 == '_');
                k = 97;
                identifier = source.substring(pos, i);
                pos = i;
            } else
            if (c >= '0' && c <= '9')
            {
                do
                {
                    i++;
                    if (i >= j)
                    {
                        break;
                    }
                    c = source.charAt(i);
                } while (c >= '0' && c <= '9');
                // The fraction check uses the character that ended the digit run; when the digits
                // reach end, c is still a digit, so no fraction or exponent is read.
                if (c == '.')
                {
                    do
                    {
                        i++;
                        if (i >= j)
                        {
                            break;
                        }
                        c = source.charAt(i);
                    } while (c >= '0' && c <= '9');
                }
                // For "12.5e-3" the scan covers the digits, fraction, 'e', '-' and exponent
                // digits, and the whole substring goes to MathUtil.parseSigned; a leading sign is
                // never part of the token, as parseFactor treats it as unary.
                if (c == 'e' || c == 'E')
                {
                    if (i + 1 < j && (c = source.charAt(i + 1)) == '+' || c == '-')
                    {
                        i++;
                    }
                    int l;
                    do
                    {
                        i++;
                        if (i >= j)
                        {
                            break;
                        }
                        l = source.charAt(i);
                    } while (l >= 48 && l <= 57);
                }
                numberValue = MathUtil.parseSigned(source.substring(pos, i));
                k = 48;
                pos = i;
            } else
            {
                // Single-character token: its char code is the token and pos moves just past it.
                k = c;
                pos = i + 1;
            }
        }
        return k;
    }

    /**
     * Stores the same two platform values as initPlatform, but into MathCanvas.statusText and
     * MathCanvas.lastInput.
     */
    static void initEnvironment()
    {
        MathCanvas.statusText = System.getProperty("microedition.platform");
        MathCanvas.lastInput = NameStore.loadName();
    }

    /**
     * Only these names take the one-argument built-in path in parseFactor; lookup is
     * case-sensitive, so "Sin" becomes a user FunctionCall.
     */
    static 
    {
        functionCodes = new Hashtable();
        functionCodes.put("sin", new Integer(0));
        functionCodes.put("cos", new Integer(1));
        functionCodes.put("tan", new Integer(2));
        functionCodes.put("asin", new Integer(3));
        functionCodes.put("acos", new Integer(4));
        functionCodes.put("atan", new Integer(5));
        functionCodes.put("exp", new Integer(6));
        functionCodes.put("sqrt", new Integer(13));
        functionCodes.put("ln", new Integer(7));
        functionCodes.put("log", new Integer(14));
        functionCodes.put("ceil", new Integer(9));
        functionCodes.put("floor", new Integer(10));
        functionCodes.put("abs", new Integer(8));
        functionCodes.put("sign", new Integer(15));
        functionCodes.put("cosh", new Integer(16));
        functionCodes.put("sinh", new Integer(17));
        functionCodes.put("tanh", new Integer(18));
        functionCodes.put("frac", new Integer(12));
        functionCodes.put("int", new Integer(11));
        functionCodes.put("fact", new Integer(19));
        functionCodes.put("sqr", new Integer(20));
        iterationLimit = 50000000;
    }
}
