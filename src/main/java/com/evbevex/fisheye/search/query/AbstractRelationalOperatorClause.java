package com.evbevex.fisheye.search.query;

/**
 * A clause comparing with an operator, numbered as the parser does: 1 for = , 2 != , 3 &lt; ,
 * 4 &lt;= , 5 &gt; , 6 &gt;= .
 */
public abstract class AbstractRelationalOperatorClause extends Clause {
    /**
     * Index 0 is unused so that op can index the array directly.
     */
    private static final String[] OPERATORS = {null, "=", "!=", "<", "<=", ">", ">="};

    protected final int op;

    protected AbstractRelationalOperatorClause(int op) {
        this.op = op;
    }

    public int getOp() {
        return op;
    }

    protected void operatorToString(StringBuffer buf) {
        // An op outside 1 to 6 prints as ? rather than throwing.
        buf.append(op > 0 && op < OPERATORS.length ? OPERATORS[op] : "?");
    }
}
