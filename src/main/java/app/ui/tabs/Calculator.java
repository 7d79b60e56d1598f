package app.ui.tabs;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 描述：计算器表达式求值（两个计算页共用）
 * <p>
 * Recursive descent over the displayed text, with the usual precedence:
 * expr = term (("+"|"−") term)*; term = unary (("×"|"÷") unary)*; unary = "−" unary | "√" unary | postfix;
 * postfix = primary "²"*; primary = number | "π" | "(" expr ")" | ("sin"|"cos"|"tan"|"ln"|"log") "(" expr ")".
 * sin, cos and tan take degrees; ln is base e, log base 10.
 */
public final class Calculator {

    private final String s;
    private int pos;

    private Calculator(String s) {
        this.s = s;
    }

    /** The formatted result, or null for a malformed expression, a division by zero or no real result. */
    public static String calculate(String expression) {
        try {
            Calculator c = new Calculator(expression);
            double v = c.expr();
            if (c.pos != c.s.length() || Double.isNaN(v) || Double.isInfinite(v)) return null;
            return format(v);
        } catch (IllegalArgumentException | ArithmeticException e) {
            return null;
        }
    }

    /** Ten decimals at most and no trailing zeros: 14.0 gives "14", 1÷3 gives "0.3333333333". */
    public static String format(double v) {
        String text = new BigDecimal(v).setScale(10, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
        return text.equals("-0") ? "0" : text;
    }

    private boolean eat(String token) {
        if (s.startsWith(token, pos)) {
            pos += token.length();
            return true;
        }
        return false;
    }

    private double expr() {
        double v = term();
        while (true) {
            if (eat("+")) v += term();
            else if (eat("−") || eat("-")) v -= term();
            else return v;
        }
    }

    private double term() {
        double v = unary();
        while (true) {
            if (eat("×") || eat("*")) v *= unary();
            else if (eat("÷") || eat("/")) {
                double d = unary();
                if (d == 0) throw new ArithmeticException("division by zero");
                v /= d;
            } else return v;
        }
    }

    private double unary() {
        if (eat("−") || eat("-")) return -unary();
        if (eat("√")) return Math.sqrt(unary());
        double v = primary();
        while (eat("²")) v *= v;
        return v;
    }

    private double primary() {
        if (eat("π")) return Math.PI;
        if (eat("sin(")) return Math.sin(Math.toRadians(bracketed()));
        if (eat("cos(")) return Math.cos(Math.toRadians(bracketed()));
        if (eat("tan(")) return Math.tan(Math.toRadians(bracketed()));
        if (eat("ln(")) return Math.log(bracketed());
        if (eat("log(")) return Math.log10(bracketed());
        if (eat("(")) return bracketed();
        int start = pos;
        while (pos < s.length() && (Character.isDigit(s.charAt(pos)) || s.charAt(pos) == '.')) pos++;
        // Throws NumberFormatException (an IllegalArgumentException) for "", "." or "1.2.3".
        return Double.parseDouble(s.substring(start, pos));
    }

    /** The rest of a bracket whose "(" has been read. */
    private double bracketed() {
        double v = expr();
        if (!eat(")")) throw new IllegalArgumentException("missing )");
        return v;
    }
}
