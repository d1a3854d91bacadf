// Stand-in for the host's QFilter: a condition and the filters joined to it in place, rendered as text.
package kd.bos.orm.query;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class QFilter {
    private final String condition;
    private final List<String> ops = new ArrayList<>();
    private final List<QFilter> joined = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this(property + " " + cp + " " + (value instanceof Date ? String.format("%tF %<tT", value) : value));
    }

    /** isField: the value names a column; a column renders by its name, as a literal does. */
    public QFilter(String property, String cp, Object value, boolean isField) {
        this(property, cp, value);
    }

    private QFilter(String condition) {
        this.condition = condition;
    }

    public static QFilter of(String expr) {
        return new QFilter(expr);
    }

    public QFilter and(QFilter filter) {
        return join("AND", filter);
    }

    public QFilter or(QFilter filter) {
        return join("OR", filter);
    }

    private QFilter join(String op, QFilter filter) {
        if (filter != null) {
            ops.add(op);
            joined.add(filter);
        }
        return this;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(condition);
        for (int i = 0; i < joined.size(); i++) {
            text.append(' ').append(ops.get(i)).append(" (").append(joined.get(i)).append(')');
        }
        return text.toString();
    }
}
